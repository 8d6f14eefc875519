package app.resource;

/** Whether a split keeps the empty parts between adjacent separators. */
public enum SplitOptions {
    None,
    RemoveEmptyEntries
}
