package com.event.oifc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Spinner entries that show their "name". Each item prints as "{id=..., name=...}", id first:
 * the callers cut the id out between "id=" and the first comma, and the name up to "}".
 */
public class SpinAdapter extends ArrayAdapter<Map<String, String>> {

	public SpinAdapter(Context context, int layoutId, ArrayList<HashMap<String, String>> items) {
		super(context, layoutId);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (HashMap<String, String> item : items) {
			Map<String, String> entry = new LinkedHashMap<String, String>();
			entry.put("id", item.get("id"));
			entry.put("name", item.get("name"));
			add(entry);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).get("name"));
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).get("name"));
		return view;
	}
}
