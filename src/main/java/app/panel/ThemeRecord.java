/*
 * Concrete theme row adding nothing to ThemeBase; ThemeDao.mapRecord builds these.
 */
package app.panel;

public class ThemeRecord extends ThemeBase {
}
