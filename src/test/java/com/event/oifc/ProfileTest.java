/*
 * Robolectric tests for the signed-in contact's own screens: meeting objective, meeting
 * visibility, profile text, photo upload and removal, participation status, and the sign-in
 * prompt. loaded() starts a screen and waits until a chosen text view is filled from the service.
 * saved() waits for the confirmation alert after a save and clears it. Most tests then reopen the
 * screen or read the service's database to show that the change reached the service. The nested
 * Gallery provider answers the picked-image query, so the upload path runs without a device
 * gallery.
 */
package com.event.oifc;

import static com.event.oifc.ServiceRule.text;
import static com.event.oifc.ServiceRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public ServiceRule rule = new ServiceRule();

	@Before
	public void signIn() {
		ServiceRule.signedIn("C000000042", "XE000000014");
	}

	/**
	 * Waits for an alert whose message matches exactly, then resets the shadow so a later saved()
	 * or getLatestAlertDialog() cannot see this alert again.
	 */
	static void saved(String message) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.reset();
	}

	/**
	 * A screen counts as loaded once the given TextView has any text, so id must name a view the
	 * screen fills from the service.
	 */
	static <T extends Activity> T loaded(Class<T> type, Intent intent, int id) {
		T screen = ServiceRule.start(type, intent);
		waitFor(() -> text(screen, id).length() > 0);
		return screen;
	}

	@Test
	public void objectiveIsSavedAndReadBack() {
		// The objective starts as "Find buyers". Reading the new text from a second instance shows
		// the save reached the service and not just the EditText.
		MeetingObjective objective = loaded(MeetingObjective.class, new Intent().putExtra("CallFor", ""), R.id.txtmessage);
		assertEquals("Find buyers", text(objective, R.id.txtmessage));
		((EditText) objective.findViewById(R.id.txtmessage)).setText("Meet mills");
		objective.findViewById(R.id.btnSave).performClick();
		saved("Sucessfully saved.");
		assertEquals("Meet mills", text(loaded(MeetingObjective.class, new Intent().putExtra("CallFor", ""),
				R.id.txtmessage), R.id.txtmessage));
	}

	@Test
	public void notAvailableForMeetingsIsKeptAndStopsRequests() {
		ChangesVisibility visibility = loaded(ChangesVisibility.class, null, R.id.Name);
		((CheckBox) visibility.findViewById(R.id.notAvailable)).setChecked(true);
		visibility.findViewById(R.id.btnSave).performClick();
		saved("Visibility has been changed");
		ChangesVisibility again = loaded(ChangesVisibility.class, null, R.id.Name);
		assertTrue(((CheckBox) again.findViewById(R.id.notAvailable)).isChecked());

		ServiceRule.signedIn("C000000085", "XE000000014");
		ListOfParticipant list = ParticipantsTest.open("0");
		int asha = ParticipantsTest.names(list).indexOf("Asha Rao");
		assertEquals("No", list.menuItems.get(asha).get("RequestforMeeting"));
	}

	@Test
	public void editedProfileShowsOnMyProfile() {
		EditProfileNCompany edit = loaded(EditProfileNCompany.class, new Intent().putExtra("CallFor", "Profile"),
				R.id.txtmessage);
		((EditText) edit.findViewById(R.id.txtmessage)).setText("Exports organic cotton");
		edit.findViewById(R.id.btnSave).performClick();
		saved("Sucessfully saved.");
		ContactProfile profile = loaded(ContactProfile.class, null, R.id.myProfile);
		assertEquals("Exports organic cotton", text(profile, R.id.myProfile));
	}

	/** The gallery: answers a query for a picked image with the file's path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before each result is delivered. A null path still yields a row, holding
		 * null.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row carries one value, so this works only for a one-column projection;
			// MatrixCursor.addRow throws if the row length differs from the column count.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		/**
		 * The remaining ContentProvider operations have to be implemented but are not used here,
		 * so they return null or 0.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void pickedPhotoIsUploadedSavedAndServedBack() throws Exception {
		File picked = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		ContactProfile profile = loaded(ContactProfile.class, null, R.id.Name);
		profile.findViewById(R.id.btnUpload).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A gallery that gives no file path leaves the photo as it was.
		Gallery.path = null;
		// FileName is kept so the test can show that a result with no path leaves it unchanged.
		String shown = profile.FileName;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		assertEquals(shown, profile.FileName);
		Gallery.path = picked.getPath();
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));

		// The stored name is the contact id, an underscore and the temp file's name; for a temp
		// file pic123.png that gives C000000042_pic123.png, recorded as
		// ~/ContactImages/C000000042_pic123.png.
		String name = "C000000042_" + picked.getName();
		File stored = rule.service.media.resolve("ContactImages").resolve(name).toFile();
		waitFor(stored::exists);
		assertEquals("~/ContactImages/" + name, rule.service.value("SELECT Photograph FROM Contact WHERE ContactId = ?",
				"C000000042"));
		// The file can exist before its bytes are written, so the length is awaited separately
		// before the bytes are compared.
		waitFor(() -> stored.length() > 0);
		// pointUrls has pointed URLS at the service, so this fetch reads the stored file back over
		// HTTP and must match it byte for byte.
		try (InputStream served = new URL(URLS.IMAGES + "ContactImages/" + name).openStream()) {
			assertArrayEquals(Files.readAllBytes(stored.toPath()), served.readAllBytes());
		}
	}

	@Test
	public void removedPhotoShowsThePlaceholder() {
		// After Remove, the profile image should become a 48-pixel-wide bitmap, and the contact's
		// Photograph column should hold the NoImage.gif path.
		ContactProfile profile = loaded(ContactProfile.class, null, R.id.Name);
		profile.findViewById(R.id.btnRemove).performClick();
		ImageView photo = (ImageView) profile.findViewById(R.id.ImageProfile);
		waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48);
		waitFor(() -> rule.count("SELECT COUNT(*) FROM Contact WHERE ContactId = ? AND Photograph = ?", "C000000042",
				"~/ContactImages/NoImage.gif") == 1);
	}

	@Test
	public void participationStatusOnlineAndFromTheCache() {
		// The online load fills the values, and with both networks down a second screen must show
		// the same payment status. No waitFor is used, so the value must already be set when
		// setup() returns.
		ServiceRule.signedIn("C000000077", "XE000000014");
		ParticipationDetailsActivity online = loaded(ParticipationDetailsActivity.class, null, R.id.txtPaymentStatus);
		assertEquals("Delegate", text(online, R.id.txtParticipationStatus));
		assertEquals("Paid", text(online, R.id.txtPaymentStatus));
		ServiceRule.offline();
		ParticipationDetailsActivity cached = ServiceRule.start(ParticipationDetailsActivity.class, null);
		assertEquals("Paid", text(cached, R.id.txtPaymentStatus));
	}

	@Test
	public void aFailedLoadEndsTheWaitOnEachProfileScreen() {
		// After fail(), each screen must still end its wait. For EditProfileNCompany a bar id of 0
		// makes waited() check the latest dialog instead of a progress bar.
		rule.fail();
		ServiceRule.waited(ParticipationDetailsActivity.class, null, R.id.progressBarParticipation);
		ServiceRule.waited(EditProfileNCompany.class, new Intent().putExtra("CallFor", "Profile"), 0);
	}

	@Test
	public void withNoContactSignedInTheLoginAlertOpensSignIn() {
		// An empty contact id counts as not signed in. The login alert's positive button should
		// start LogActivity and set GlobalClass.CurrentActivity to "ParticipationDetails".
		ServiceRule.signedIn("", "XE000000014");
		ParticipationDetailsActivity status = ServiceRule.start(ParticipationDetailsActivity.class, null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Login ?", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The start of LogActivity is only seen once the main looper has run, hence the wait on
		// peekNextStartedActivity.
		waitFor(() -> shadowOf(status).peekNextStartedActivity() != null);
		Intent login = shadowOf(status).getNextStartedActivity();
		assertEquals(LogActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("ParticipationDetails", GlobalClass.CurrentActivity);
	}
}
