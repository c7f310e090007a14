package com.event.oifc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per project proposal: its "Title" and the company name, which the list stores under
 * "CreatedOn".
 */
public class ListViewAdapterGvtProject extends EventresourceAdapter {

	public ListViewAdapterGvtProject(Activity activity, ArrayList<HashMap<String, String>> data, String callfor) {
		super(activity, data, "CreatedOn");
	}
}
