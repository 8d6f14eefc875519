package app.core;

/** An action handed to a collection's forEach; the collections declare it and none calls it yet. */
public interface ExecutorHolder<T> {
}
