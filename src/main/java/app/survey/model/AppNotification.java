/*
 * Concrete notification row that AppNotificationDaoBase creates when mapping rows and casts to
 * when binding.
 */
package app.survey.model;

public class AppNotification extends AppNotificationData {

}
