/*
 * Interface extending Disposable with no own members; AppNotificationDaoBase implements it.
 */
package app.survey.model;

import app.resource.Disposable;

public interface AppNotificationDao extends Disposable {


}
