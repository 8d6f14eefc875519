/*
 * ThemeDao subclass whose dispose override is empty, so a dispose call does no work.
 */
package app.panel;

import app.resource.Disposable;

public class ThemeDaoImpl extends ThemeDao implements Disposable {

	public ThemeDaoImpl() {
		super();
	}

	@Override
	public void dispose() {}
}
