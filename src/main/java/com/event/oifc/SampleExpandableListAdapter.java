/*
 * Expandable list adapter over a two-dimensional array of labels: data[g] holds group g's children
 * and data[g][c] one child's text. Group titles come from one of two fixed arrays, picked once in
 * the constructor by the number of groups.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * The event menu: one group per row of the array, its labels as children in the array's order.
 * The callers pass no group titles: the full menu has four groups, the reduced one three.
 */
public class SampleExpandableListAdapter extends BaseExpandableListAdapter {

	private static final String[] GROUPS = { "Participants and Projects", "Messages and Contacts",
			"Meetings", "My Account" };
	private static final String[] NON_B2B_GROUPS = { "Projects", "Messages", "My Account" };

	private final Activity activity;
	private final String[][] data;
	private final String[] groups;

	public SampleExpandableListAdapter(Context context, Activity activity, String[][] data) {
		this.activity = activity;
		this.data = data;
		// Four rows select the four full titles; any other count gets the reduced ones. For
		// example, three rows show Projects, Messages and My Account.
		this.groups = data.length == GROUPS.length ? GROUPS : NON_B2B_GROUPS;
	}

	public int getGroupCount() {
		return data.length;
	}

	public int getChildrenCount(int groupPosition) {
		return data[groupPosition].length;
	}

	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	public Object getChild(int groupPosition, int childPosition) {
		return data[groupPosition][childPosition];
	}

	/**
	 * Ids are plain positions, which hasStableIds declares stable; this holds only while the
	 * arrays do not change under the adapter.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text1)).setText(groups[groupPosition]);
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The holder built for a newly inflated child row is kept in the row's tag, so a recycled
		// row reuses it.
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.child_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(data[groupPosition][childPosition]);
		return convertView;
	}
}
