package app.web;

/**
 * How a text search compares: as it stands, or ignoring case.
 */
public enum IndexMode
{
    Ordinal, InvariantCultureIgnoreCase
}
