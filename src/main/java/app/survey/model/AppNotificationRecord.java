/*
 * Element type of the notification DAO's lists; AppNotificationData implements it, adding nothing
 * beyond Disposable.
 */
package app.survey.model;

import app.resource.Disposable;

public interface AppNotificationRecord extends Disposable {

}
