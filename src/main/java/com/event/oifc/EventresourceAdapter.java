package com.event.oifc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per event resource: its "Title" and, below it, its type.
 */
public class EventresourceAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<HashMap<String, String>> data;
	private final String subtitle;

	public EventresourceAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this(activity, data, "KMResourceType");
	}

	/** Rows showing "Title" and the value under the subtitle key. */
	EventresourceAdapter(Activity activity, ArrayList<HashMap<String, String>> data, String subtitle) {
		this.activity = activity;
		this.data = data;
		this.subtitle = subtitle;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.resourcelistitem, parent, false);
		}
		((TextView) vi.findViewById(R.id.TITLE)).setText(data.get(position).get("Title"));
		((TextView) vi.findViewById(R.id.SHOWDATE)).setText(data.get(position).get(subtitle));
		return vi;
	}
}
