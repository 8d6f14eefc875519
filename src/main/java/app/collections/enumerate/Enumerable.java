/*
 * Iterable type that also hands out an Enumerator through getEnumerator.
 */
package app.collections.enumerate;

public interface Enumerable<T> extends Iterable<T> {


    Enumerator<T> getEnumerator();


}
