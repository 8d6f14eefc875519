/*
 * Marker interface that extends Iterable without adding any member.
 */
package app.collections;

public interface Iterated<T> extends Iterable<T> {}
