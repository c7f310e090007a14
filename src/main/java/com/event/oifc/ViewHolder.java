/*
 * Caches a list row's text1 and image1 views, found once from the row view; the constructor leaves
 * checkbox unset.
 */
package com.event.oifc;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	public ImageView imageview;
	public TextView text;
	public CheckBox checkbox;

	public ViewHolder(View v) {
		text = (TextView) v.findViewById(R.id.text1);
		imageview = (ImageView) v.findViewById(R.id.image1);
		
	}
}
