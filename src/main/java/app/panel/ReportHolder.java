package app.panel;

import app.util2.db.DbCommandBase;

/**
 * dispose does nothing at this level.
 */
public class ReportHolder extends PanelDao implements DbCommandBase {

	public ReportHolder() {
		super();
	}

	@Override
	public void dispose() {}
}
