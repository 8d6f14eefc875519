package app.panel;

import app.resource.Disposable;

public interface Sequenced extends Disposable {
	/**
	 * The only member added to Disposable, a long identifier.
	 */
	long getId();
}
