/*
 * Robolectric tests that drive the meeting screens end to end. One contact requests a meeting
 * through RequestForMeeting, and others then accept, decline, cancel, reschedule or resend it. The
 * tests read the resulting lists, counts and free slots back from the screens, and count rows
 * through the rule. Static helpers sign a contact in, start a screen, wait for its asynchronous
 * load and read its private fields by reflection; most tests begin with requestRavi.
 */
package com.event.oifc;

import static com.event.oifc.ServiceRule.text;
import static com.event.oifc.ServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
	@Rule
	public ServiceRule rule = new ServiceRule();

	/**
	 * Contact ids of the three participants used throughout.
	 */
	static final String ASHA = "C000000042", RAVI = "C000000085", OLAF = "C000000090";

	/** Waits for an alert with this message and taps its button. */
	static void confirm(String message) {
		// Waits for an alert with exactly this message, so an earlier alert with other text does
		// not end the wait.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Resetting forgets this alert, so the next confirm waits for a new one.
		ShadowAlertDialog.reset();
	}

	static Spinner choose(RequestForMeeting form, int id, int position) {
		Spinner spinner = (Spinner) form.findViewById(id);
		// The spinner must already hold more than position entries; for position 1 that means at
		// least two.
		waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
		// Selects as a tap does: the listener hears of it once, when the spinner is laid out.
		spinner.setSelection(position, false);
		return spinner;
	}

	/** Fills the request form (date, slot and table by position) and sends it. */
	static RequestForMeeting request(String from, Intent intent, int date, int slot, String agenda) {
		// Signs the sender in with the event id that every test uses.
		ServiceRule.signedIn(from, "XE000000014");
		RequestForMeeting form = ServiceRule.start(RequestForMeeting.class, intent);
		choose(form, R.id.optDate, date);
		choose(form, R.id.optTime, slot);
		// The table is always the second entry.
		choose(form, R.id.optVenue, 1);
		((EditText) form.findViewById(R.id.MeetingAgenda)).setText(agenda);
		form.findViewById(R.id.btnSave).performClick();
		return form;
	}

	static Intent newRequest(String to, String name) {
		return new Intent().putExtra("PContactId", to).putExtra("Name", name).putExtra("CallFor", "ListOfParticipant");
	}

	/** One of the four meeting lists as the contact sees it, once its reply is in. */
	static <T extends Activity> T open(Class<T> list, String contact) {
		ServiceRule.signedIn(contact, "XE000000014");
		ShadowAlertDialog.reset();
		T screen = ServiceRule.start(list, null);
		// Ends either when an alert shows, or when menuItems is set and the list has its adapter;
		// && binds tighter than ||, so the two halves of the second case are checked together.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || field(screen, "menuItems") != null
				&& ((ListView) field(screen, "lv")).getAdapter() != null);
		return screen;
	}

	/** The other contacts' names in the contact's list. */
	@SuppressWarnings("unchecked")
	static List<String> names(Class<? extends Activity> list, String contact) {
		Object items = field(open(list, contact), "menuItems");
		List<String> names = new ArrayList<String>();
		// A menuItems that is still null, which open allows when an alert ended the wait, gives no
		// names.
		for (HashMap<String, String> item : items == null ? new ArrayList<HashMap<String, String>>()
				: (ArrayList<HashMap<String, String>>) items) {
			names.add(item.get("Name"));
		}
		return names;
	}

	/** Taps a button on the first row of the contact's list and opens the screen it starts. */
	static <T extends Activity> T tap(Class<? extends Activity> list, String contact, int button, Class<T> next) {
		// Builds the intent from the list's first row and starts the target screen with it.
		return ServiceRule.start(next, tapIntent(list, contact, button));
	}

	static Object field(Object screen, String name) {
		try {
			// getDeclaredField sees only fields declared by the screen's own class, not inherited
			// ones.
			java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Answers the confirm, decline or cancel screen, once it shows the request. */
	static void answer(MeetingRequestCancelNAccept screen, String reason, String message) {
		// Waits until the proposed date is filled in, which marks the request as loaded.
		waitFor(() -> text(screen, R.id.ProposeddateText).length() > 0);
		((EditText) screen.findViewById(R.id.MeetingAgendaReasonText)).setText(reason);
		screen.findViewById(R.id.btnSend).performClick();
		confirm(message);
	}

	/** The free slots the form offers for a date, by label. */
	static List<String> freeSlots(String from, String to, int date) {
		ServiceRule.signedIn(from, "XE000000014");
		RequestForMeeting form = ServiceRule.start(RequestForMeeting.class, newRequest(to, "x"));
		choose(form, R.id.optDate, date);
		Spinner slots = (Spinner) form.findViewById(R.id.optTime);
		waitFor(() -> slots.getAdapter() != null);
		List<String> labels = new ArrayList<String>();
		// Position 0 is skipped, so the labels hold only the entries after the first.
		for (int i = 1; i < slots.getCount(); i++) {
			labels.add(slots.getItemAtPosition(i).toString());
		}
		return labels;
	}

	private void requestRavi() {
		request(ASHA, newRequest(RAVI, "Ravi Kumar"), 1, 1, "Berth contracts");
		confirm("Meeting Request has been sent");
	}

	@Test
	public void requestShowsInSentAndReceivedListsAndCounts() {
		requestRavi();
		assertEquals(List.of("Ravi Kumar"), names(MeetingRequestSentActivity.class, ASHA));
		assertEquals(List.of("Asha Rao"), names(MeetingRequestReceivedActivity.class, RAVI));
		// Counts read as scheduled, received, sent and cancelled: the sender has one sent request
		// and the receiver one received request.
		assertEquals(List.of("0", "0", "1", "0"), List.of(counts(ASHA)));
		assertEquals(List.of("0", "1", "0", "0"), List.of(counts(RAVI)));
	}

	@Test
	public void nameTapShowsTheRequestersProfileWithPhoto() {
		requestRavi();
		Activity received = open(MeetingRequestReceivedActivity.class, RAVI);
		ListView lv = (ListView) field(received, "lv");
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.TITLEName).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Asha Rao", ((TextView) popup.findViewById(R.id.TITLEName)).getText().toString());
		ImageView photo = (ImageView) popup.findViewById(R.id.IMGPIC);
		waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48);
	}

	@Test
	public void acceptedMeetingIsScheduledForBothAndTakesTheSlot() {
		requestRavi();
		answer(tap(MeetingRequestReceivedActivity.class, RAVI, R.id.txtconfirm, MeetingRequestCancelNAccept.class), "",
				"Meeting Request has been Accepted");
		assertEquals(List.of("Ravi Kumar"), names(ScheduledMeetingActivity.class, ASHA));
		assertEquals(List.of("Asha Rao"), names(ScheduledMeetingActivity.class, RAVI));
		// The accepted slot on the first date is no longer free to the requester, even toward
		// another contact, while the second date still offers three slots.
		assertFalse(freeSlots(ASHA, OLAF, 1).toString().contains("10:00-10:30"));
		assertEquals(3, freeSlots(ASHA, OLAF, 2).size());
	}

	@Test
	public void declinedAndCancelledMeetingsAreUnderCancelled() {
		requestRavi();
		answer(tap(MeetingRequestReceivedActivity.class, RAVI, R.id.txtRecCancel, MeetingRequestCancelNAccept.class),
				"Fully booked", "Meeting Request has been Decline");
		assertEquals(List.of("Ravi Kumar"), names(MeetingCancelActivity.class, ASHA));

		request(ASHA, newRequest(OLAF, "Olaf Brandt"), 1, 2, "Wind parks");
		confirm("Meeting Request has been sent");
		answer(tap(MeetingRequestReceivedActivity.class, OLAF, R.id.txtconfirm, MeetingRequestCancelNAccept.class), "",
				"Meeting Request has been Accepted");
		// The cancel screen is opened with the scheduled list named as the current screen.
		GlobalClass.CurrentActivity = "ScheduledMeetingActivity";
		answer(tap(ScheduledMeetingActivity.class, ASHA, R.id.txtCancel, MeetingRequestCancelNAccept.class), "Travel",
				"Meeting Request has been Cancelled");
		assertEquals(List.of("Ravi Kumar", "Olaf Brandt"), names(MeetingCancelActivity.class, ASHA));
		// The reason typed on the cancel screen is stored with the cancelled meeting.
		assertEquals(1, rule.count("SELECT COUNT(*) FROM Meeting WHERE Status = 'Cancelled' AND Reason = ?", "Travel"));
	}

	@Test
	public void rescheduleMovesTheRequest() {
		requestRavi();
		// The reschedule button's intent reopens the request form, here moved to the second date
		// and third slot.
		request(ASHA, tapIntent(MeetingRequestSentActivity.class, ASHA, R.id.txtsentRes), 2, 3, "Later");
		confirm("Meeting Request has been Rescheduled");
		// The single meeting now sits at the new date and slot, and it is pending again.
		assertEquals(1, rule.count("SELECT COUNT(*) FROM Meeting WHERE ProposedDate = ? AND SlotId = ? AND Status = ?",
				"06 Jan 2027", "3", "Pending"));
	}

	@Test
	public void cancelledRequestIsSentAgain() {
		requestRavi();
		answer(tap(MeetingRequestSentActivity.class, ASHA, R.id.txtsentCancel, MeetingRequestCancelNAccept.class), "Oops",
				"Meeting Request has been Cancelled");
		request(ASHA, tapIntent(MeetingCancelActivity.class, ASHA, R.id.txtresend), 1, 1, "Again");
		confirm("Meeting Request has been sent");
		assertEquals(List.of("Asha Rao"), names(MeetingRequestReceivedActivity.class, RAVI));
		// Resending takes the meeting off the cancelled list.
		assertEquals(List.of(), names(MeetingCancelActivity.class, ASHA));
	}

	@Test
	public void requestNeedsAnAgenda() {
		// An agenda of only a space counts as missing: a toast shows and no meeting row is
		// written.
		request(ASHA, newRequest(RAVI, "Ravi Kumar"), 1, 1, " ");
		assertEquals("Please Enter Meeting Agenda", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rule.count("SELECT COUNT(*) FROM Meeting"));
	}

	@Test
	public void aFailedLoadEndsTheWaitOnEachMeetingScreen() {
		ServiceRule.signedIn(ASHA, "XE000000014");
		rule.fail();
		// With the service failing, each screen's load must still end its wait.
		ServiceRule.waited(MeetingRequestReceivedActivity.class, null, R.id.progressBarCs);
		ServiceRule.waited(MeetingRequestSentActivity.class, null, R.id.progressBarmetreq);
		ServiceRule.waited(ScheduledMeetingActivity.class, null, R.id.progressBarscb);
		ServiceRule.waited(RequestForMeeting.class, newRequest(RAVI, "Ravi Kumar"), 0);
	}

	@Test
	public void countsForAContactWithNoMeetings() {
		// A contact with no meetings gets four zeros, not blanks.
		assertEquals(List.of("0", "0", "0", "0"), List.of(counts(OLAF)));
	}

	/** The intent a list row's button starts. */
	static Intent tapIntent(Class<? extends Activity> list, String contact, int button) {
		Activity screen = open(list, contact);
		ListView lv = (ListView) field(screen, "lv");
		// The row view is built straight from the adapter, and the intent its button starts is
		// taken from the screen.
		lv.getAdapter().getView(0, null, lv).findViewById(button).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	static String[] counts(String contact) {
		ServiceRule.signedIn(contact, "XE000000014");
		MymeetingStatus status = ServiceRule.start(MymeetingStatus.class, null);
		// Waits on the cancelled count as the sign that the counts are in.
		waitFor(() -> text(status, R.id.txtCancelMeeting).length() > 0);
		return new String[] { text(status, R.id.txtScheduleMeeting), text(status, R.id.txtReceivedMeeting),
				text(status, R.id.txtMeetingRequest), text(status, R.id.txtCancelMeeting) };
	}
}
