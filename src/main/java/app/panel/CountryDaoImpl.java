package app.panel;

import app.util2.db.DbCommandBase;

/**
 * Holds nothing of its own, so dispose does nothing.
 */
public class CountryDaoImpl extends CountryDao implements DbCommandBase {

	public CountryDaoImpl() {
		super();
	}

	@Override
	public void dispose() {}
}
