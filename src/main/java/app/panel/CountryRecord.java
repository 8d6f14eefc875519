/*
 * Concrete country row adding nothing to CountryBase; CountryDao.mapRecord builds these.
 */
package app.panel;

public class CountryRecord extends CountryBase {
	
}
