/*
 * Combines Enumerable with the Collection contract and declares no members of its own.
 */
package app.collections.enumerate;

import java.util.Collection;

public interface EnumerableCollection <T> extends Enumerable<T>, Collection<T> {
}
