/*
 * Robolectric tests of the message, resource and project screens, all signed in as one contact.
 * Helpers start a list and wait for its adapter, then open a row's detail through the intent its
 * click starts. They check a download by comparing the file under /sdcard with the bytes the rule
 * serves. ServiceRule's switches make the service fail, or make the network offline or Wi-Fi only.
 */
package com.event.oifc;

import static com.event.oifc.ServiceRule.text;
import static com.event.oifc.ServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	@Rule
	public ServiceRule rule = new ServiceRule();

	@Before
	public void signIn() {
		ServiceRule.signedIn("C000000042", "XE000000014");
	}

	/** A list screen once its rows are in. */
	static <T extends Activity> T list(Class<T> type) {
		T screen = ServiceRule.start(type, null);
		waitFor(() -> lv(screen) != null && lv(screen).getAdapter() != null);
		return screen;
	}

	static ListView lv(Activity screen) {
		// Reads the screen's private lv field through MeetingsTest's reflection helper.
		return (ListView) MeetingsTest.field(screen, "lv");
	}

	/** Opens the detail screen that a tap on the row starts. */
	static <T extends Activity> T open(Activity list, int position, Class<T> detail) {
		// The click passes no view and uses the position as the row id.
		lv(list).performItemClick(null, position, position);
		return ServiceRule.start(detail, shadowOf(list).getNextStartedActivity());
	}

	/** Taps download and waits for the media file (its path on the stand-in) under /sdcard by its own name. */
	void downloads(Activity detail, String path) {
		// The file lands under /sdcard by the last segment of its path, so
		// "Attachments/agenda.txt" becomes "/sdcard/agenda.txt".
		File file = new File("/sdcard/" + new File(path).getName());
		// Deleting first keeps a file left by an earlier test from ending the wait.
		file.delete();
		detail.findViewById(R.id.bdownload).performClick();
		byte[] served = read(rule.service.media.resolve(path));
		// Waits until the length matches and only then compares contents, so a partly written file
		// is not read too early.
		waitFor(() -> file.length() == served.length);
		assertEquals(new String(served), new String(read(file.toPath())));
	}

	static byte[] read(java.nio.file.Path path) {
		try {
			return Files.readAllBytes(path);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void emailsPagedAndTheAttachmentDownloaded() {
		ServiceRule.wifiOnly();
		EmailMessage emails = list(EmailMessage.class);
		assertEquals(2, lv(emails).getAdapter().getCount());
		EmailMessageDetail detail = open(emails, 0, EmailMessageDetail.class);
		assertEquals("Welcome", text(detail, R.id.txtSubject));
		assertTrue(text(detail, R.id.txtMessage).contains("Asha Rao"));
		// Next moves to the second email, and previous goes back to the first.
		detail.findViewById(R.id.btnnext).performClick();
		assertEquals("Parking", text(detail, R.id.txtSubject));
		assertEquals("Cars of any length park by the salt store at gate 2.", text(detail, R.id.txtMessage));
		detail.findViewById(R.id.btnprev).performClick();
		assertEquals("Welcome", text(detail, R.id.txtSubject));
		downloads(detail, "Attachments/agenda.txt");
	}

	@Test
	public void offlineTheCachedEmailsShowEvenAfterAFailedLoad() {
		list(EmailMessage.class);
		// The first load has filled the cache; a failed load must then end its wait, and offline
		// the screen still shows the two cached rows.
		rule.fail();
		ServiceRule.waited(EmailMessage.class, null, R.id.progressEmailMessages);
		ServiceRule.offline();
		EmailMessage cached = ServiceRule.start(EmailMessage.class, null);
		// No wait here: the rows must be there as soon as the screen starts.
		assertEquals(2, lv(cached).getAdapter().getCount());
	}

	@Test
	public void smsMessagesListed() {
		SMSList sms = list(SMSList.class);
		assertEquals(2, lv(sms).getAdapter().getCount());
		// SMS rows keep their text under the lower-case key "title".
		assertEquals("Hall A opens at 9:00", sms.menuItems.get(0).get("title"));
	}

	@Test
	public void aFailedLoadEndsTheWaitOnEachList() {
		// With the service failing, each list must still end its wait.
		rule.fail();
		ServiceRule.waited(SMSList.class, null, R.id.progressBarsmslist);
		ServiceRule.waited(EventResourceList.class, null, 0);
		ServiceRule.waited(DisplayGovtProjectActivity.class, null, R.id.progressGovt);
	}

	@Test
	public void resourceDownloadedUnderItsNameAndVideoPlayed() {
		EventResourceList resources = list(EventResourceList.class);
		assertEquals(2, lv(resources).getAdapter().getCount());
		EventResourceDetail slides = open(resources, 0, EventResourceDetail.class);
		assertEquals("Keynote slides", text(slides, R.id.txttitle));
		downloads(slides, "res/slides.txt");

		EventResourceDetail video = open(resources, 1, EventResourceDetail.class);
		video.findViewById(R.id.bVideo).performClick();
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
		// The video link is the image base URL plus the resource's page path.
		assertEquals(URLS.IMAGES + "res/keynote.html", play.getStringExtra("VideoUrl"));
		VideoPlay player = ServiceRule.start(VideoPlay.class, play);
		// VideoPlay sets the WebView as its whole content, so it is the content frame's first
		// child.
		WebView page = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(URLS.IMAGES + "res/keynote.html", shadowOf(page).getLastLoadedUrl());
	}

	static List<String> titles(DisplayGovtProjectActivity projects) {
		List<String> titles = new ArrayList<String>();
		for (HashMap<String, String> project : projects.menuItems) {
			titles.add(project.get("Title"));
		}
		return titles;
	}

	/** Runs a search from the panel and waits for its rows. */
	static void search(DisplayGovtProjectActivity projects) {
		// The adapter held before the tap marks the old rows; a new adapter object means the
		// search result is in.
		ListAdapter before = lv(projects).getAdapter();
		projects.findViewById(R.id.btnsearch).performClick();
		waitFor(() -> lv(projects).getAdapter() != before);
	}

	@Test
	public void projectsListedAndSearchedByTitleAndBySector() {
		ServiceRule.wifiOnly();
		DisplayGovtProjectActivity projects = list(DisplayGovtProjectActivity.class);
		// The unfiltered list holds all three projects in the service's order.
		assertEquals(List.of("Port expansion", "Wind farm", "Cotton park"), titles(projects));
		projects.findViewById(R.id.imgsearch).performClick();
		// A search with an empty title is refused with a toast.
		projects.findViewById(R.id.btnsearch).performClick();
		assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
		((EditText) projects.findViewById(R.id.txtsearch)).setText("wind");
		search(projects);
		assertEquals(List.of("Wind farm"), titles(projects));

		projects.findViewById(R.id.imgsearch).performClick();
		// Switches the panel to filter by sector, which is chosen below by spinner position.
		projects.findViewById(R.id.b2bSector).performClick();
		((Spinner) projects.findViewById(R.id.optfilter)).setSelection(2, false); // Please select, Energy, Ports
		search(projects);
		assertEquals(List.of("Port expansion"), titles(projects));
	}

	@Test
	public void projectDetailShowsItsContactWhoCanBeAskedForAMeeting() {
		DisplayGovtProjectActivity projects = list(DisplayGovtProjectActivity.class);
		B2BGovtProjectDetail detail = open(projects, 0, B2BGovtProjectDetail.class);
		waitFor(() -> text(detail, R.id.Name).length() > 0);
		assertEquals("Ravi Kumar", text(detail, R.id.Name));
		assertEquals("Port partners", text(detail, R.id.B2BObjective));
		assertTrue(ServiceRule.shown(detail.findViewById(R.id.B2BObjective)));
		downloads(detail, "Projects/port.txt");

		// Tapping the contact's name opens a profile popup with the same name.
		detail.findViewById(R.id.Name).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Ravi Kumar", ((TextView) popup.findViewById(R.id.TITLEName)).getText().toString());

		assertTrue(ServiceRule.shown(detail.findViewById(R.id.MeetingRequest)));
		detail.findViewById(R.id.MeetingRequest).performClick();
		Intent request = shadowOf(detail).getNextStartedActivity();
		assertEquals(RequestForMeeting.class.getName(), request.getComponent().getClassName());
		// The meeting request is addressed to the project's contact by id.
		assertEquals("C000000085", request.getStringExtra("PContactId"));

		// A detail that the service fails to load ends its wait and says so.
		rule.fail();
		lv(projects).performItemClick(null, 0, 0);
		// Reopens the first project's detail while the service fails; its wait must end with the
		// no-data toast.
		ServiceRule.waited(B2BGovtProjectDetail.class, shadowOf(projects).getNextStartedActivity(), R.id.progressBar);
		assertEquals("No data received,Please try again later.", ShadowToast.getTextOfLatestToast());
	}
}
