package app.survey.model;

import app.resource.Disposable;

/**
 * Declares no members beyond those inherited from Disposable.
 */
public interface AppNotificationListener extends Disposable {


}
