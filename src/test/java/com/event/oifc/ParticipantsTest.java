/*
 * Robolectric tests that drive the participant list screen against the event service that
 * ServiceRule starts for each test, with contact C000000042 signed in to event XE000000014
 * beforehand. The helpers open the list with an IsShortListed extra, read row names from
 * menuItems, wait for a new adapter after a page or search action, and build a row view for a
 * given name. The tests cover paging, including a failed load, reuse of a row view, search by
 * name, sector and shortlist, shortlisting, the profile popup, SMS and email sending, and meeting
 * requests. Each check that follows a service call goes through waitFor, which idles the main
 * looper until its condition holds.
 */
package com.event.oifc;

import static com.event.oifc.ServiceRule.text;
import static com.event.oifc.ServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParticipantsTest {
	/**
	 * A new service is created before each test and stopped after it, so rule.fail() and
	 * rule.count() act only on the current test's data.
	 */
	@Rule
	public ServiceRule rule = new ServiceRule();

	@Before
	public void signIn() {
		// Writes ContactId and EventId to the default preferences and sets GlobalClass.ContactId;
		// a test that needs another contact calls signedIn again before it opens a screen.
		ServiceRule.signedIn("C000000042", "XE000000014");
	}

	/**
	 * "0" opens the full list and "1" the shortlist. The method returns only once the first page's
	 * adapter is set, so callers can read rows at once.
	 */
	static ListOfParticipant open(String shortlisted) {
		ListOfParticipant list = ServiceRule.start(ListOfParticipant.class,
				new Intent().putExtra("IsShortListed", shortlisted));
		waitFor(() -> list.lv != null && list.lv.getAdapter() != null);
		return list;
	}

	/**
	 * Takes one name from menuItems per adapter position, which assumes both list the same rows in
	 * the same order; the index found here is the adapter position that row() passes to getView.
	 */
	static List<String> names(ListOfParticipant list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.lv.getAdapter().getCount(); i++) {
			names.add(list.menuItems.get(i).get("Name"));
		}
		return names;
	}

	/** Waits for the next page or search result to replace the list. */
	static void reload(ListOfParticipant list, Runnable action) {
		// The adapter is captured before the action, so the wait ends only when a different
		// adapter is set. An action that sets no new adapter runs until the 20-second timeout in
		// waitFor.
		ListAdapter before = list.lv.getAdapter();
		action.run();
		waitFor(() -> list.lv.getAdapter() != before);
	}

	/**
	 * Passing null as convertView builds a new row view that is never attached or laid out, so its
	 * views report zero width; firstPageThenNext uses getChildAt when it needs real sizes.
	 */
	static View row(ListOfParticipant list, String name) {
		return list.lv.getAdapter().getView(names(list).indexOf(name), null, list.lv);
	}

	@Test
	public void firstPageThenNext() {
		// Reports no mobile radio and a connected Wi-Fi network, so the first page loads with
		// Wi-Fi as the only connection.
		ServiceRule.wifiOnly();
		ListOfParticipant list = open("0");
		// The first page holds five names in alphabetical order. The page after it holds the
		// remaining two, which is why Next is disabled there.
		assertEquals(List.of("Anna Weber", "Asha Rao", "Jonas Meyer", "Olaf Brandt", "Ravi Kumar"), names(list));
		assertFalse(list.findViewById(R.id.btnprev).isEnabled());
		// The first row as laid out on the screen: its name and buttons take room beside the photo.
		waitFor(() -> list.lv.getChildCount() > 0);
		// Unlike a view from row(), this child has been measured and laid out, so a width above
		// zero shows that the name and each of the three buttons keep some room beside the photo.
		View shown = list.lv.getChildAt(0);
		assertEquals("Anna Weber", ((TextView) shown.findViewById(R.id.TITLEName)).getText().toString());
		for (int id : new int[] { R.id.TITLEName, R.id.Shortlist, R.id.MeetingRequest, R.id.SendAMessage }) {
			assertTrue(shown.findViewById(id).getWidth() > 0);
		}
		reload(list, () -> list.findViewById(R.id.btnnext).performClick());
		assertEquals(List.of("Sara Lee", "Vikram Shah"), names(list));
		assertFalse(list.findViewById(R.id.btnnext).isEnabled());

		// A page that fails to load leaves the shown page current, and Prev stops at the first page.
		reload(list, () -> list.findViewById(R.id.btnprev).performClick());
		// fail() drops the service's tables, so the Next click that follows loads nothing.
		// PageIndex 1 is the first page, which the Prev reload just above returned to.
		rule.fail();
		list.findViewById(R.id.btnnext).performClick();
		// The progress bar hiding marks the end of the failed request; the page index is only
		// checked after that.
		waitFor(() -> !ServiceRule.shown(list.findViewById(R.id.progressBarlist)));
		assertEquals(1, list.PageIndex);
		list.findViewById(R.id.btnprev).performClick();
		assertEquals(1, list.PageIndex);
	}

	/**
	 * A row view first bound to Asha Rao is reused through convertView for Jonas Meyer, whose
	 * organisation type and photo are blanked before the list opens. The reused view must show the
	 * noimage resource and hide the organisation layout, so nothing from Asha's binding stays on
	 * screen.
	 */
	@Test
	public void aRowReusedForAParticipantWithoutPhotoOrOrganisationShowsNeither() throws Exception {
		rule.service.update("UPDATE Contact SET OrganisationType = '', Photograph = '' WHERE Name = 'Jonas Meyer'");
		ListOfParticipant list = open("0");
		View view = row(list, "Asha Rao");
		ImageView pic = (ImageView) view.findViewById(R.id.IMGPIC);
		// Waiting until the bitmap is 48 pixels wide makes sure Asha's photo is actually set
		// before the view is reused. Otherwise the placeholder check could pass only because her
		// photo never loaded.
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 48);
		list.lv.getAdapter().getView(names(list).indexOf("Jonas Meyer"), view, list.lv);
		assertEquals(R.drawable.noimage, shadowOf(pic.getDrawable()).getCreatedFromResId());
		assertFalse(ServiceRule.shown(view.findViewById(R.id.LOrgnisation)));
	}

	@Test
	public void searchByNameAndBySector() {
		// imgsearch opens the search panel each time. The lowercase query "ravi" is expected to
		// match "Ravi Kumar".
		ListOfParticipant list = open("0");
		list.findViewById(R.id.imgsearch).performClick();
		((EditText) list.findViewById(R.id.txtsearch)).setText("ravi");
		reload(list, () -> list.findViewById(R.id.btnsearch).performClick());
		assertEquals(List.of("Ravi Kumar"), names(list));

		list.findViewById(R.id.imgsearch).performClick();
		list.findViewById(R.id.FSector).performClick();
		Spinner sectors = (Spinner) list.findViewById(R.id.optfilter);
		// Position 0 of the sector spinner is the "Please select" entry with id -1, so real
		// sectors start at position 1.
		assertEquals("{id=-1, name=Please select}", sectors.getItemAtPosition(0).toString());
		// Selecting position 3 and searching should narrow the list to Anna Weber and Asha Rao.
		sectors.setSelection(3, false); // Please select, Energy, Ports, Textiles
		reload(list, () -> list.findViewById(R.id.btnsearch).performClick());
		assertEquals(List.of("Anna Weber", "Asha Rao"), names(list));
	}

	@Test
	public void shortlistedParticipantShowsUnderShortlist() throws Exception {
		ListOfParticipant list = open("0");
		row(list, "Ravi Kumar").findViewById(R.id.Shortlist).performClick();
		waitFor(() -> rule.count("SELECT COUNT(*) FROM Shortlist") == 1);
		ListOfParticipant shortlist = open("1");
		assertEquals("Shortlisted Participants", text(shortlist, R.id.title));
		assertEquals(List.of("Ravi Kumar"), names(shortlist));
		assertEquals("1", shortlist.menuItems.get(0).get("IsShortList"));

		// A shortlist search on the full list pages through the shortlist.
		rule.service.update("INSERT INTO Shortlist SELECT 'XE000000014', 'C000000042', ContactId FROM Contact"
				+ " WHERE Name IN ('Anna Weber', 'Jonas Meyer', 'Olaf Brandt', 'Sara Lee', 'Vikram Shah')");
		// The insert above shortlists five more contacts, six in all. A shortlist search therefore
		// fills a first page of five in alphabetical order and leaves Vikram Shah for the next
		// page.
		list.findViewById(R.id.imgsearch).performClick();
		list.findViewById(R.id.FShortListParticipants).performClick();
		reload(list, () -> list.findViewById(R.id.btnsearch).performClick());
		assertEquals(List.of("Anna Weber", "Jonas Meyer", "Olaf Brandt", "Ravi Kumar", "Sara Lee"), names(list));
		reload(list, () -> list.findViewById(R.id.btnnext).performClick());
		assertEquals(List.of("Vikram Shah"), names(list));
	}

	@Test
	public void nameTapShowsTheProfilePopup() {
		ListOfParticipant list = open("0");
		row(list, "Olaf Brandt").findViewById(R.id.TITLEName).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Olaf Brandt", ((TextView) popup.findViewById(R.id.TITLEName)).getText().toString());
		assertTrue(((TextView) popup.findViewById(R.id.OrgnisationProfileText)).getText().toString().contains("Wind farm developer"));
	}

	@Test
	public void smsIsSent() {
		ListOfParticipant list = open("0");
		row(list, "Olaf Brandt").findViewById(R.id.smsMessage).performClick();
		Dialog sms = ShadowDialog.getLatestDialog();
		assertEquals("9800000090", ((TextView) sms.findViewById(R.id.MobileNumber)).getText().toString());
		((EditText) sms.findViewById(R.id.MessageText)).setText("See you at stand 4");
		sms.findViewById(R.id.btnSend).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Message has been sent.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, rule.count("SELECT COUNT(*) FROM SentSms WHERE MobileNo = ?", "9800000090"));
	}

	@Test
	public void emailIsSentAndAnEmptySubjectIsRefused() {
		ListOfParticipant list = open("0");
		row(list, "Olaf Brandt").findViewById(R.id.SendAMessage).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		SendMessageActivity send = ServiceRule.start(SendMessageActivity.class, intent);
		assertEquals("C000000090", intent.getStringExtra("PContactId"));
		send.findViewById(R.id.posttext).performClick();
		assertEquals("Please enter the subject", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.txtsubject)).setText("Wind");
		((EditText) send.findViewById(R.id.txtmessage)).setText("Can we meet on day one");
		send.findViewById(R.id.posttext).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Email sent.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, rule.count("SELECT COUNT(*) FROM Email WHERE ContactId = ? AND Subject = ?", "C000000090", "Wind"));

		// A send that the service fails ends the wait and says nothing was sent.
		ShadowAlertDialog.reset();
		// The reset just above clears the earlier "Email sent." alert, so the null check below
		// sees only what this failed send produced.
		rule.fail();
		send.findViewById(R.id.posttext).performClick();
		waitFor(() -> !ServiceRule.shown(send.findViewById(R.id.progressBarMessages)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void requestMeetingOpensTheFormForTheTappedRowAndRefusesOutstandingPayment() {
		ListOfParticipant list = open("0");
		View anna = row(list, "Anna Weber");
		row(list, "Ravi Kumar"); // drawn last
		anna.findViewById(R.id.MeetingRequest).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Anna Weber has payment status 'outstanding'"));

		View ravi = row(list, "Ravi Kumar");
		row(list, "Anna Weber");
		ravi.findViewById(R.id.MeetingRequest).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(RequestForMeeting.class.getName(), intent.getComponent().getClassName());
		assertEquals("C000000085", intent.getStringExtra("PContactId"));
		assertEquals("0", intent.getStringExtra("IsShortListed"));
	}
}
