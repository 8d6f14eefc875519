package app.panel;

import app.resource.Disposable;

/**
 * Adds no members to Disposable.
 */
public interface Timestamped extends Disposable {}
