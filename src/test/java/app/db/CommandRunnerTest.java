package app.db;

import static app.db.DbTestSupport.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.panel.CountryDaoImpl;
import app.panel.CountryRecord;
import app.panel.Panel;
import app.panel.PanelDaoSession;
import app.survey.model.AppNotification;
import app.survey.model.AppNotificationDaoImpl;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandRunnerTest {

	@Before
	public void setUp() throws Exception {
		DbTestSupport.freshDatabase();
	}

	private static CountryRecord country(int id, String name) {
		CountryRecord c = new CountryRecord();
		c.setCountryId(id);
		c.setName(name);
		c.setCountryCode("XX");
		c.setStd("+1");
		c.setGmt(date(2024, 2, 29, 23, 59, 58));
		return c;
	}

	@Test
	public void valuesAreBoundAsParametersNeverAsSqlText() throws Exception {
		CountryDaoImpl dao = new CountryDaoImpl();
		String name = "O'Brien's @NAME'); DROP TABLE Country; --";
		dao.save(country(1, name));
		dao.save(country(2, "Plain"));

		assertEquals(name, dao.findById(1).get(0).getName());
		assertEquals(1, dao.findAllFiltered("Name = 'O''Brien''s @NAME''); DROP TABLE Country; --'").size());
		assertEquals(2, dao.findAll().size());
	}

	@Test
	public void bitsReadAsBooleanNullsAsNullAndDatesRoundTrip() throws Exception {
		Date when = date(2024, 2, 29, 23, 59, 58);
		CommandRunner insert = new CommandRunner();
		insert.setSql("INSERT INTO $db{Framework}.Country (CountryID, Gmt, IsDeleted, Name) VALUES (@ID, @GMT, @ON, @NAME)");
		insert.addTypedParameter("@ID", ColumnType.Int, 9999, "CountryID", 3);
		insert.addTypedParameter("@GMT", ColumnType.Date, 8, "Gmt", when);
		insert.addTypedParameter("@ON", ColumnType.Bit, 1, "IsDeleted", true);
		insert.addInputParameter("@NAME", ColumnType.NVarChar, 100, "Name");
		insert.executeNonQuery();

		CommandRunner select = new CommandRunner();
		select.setSql("SELECT Gmt, IsDeleted, Name FROM $db{Framework}.Country WHERE CountryID = @ID");
		select.addTypedParameter("@ID", ColumnType.Int, 9999, "CountryID", 3);
		select.runReader();
		assertTrue(select.getReader().read());
		assertEquals(Boolean.TRUE, select.getReader().readColumn("IsDeleted", ColumnType.Bit));
		assertNull(select.getReader().readColumn("Name", ColumnType.Text));
		assertEquals(when, app.util.DateUtil.parseDate(select.getReader().readColumn("Gmt", ColumnType.Date).toString()));
		assertFalse(select.getReader().read());
		select.release();
		select.dispose();
	}

	@Test
	public void loadedRowsAreStoredAndCleanUnderAllThreeNames() throws Exception {
		CountryDaoImpl countries = new CountryDaoImpl();
		CountryRecord fresh = country(1, "Old");
		assertTrue(fresh.isInserted());
		countries.save(fresh);
		assertFalse(fresh.isInserted() || fresh.isUpdated());

		AppNotificationDaoImpl notifications = new AppNotificationDaoImpl();
		AppNotification notification = new AppNotification();
		notification.setLastUpdated(new Date(0));
		notifications.save(notification);
		PanelDaoSession profiles = new PanelDaoSession();
		Panel profile = new Panel();
		profile.setPanellistId(9);
		profile.setDob(new Date(0));
		profile.setPasswordLastUpdated(new Date(0));
		profile.setCreatedDate(new Date(0));
		profile.setLastUpdatedDate(new Date(0));
		profiles.save(profile);
		DataRow[] loaded = { (DataRow) countries.findAll().get(0), (DataRow) notifications.findAll().get(0),
				(DataRow) profiles.findAll().get(0) };
		for (DataRow row : loaded) {
			assertFalse(row.isInserted() || row.isUpdated());
		}

		// an unchanged loaded row is not written back; a changed one is updated, not inserted again
		CountryRecord stale = (CountryRecord) loaded[0];
		fresh.setName("New");
		countries.save(fresh);
		countries.save(stale);
		assertEquals("New", countries.findById(1).get(0).getName());
		stale.setStd("+2");
		assertTrue(stale.isUpdated() && !stale.isInserted());
		countries.save(stale);
		assertEquals(1, countries.findAll().size());
		assertEquals("+2", countries.findById(1).get(0).getStd());
	}
}
