/*
 * Binds each session map to a concurrentitem row and keeps the map's "Checked" value in step with
 * the row's check box, so the list's maps hold the user's choices.
 */
package com.event.oifc;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per concurrent session: the date header when "IsTitleShow" is "1", name, time and
 * venue coloured by "Color", and a check box that shows "Checked" and writes "1" or "0" back into
 * the row's map, where Save reads it.
 */
public class ListVeiwAdapterConCurrentEvent extends ArrayAdapter<HashMap<String, String>> {

	private final Activity activity;

	public ListVeiwAdapterConCurrentEvent(Activity activity, ArrayList<HashMap<String, String>> data, String callfor) {
		super(activity, 0, data);
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.concurrentitem, parent, false);
		}
		final HashMap<String, String> item = getItem(position);
		vi.findViewById(R.id.LinConEventDate).setVisibility("1".equals(item.get("IsTitleShow")) ? View.VISIBLE : View.GONE);
		((TextView) vi.findViewById(R.id.ConEventDateText)).setText(item.get("Date"));
		// Only the exact value "Red" gives the dark red; any other or missing value gives the dark
		// blue.
		int color = "Red".equals(item.get("Color")) ? Color.rgb(183, 28, 28) : Color.rgb(13, 71, 161);
		TextView[] texts = { (TextView) vi.findViewById(R.id.ConEventTitleText),
				(TextView) vi.findViewById(R.id.ConEventTimeText), (TextView) vi.findViewById(R.id.ConEventVenueText) };
		String[] keys = { "ConName", "Time", "Venue" };
		for (int i = 0; i < texts.length; i++) {
			texts[i].setText(item.get(keys[i]));
			texts[i].setTextColor(color);
		}
		CheckBox chkbox = (CheckBox) vi.findViewById(R.id.chkbox);
		// A recycled row still carries the listener for its earlier map; removing it first keeps
		// setChecked from writing this row's state into that map.
		chkbox.setOnCheckedChangeListener(null);
		// Each map must hold a "Checked" value; after trimming, only "1" ticks the box.
		chkbox.setChecked("1".equals(item.get("Checked").trim()));
		chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Writes into the same map the list holds, so the choice lasts when the row
				// scrolls away and is bound again.
				item.put("Checked", isChecked ? "1" : "0");
			}
		});
		return vi;
	}
}
