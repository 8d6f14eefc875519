/*
 * Exercises the survey package's DAOs on a database rebuilt before each test. It covers surveys
 * with fixed ids, geofences and notifications whose ids come from the save, and survey-panel links
 * found by panel. Each test saves, rereads and compares rows with assertSameRow, then saves a
 * changed object again as an update. For geofences and notifications it also deletes by id and
 * checks that the row is gone.
 */
package app.survey.model;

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
public class SurveyDaosTest {

	@Before
	public void setUp() throws Exception {
		DbTestSupport.freshDatabase();
	}

	/**
	 * Sets every field so assertSameRow compares a full row; only the id, name and status vary
	 * between calls, and the reference and description are derived from them.
	 */
	private static GeofenceSurveyAlt survey(long id, String name, String status) {
		GeofenceSurveyAlt s = new GeofenceSurveyAlt();
		s.setSurveyId(id);
		s.setIsGeofencing(true);
		s.setUserId(7);
		s.setName(name);
		s.setDescription("About " + name);
		s.setSurveyReference("REF-" + id);
		s.setStatus(status);
		s.setType((short) 2);
		s.setIsOffline(true);
		s.setCreatedDate(date(2024, 3, 5, 10, 20, 30));
		s.setLastUpdatedDate(date(2024, 3, 6, 11, 0, 0));
		s.setEstimatedTime(15);
		s.setOccurences(3);
		s.setDeadLine(date(2024, 12, 31, 23, 59, 59));
		return s;
	}

	@Test
	public void surveysAreStoredUpdatedAndFound() throws Exception {
		SurveyDaoImpl dao = new SurveyDaoImpl();
		GeofenceSurveyAlt first = survey(101, "Shopping", "Download");
		dao.save(first);
		dao.save(survey(102, "Travel", "Pending"));

		assertEquals(2, dao.findAll().size());
		assertSameRow(first, dao.findById(101).get(0));
		// An unknown id gives an empty list.
		assertTrue(dao.findById(103).isEmpty());

		first.setStatus("Completed");
		first.setScriptId(9);
		first.setMediaId(55);
		first.setIsOffline(false);
		// Saving id 101 again updates that row; the status filter below then finds only this
		// survey.
		dao.save(first);
		List<SurveyInfo> found = dao.findWhere("Status = 'Completed'");
		assertEquals(1, found.size());
		assertSameRow(first, found.get(0));
		// One row comes back although two surveys are stored.
		assertEquals(1, dao.findWithFilter("", 1).size());
	}

	@Test
	public void geofenceSurveysGetTheirGeneratedIdAndAreMarkedEntered() throws Exception {
		GeofenceSurveyDaoImpl dao = new GeofenceSurveyDaoImpl();
		GeofenceSurvey g = new GeofenceSurvey();
		g.setSurveyName("Mall");
		g.setSurveyId(101);
		g.setSurveyReference("REF-101");
		g.setAddress("1 High St");
		g.setAddressId(12);
		g.setLatitude(51.5074f);
		g.setLongitude(-0.1278f);
		g.setGeoCode("gcpvj");
		g.setCreatedDate(date(2024, 1, 2, 3, 4, 5));
		g.setLastUpdatedDate(date(2024, 1, 2, 3, 4, 6));
		g.setRange(100);
		g.setDistance(250);
		g.setEnter(true);
		g.setGeofenceTimeInterval(30);
		// No geofence id was set before this save.
		dao.save(g);
		// The save has filled in a positive generated id on the object itself.
		assertTrue(g.getGeofenceId() > 0);

		// Found by address id 12 and survey id 101, the two values set above.
		GeofenceSurvey loaded = (GeofenceSurvey) dao.findByAddressAndSurvey(12, 101).get(0);
		assertSameRow(g, loaded);
		loaded.setEntered(true);
		// This save updates the row under the same generated id, so findAll still holds a single
		// geofence.
		dao.save(loaded);
		List<GeofenceSurveyRecord> all = dao.findAll();
		assertEquals(1, all.size());
		assertTrue(((GeofenceSurvey) all.get(0)).isEntered());

		// deleteById returns true here, and the list is empty afterwards.
		assertTrue(dao.deleteById(g.getGeofenceId()));
		assertTrue(dao.findAll().isEmpty());
	}

	@Test
	public void notificationsAreStoredUpdatedAndDeleted() throws Exception {
		AppNotificationDaoImpl dao = new AppNotificationDaoImpl();
		AppNotification n = new AppNotification();
		n.setTitle("New survey");
		n.setBody("A survey is waiting for you");
		n.setLastUpdated(date(2024, 5, 1, 8, 0, 0));
		n.setType((short) 1);
		dao.save(n);
		// The second notification leaves its body, type and read flag unset.
		AppNotification other = new AppNotification();
		other.setTitle("Reminder");
		other.setLastUpdated(date(2024, 5, 2, 8, 0, 0));
		dao.save(other);
		// Each save assigns a new id, and the later notification gets the larger one.
		assertTrue(other.getId() > n.getId());

		n.setRead(true);
		dao.save(n);
		assertSameRow(n, dao.findById(n.getId()).get(0));
		assertEquals(2, dao.findAll().size());

		assertTrue(dao.deleteById(n.getId()));
		assertTrue(dao.findById(n.getId()).isEmpty());
		assertEquals(1, dao.findAll().size());
	}

	@Test
	public void surveyPanelLinksAreStoredAndFoundByPanel() throws Exception {
		SurveyPanelDaoImpl dao = new SurveyPanelDaoImpl();
		SurveyPanelRecord link = new SurveyPanelRecord();
		link.setSurveyPanelId(1);
		link.setSurveyId(101);
		link.setPanelId(5);
		link.setCreatedDate(date(2024, 2, 1, 0, 0, 0));
		link.setLastUpdatedDate(date(2024, 2, 2, 0, 0, 0));
		dao.save(link);
		SurveyPanelRecord other = new SurveyPanelRecord();
		other.setSurveyPanelId(2);
		other.setSurveyId(102);
		other.setPanelId(6);
		// Only this link sets excluded; the first leaves it unset, which hasExcluded reports
		// below.
		other.setExcluded(false);
		other.setCreatedDate(date(2024, 2, 1, 0, 0, 0));
		other.setLastUpdatedDate(date(2024, 2, 2, 0, 0, 0));
		dao.save(other);

		SurveyPanelRecord loaded = (SurveyPanelRecord) dao.findById(1).get(0);
		assertSameRow(link, loaded);
		assertFalse(loaded.hasExcluded());
		loaded.setExcluded(true);
		// Moving link 1 to panel 6 makes both links match findByPanelId(6).
		loaded.setPanelId(6);
		dao.save(loaded);
		List<Identifiable> onPanel6 = dao.findByPanelId(6);
		assertEquals(2, onPanel6.size());
		assertSameRow(loaded, dao.findById(1).get(0));
	}
}
