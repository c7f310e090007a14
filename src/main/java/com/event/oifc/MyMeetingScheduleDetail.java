/*
 * Shows the details of one meeting picked from a list passed in the Intent. onCreate copies the
 * stored contact and device ids into GlobalClass. It then reads the "position" index and the
 * serialized "menuItems" list, and BindListView fills the text views and loads the picture through
 * ImageLoader. The menu button gets a listener whose onClick body is empty, and Logout has an
 * empty body.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyMeetingScheduleDetail extends Activity {

	private static String image_url = "";
	ArrayList<HashMap<String, String>> menuItems;
	int position = 0;
	String Timing = null;
	ImageButton imgmenu;

	String EventImage = null;
	String MeetingDate = null;

	String Venue = null;
	public ImageLoader imageLoader;

	String MeetingObjective = null;
	String MeetingWith = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_meeting_schedule_detail);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		GlobalClass.ContactId = pref.getString("ContactId", "");
		GlobalClass.DeviceId = pref.getString("DeviceId", "");
		Intent in1 = getIntent();
		if (in1 != null) {
			imageLoader = new ImageLoader(getApplicationContext());
			// Keeps the field's value of 0 when the Intent carries no "position" extra.
			position = in1.getIntExtra("position", position);
			HashMap<String, String> item = new HashMap<String, String>();
			// The extra is cast without a type check to a list of string maps, one map per
			// meeting.
			menuItems = (ArrayList<HashMap<String, String>>) in1
					.getSerializableExtra("menuItems");
			BindListView(menuItems, position);
		}

		addListenerOnMenuButton();
		Logout();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added to the menu before returning true.
		return true;
	}

	/**
	 * The item must contain "title", "Venue", "Timing", "MeetingObjective" and "picture", because
	 * each one is compared or edited directly.
	 */
	public void BindListView(ArrayList<HashMap<String, String>> menuItems,
			int position) {
		this.position = position;
		HashMap<String, String> item = new HashMap<String, String>();
		// position must be a valid index into menuItems, or get throws.
		item = menuItems.get(this.position);
		MeetingWith = item.get("title");
		EventImage = item.get("picture");

		Venue = item.get("Venue");
		Timing = item.get("Timing");
		MeetingObjective = item.get("MeetingObjective");

		TextView duration = (TextView) findViewById(R.id.EventDuration);

		// This local ImageView hides the EventImage string field inside this method, so
		// DisplayImage below gets the view and not the URL.
		ImageView EventImage = (ImageView) findViewById(R.id.EventImg);
		TextView MeetingWithName = (TextView) findViewById(R.id.MeetingWith);
		TextView EventVenue = (TextView) findViewById(R.id.EventVenue);
		TextView EventDate = (TextView) findViewById(R.id.EventDate);
		TextView EventTime = (TextView) findViewById(R.id.EventTime);
		TextView MeetingObjectives = (TextView) findViewById(R.id.MeetingObjective);
		TextView txtdate = (TextView) findViewById(R.id.txtdate);

		// Shows today's date in month-abbreviation, two-digit-day, four-digit-year form, not the
		// meeting date.
		SimpleDateFormat dfDate = new SimpleDateFormat("MMM dd, yyyy");
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());
		txtdate.setText(date);

		// Expected format: "Name(Designation)Company"
		if (!MeetingWith.equals("")) {
			// Splits on the first "(" and first ")"; for example, "X(Head)Y" shows as "X", "Head"
			// and "Y" on three lines.
			String Name = MeetingWith
					.substring(0, MeetingWith.indexOf("("));
			String Designation = MeetingWith.substring(
					MeetingWith.indexOf("(") + 1, MeetingWith.indexOf(")"));
			String Company = MeetingWith
					.substring(MeetingWith.indexOf(")") + 1);
			MeetingWithName.setText(Name + "\n" + Designation + "\n"
					+ Company);
		}
		if (!Venue.equals("")) {
			EventVenue.setText(Venue);
		}
		if (!Timing.equals("")) {
			EventTime.setText(Timing);
		}
		if (!MeetingObjective.equals("")) {
			MeetingObjectives.setText(MeetingObjective);
		}

		String img = item.get("picture");

		img = img.replace(" ", "%20");
		img = img.replace("http://", "https://");

		if (!img.equals("")) {
			imageLoader.DisplayImage(img, EventImage);
		}
	}

	public void addListenerOnMenuButton() {
		imgmenu = (ImageButton) this.findViewById(R.id.imgmenu);
		imgmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}

		});

	}

	public void Logout() {

	}

}
