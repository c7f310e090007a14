package com.event.oifc;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The date strip of My Schedule: one cell per proposed date showing its "Title", the selected
 * date (GlobalClass.SelectedIndex) in black and the others in blue.
 */
public class GridAdapter extends ArrayAdapter<HashMap<String, String>> {

	private final Activity activity;

	public GridAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, 0, data);
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.gallerygriditem, parent, false);
		}
		TextView GridText = (TextView) vi.findViewById(R.id.GridText);
		GridText.setText(getItem(position).get("Title"));
		GridText.setTextColor(position == GlobalClass.SelectedIndex ? Color.BLACK : Color.BLUE);
		return vi;
	}
}
