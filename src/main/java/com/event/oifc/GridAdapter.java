package com.event.oifc;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The date strip of My Schedule: one cell per proposed date showing its "Title", the selected
 * date (GlobalClass.SelectedIndex) in black and the others in blue.
 */
public class GridAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<HashMap<String, String>> data;

	public GridAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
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
			vi = activity.getLayoutInflater().inflate(R.layout.gallerygriditem, parent, false);
		}
		TextView GridText = (TextView) vi.findViewById(R.id.GridText);
		GridText.setText(data.get(position).get("Title"));
		GridText.setTextColor(position == GlobalClass.SelectedIndex ? Color.BLACK : Color.BLUE);
		return vi;
	}
}
