/*
 * CountryDao subclass whose dispose override is empty, so disposing does no work.
 */
package app.panel;

import app.resource.Disposable;

public class CountryDaoImpl extends CountryDao implements Disposable {

	public CountryDaoImpl() {
		super();
	}

	@Override
	public void dispose() {}
}
