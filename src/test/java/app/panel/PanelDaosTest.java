/*
 * Exercises the panel package's DAOs against a database rebuilt before each test. Each test saves
 * records, reads them back by id, through findAll or through a SQL filter string, and compares
 * them with DbTestSupport.assertSameRow. Saving an object whose id is already stored updates that
 * row instead of adding one, and the counts after a second save rely on this. One test passes
 * quote-laden text through save and through a filter; another saves a stale loaded copy to see
 * which write lands.
 */
package app.panel;

import static app.db.DbTestSupport.assertSameRow;
import static app.db.DbTestSupport.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.db.DbTestSupport;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanelDaosTest {

	@Before
	public void setUp() throws Exception {
		// Run before each test so that row counts and ids do not depend on an earlier test.
		DbTestSupport.freshDatabase();
	}

	@Test
	public void panelsAreStoredUpdatedAndFound() throws Exception {
		ReportHolder dao = new ReportHolder();
		ReportRecord panel = new ReportRecord();
		panel.setId(5);
		panel.setParentId(40);
		panel.setName("Shoppers");
		panel.setCode("Panel of shoppers");
		panel.setLevel(2);
		panel.setDescription("shop");
		panel.setStartDate(date(2024, 1, 1, 9, 0, 0));
		panel.setEndDate(date(2024, 1, 2, 9, 0, 0));
		panel.setPriority(7);
		dao.save(panel);
		// findById returns a list; index 0 holds the row with id 5.
		assertSameRow(panel, dao.findById(5).get(0));

		panel.setActive(false);
		panel.setReference("moved");
		// The same id is saved again, so this is an update, and findAll's first row carries the
		// new active flag and reference.
		dao.save(panel);
		ReportRecord loaded = (ReportRecord) dao.findAll().get(0);
		assertFalse(loaded.isActive());
		assertEquals("moved", loaded.getReference());
		// The filter is a raw SQL condition on the Name column.
		assertEquals(1, dao.findWhere("Name = 'Shoppers'").size());
	}

	@Test
	public void panellistLinksAreStoredAndUpdated() throws Exception {
		PanelPanellistDaoSession dao = new PanelPanellistDaoSession();
		PanelPanellist link = new PanelPanellist();
		link.setPanelPanellistId(3);
		link.setPanelId(5);
		link.setPanellistId(900);
		link.setCreatedDate(date(2024, 1, 1, 0, 0, 0));
		link.setLastUpdatedDate(date(2024, 1, 1, 0, 0, 1));
		dao.save(link);
		PanelPanellist loaded = (PanelPanellist) dao.findById(3).get(0);
		assertSameRow(link, loaded);
		// Included was never set on the saved link, so the loaded copy reports it as unset rather
		// than as false.
		assertFalse(loaded.isIncludedSet());

		loaded.setIncluded(true);
		loaded.setIsDeleted(true);
		// Saving the loaded copy writes both changed flags; the reread must match it field for
		// field.
		dao.save(loaded);
		assertSameRow(loaded, dao.findById(3).get(0));
	}

	@Test
	public void themesAndCountriesAreStoredUpdatedAndFound() throws Exception {
		ThemeDaoImpl themes = new ThemeDaoImpl();
		ThemeRecord theme = new ThemeRecord();
		theme.setThemeId(11);
		theme.setThemeTemplateId(40);
		theme.setThemeElementTypeId(3);
		theme.setName("Header colour");
		theme.setValue("#336699");
		theme.setCreatedDate(date(2024, 4, 1, 12, 0, 0));
		theme.setLastUpdatedDate(date(2024, 4, 1, 12, 30, 0));
		themes.save(theme);
		theme.setValue("#000000");
		// The second save of id 11 replaces the value in place, so findAll still counts one row.
		themes.save(theme);
		assertSameRow(theme, themes.findById(11).get(0));
		assertEquals(1, themes.findAll().size());

		CountryDaoImpl countries = new CountryDaoImpl();
		CountryRecord country = new CountryRecord();
		country.setCountryId(44);
		country.setName("United Kingdom");
		country.setCountryCode("GB");
		country.setStd("+44");
		country.setGmt(date(1970, 1, 1, 0, 0, 0));
		country.setCreditRate(1.25f);
		countries.save(country);
		CountryRecord loaded = (CountryRecord) countries.findById(44).get(0);
		assertSameRow(country, loaded);
		loaded.setDeleted(true);
		countries.save(loaded);
		// The deleted flag does not hide the row from findAllFiltered: it is found by country code
		// with the flag set.
		assertSameRow(loaded, countries.findAllFiltered("CountryCode = 'GB'").get(0));
	}

	private static CountryRecord country(int id, String name) {
		CountryRecord c = new CountryRecord();
		c.setCountryId(id);
		c.setName(name);
		c.setCountryCode("XX");
		c.setStd("+1");
		// Every country built here shares code XX, so tests tell them apart by id and name.
		c.setGmt(date(2024, 2, 29, 23, 59, 58));
		return c;
	}

	@Test
	public void textIsBoundAsAParameterNeverAsSql() throws Exception {
		CountryDaoImpl dao = new CountryDaoImpl();
		// The name holds single quotes, an @-prefixed word and more SQL after a semicolon; save
		// must store it and findById must return it unchanged.
		String name = "O'Brien's @NAME'); DROP TABLE Country; --";
		dao.save(country(1, name));
		dao.save(country(2, "Plain"));
		assertEquals(name, dao.findById(1).get(0).getName());
		// Here the filter is SQL text, so each single quote is doubled to match the stored name
		// literally; exactly one row matches, and findAll still finds both rows in the table.
		assertEquals(1, dao.findAllFiltered("Name = 'O''Brien''s @NAME''); DROP TABLE Country; --'").size());
		assertEquals(2, dao.findAll().size());
	}

	@Test
	public void anUnchangedLoadedRowIsNotWrittenBackAndAChangedOneIsUpdated() throws Exception {
		CountryDaoImpl countries = new CountryDaoImpl();
		CountryRecord fresh = country(1, "Old");
		countries.save(fresh);
		// A loaded copy taken while the stored name is still Old.
		CountryRecord stale = (CountryRecord) countries.findAll().get(0);
		fresh.setName("New");
		countries.save(fresh);
		// Saving the unchanged stale copy must not write its old name over New.
		countries.save(stale);
		assertEquals("New", countries.findById(1).get(0).getName());
		stale.setStd("+2");
		// Once changed, the same stale copy updates the row in place: still one row, now with Std
		// +2.
		countries.save(stale);
		assertEquals(1, countries.findAll().size());
		assertEquals("+2", countries.findById(1).get(0).getStd());
	}

	@Test
	public void panellistProfileIsStoredAndUpdated() throws Exception {
		PanelDaoSession dao = new PanelDaoSession();
		Panel profile = new Panel();
		profile.setPanellistId(900);
		profile.setFirstName("Ann");
		profile.setLastName("Lee");
		profile.setUserName("ann");
		profile.setEmail("ann@example.org");
		profile.setPassword("secret");
		profile.setPasswordEncrypted("x1");
		profile.setPasswordLastUpdated(date(2024, 1, 1, 0, 0, 0));
		profile.setDob(date(1990, 6, 15, 0, 0, 0));
		profile.setCountryCode(44);
		profile.setStatus(1);
		profile.setCreatedDate(date(2024, 1, 1, 0, 0, 0));
		profile.setLastUpdatedDate(date(2024, 1, 2, 0, 0, 0));
		profile.setSearchTag("ann");
		profile.setRemark("");
		profile.setGender((short) 2);
		dao.save(profile);

		// findAll returns the base type Sequenced; getId gives the panellist id 900 set above.
		List<Sequenced> all = dao.findAll();
		assertEquals(900, all.get(0).getId());
		Panel loaded = (Panel) all.get(0);
		assertSameRow(profile, loaded);
		// Neither optional field was set, so both has-checks are false on the loaded row.
		assertFalse(loaded.hasTermsCondition() || loaded.hasMaritalStatus());

		loaded.setMediaId("m-17");
		loaded.setTermsCondition(true);
		dao.save(loaded);
		assertSameRow(loaded, dao.findAllWhere("Email = 'ann@example.org'").get(0));
		// An empty filter with 1 as the second argument returns the one stored profile.
		assertEquals(1, dao.findWithFilter("", 1).size());
	}
}
