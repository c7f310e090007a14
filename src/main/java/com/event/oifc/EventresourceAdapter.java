/*
 * List adapter that inflates a resourcelistitem row for each map and fills its two text views: the
 * title from "Title", and the second line from whichever key the constructor was given.
 */
package com.event.oifc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per event resource: its "Title" and, below it, its type.
 */
public class EventresourceAdapter extends ArrayAdapter<HashMap<String, String>> {

	private final Activity activity;
	private final String subtitle;

	/**
	 * The public constructor uses "KMResourceType" as the second-line key.
	 */
	public EventresourceAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this(activity, data, "KMResourceType");
	}

	/** Rows showing "Title" and the value under the subtitle key. */
	EventresourceAdapter(Activity activity, ArrayList<HashMap<String, String>> data, String subtitle) {
		super(activity, 0, data);
		this.activity = activity;
		this.subtitle = subtitle;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// A recycled row is refilled as it is; a new one is inflated only when the list offers
			// none.
			vi = activity.getLayoutInflater().inflate(R.layout.resourcelistitem, parent, false);
		}
		((TextView) vi.findViewById(R.id.TITLE)).setText(getItem(position).get("Title"));
		((TextView) vi.findViewById(R.id.SHOWDATE)).setText(getItem(position).get(subtitle));
		return vi;
	}
}
