package app.panel;

import app.util2.db.DbCommandBase;

/**
 * Holds nothing of its own, so dispose does nothing.
 */
public class ThemeDaoImpl extends ThemeDao implements DbCommandBase {

	public ThemeDaoImpl() {
		super();
	}

	@Override
	public void dispose() {}
}
