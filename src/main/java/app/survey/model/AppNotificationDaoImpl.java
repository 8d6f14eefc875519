package app.survey.model;

import app.resource.Disposable;

/**
 * The DAO implementation, used for database manipulation.
 *
 *
 */
public class AppNotificationDaoImpl extends AppNotificationDaoBase implements Disposable {


	/**
	 * The base-class queries dispose their own commands, so this stays empty.
	 */
	@Override
	public void dispose() {
		// nothing to release
	}
}
