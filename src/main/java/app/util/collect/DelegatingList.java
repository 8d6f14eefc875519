package app.util.collect;

import app.collections.ListWrapper;

/** The list the DAOs return their rows in. */
public class DelegatingList<T> extends ListWrapper<T> {
}
