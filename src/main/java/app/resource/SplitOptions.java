package app.resource;

/**
 * Whether a split keeps the empty pieces (None) or drops them.
 */
public enum SplitOptions {
    None,
    RemoveEmptyEntries
}
