/*
 * PanelDao subclass made Disposable with a dispose that does nothing.
 */
package app.panel;

import app.resource.Disposable;

public class ReportHolder extends PanelDao implements Disposable {

	public ReportHolder() {
		super();
	}

	@Override
	public void dispose() {}
}
