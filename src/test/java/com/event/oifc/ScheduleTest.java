/*
 * Robolectric tests for the meeting schedule, its detail screen and the choice of concurrent
 * sessions. Before each test, contact C000000042 is signed in and two accepted meetings are
 * inserted: one it requested with C000000085 on 05 Jan 2027 with objective "Berths", and one
 * C000000090 requested with it on 06 Jan 2027 with objective "Wind parks". The helpers open a
 * screen and wait for its list adapter, tick a session row's checkbox, and save while waiting for
 * the confirmation alert. Other tests check the offline cache, failed loads, and an event with no
 * sessions.
 */
package com.event.oifc;

import static com.event.oifc.ServiceRule.text;
import static com.event.oifc.ServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	@Rule
	public ServiceRule rule = new ServiceRule();

	@Before
	public void meetings() throws Exception {
		ServiceRule.signedIn("C000000042", "XE000000014");
		// MeetingBy, RequestFor, ProposedDate, SlotId and Objective vary per meeting, while
		// VenueId, Status and Reason are fixed. The tests read Objective back as each item's
		// Agenda.
		String insert = "INSERT INTO Meeting (EventId, MeetingBy, RequestFor, ProposedDate, SlotId, VenueId, Objective, Status,"
				+ " Reason) VALUES ('XE000000014', ?, ?, ?, ?, '1', ?, 'Accepted', '')";
		rule.service.update(insert, "C000000042", "C000000085", "05 Jan 2027", "1", "Berths");
		rule.service.update(insert, "C000000090", "C000000042", "06 Jan 2027", "2", "Wind parks");
	}

	/**
	 * Returns only once the list adapter is set, so callers can read menuItemsFirsBind at once.
	 */
	static MyMeetingShedule schedule() {
		MyMeetingShedule schedule = ServiceRule.start(MyMeetingShedule.class, null);
		waitFor(() -> schedule.lv != null && schedule.lv.getAdapter() != null);
		return schedule;
	}

	/**
	 * Keeps the items' order, so the comparisons check order as well as content.
	 */
	static List<String> agendas(ArrayList<HashMap<String, String>> items) {
		List<String> agendas = new ArrayList<String>();
		for (HashMap<String, String> item : items) {
			agendas.add(item.get("Agenda"));
		}
		return agendas;
	}

	@Test
	public void pickedDateFiltersTheListAndATapOpensThatMeeting() {
		MyMeetingShedule schedule = schedule();
		assertEquals(List.of("Berths"), agendas(schedule.menuItemsFirsBind));
		View row = schedule.lv.getAdapter().getView(0, null, schedule.lv);
		assertEquals("Ravi Kumar(Engineer)Port Trust", ((TextView) row.findViewById(R.id.TITLE)).getText().toString());
		Gallery dates = (Gallery) schedule.findViewById(R.id.gridview);
		assertEquals(2, dates.getAdapter().getCount());
		dates.performItemClick(null, 1, 1);
		assertEquals(List.of("Wind parks"), agendas(schedule.menuItemsNew));
		assertEquals(1, schedule.lv.getAdapter().getCount());

		schedule.lv.performItemClick(null, 0, 0);
		Intent intent = shadowOf(schedule).getNextStartedActivity();
		MyMeetingScheduleDetail detail = ServiceRule.start(MyMeetingScheduleDetail.class, intent);
		assertEquals("Olaf Brandt\nPartner\nBrandt Energie", text(detail, R.id.MeetingWith));
		assertEquals("10:30-11:00", text(detail, R.id.EventTime));
	}

	@Test
	public void offlineTheCachedScheduleShows() {
		// This first online load fills the cache that the offline screen below reads. That screen
		// is checked right after setup() with no wait.
		schedule();
		ServiceRule.offline();
		MyMeetingShedule cached = ServiceRule.start(MyMeetingShedule.class, null);
		assertEquals(List.of("Berths"), agendas(cached.menuItemsFirsBind));
		assertEquals(1, cached.lv.getAdapter().getCount());
	}

	static ConcurrentEvent sessions() {
		ConcurrentEvent sessions = ServiceRule.start(ConcurrentEvent.class, null);
		waitFor(() -> sessions.lv != null && sessions.lv.getAdapter() != null);
		return sessions;
	}

	/**
	 * Each call builds a new, detached row view. The reopened screen's Checked values show that
	 * these clicks still reach the saved data.
	 */
	static void tick(ConcurrentEvent sessions, int position) {
		ListView lv = sessions.lv;
		lv.getAdapter().getView(position, null, lv).findViewById(R.id.chkbox).performClick();
	}

	static void save(ConcurrentEvent sessions) {
		// The reset comes first, so an alert from an earlier save cannot end the wait.
		ShadowAlertDialog.reset();
		sessions.findViewById(R.id.btnSave).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Sucessfully saved.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void tickedSessionsAreSavedAndAnUntickedOneIsUnlinked() {
		ConcurrentEvent sessions = sessions();
		assertEquals("Plenary", sessions.menuItems.get(0).get("ConName"));
		tick(sessions, 0);
		tick(sessions, 2);
		save(sessions);
		ConcurrentEvent reopened = sessions();
		assertEquals("1", reopened.menuItems.get(0).get("Checked"));
		assertEquals("0", reopened.menuItems.get(1).get("Checked"));
		assertEquals("1", reopened.menuItems.get(2).get("Checked"));

		tick(sessions, 2);
		save(sessions);
		assertEquals(1, rule.count("SELECT COUNT(*) FROM tblLinkContactToConcurrentEvent WHERE ContactId = ?", "C000000042"));
	}

	@Test
	public void aFailedLoadEndsTheWaitAndSaveSendsNothing() {
		// With the tables dropped, both screens must hide their progress bars, and a Save click
		// must leave the bar hidden.
		rule.fail();
		ServiceRule.waited(MyMeetingShedule.class, null, R.id.progressBarCtg);
		ConcurrentEvent sessions = ServiceRule.waited(ConcurrentEvent.class, null, R.id.progessConCn);
		sessions.findViewById(R.id.btnSave).performClick();
		assertFalse(ServiceRule.shown(sessions.findViewById(R.id.progessConCn)));
	}

	@Test
	public void anEventWithoutSessionsSaysSo() {
		// Contact C000000093 in event XE000000015 has no sessions, so the screen should alert "No
		// record found." instead of showing a list.
		ServiceRule.signedIn("C000000093", "XE000000015");
		ConcurrentEvent sessions = ServiceRule.start(ConcurrentEvent.class, null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No record found.\nShowing previous result.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
