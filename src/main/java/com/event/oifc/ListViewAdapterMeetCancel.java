/*
 * Builds rows for a list of meeting requests from string maps, all with one fixed layout. getView
 * fills name, designation, organisation, location, agenda and hidden id fields, stripes rows by
 * index, and shows a resend button only for rows whose CancelStatus is "My". Each row stores its
 * "index" value as text in a position view; the click handlers on the name and photo climb the
 * view tree to the row container, read that text back and open OpenPopDialogBox with the whole
 * data list. The resend button reads the request id, contact id and name from the row's views and
 * starts RequestForMeeting with them as extras.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapterMeetCancel extends BaseAdapter {

		private Activity activity;
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		/**
		 * pic and item are overwritten on every getView call; the click handlers read what they
		 * need from the clicked row's views instead of these fields.
		 */
		ImageView pic = null;
		CheckBox chkShortlist;
		TextView MeetingRequest;
		TextView MeetingRequestDisable;
		HashMap<String, String> item;	
		/**
		 * Stored but not read by any code in this class.
		 */
		String callfor;
		
		
		public ListViewAdapterMeetCancel(Activity a, ArrayList<HashMap<String, String>> d,
				String c) {
			activity = a;
			data = d;
			callfor = c;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(activity.getApplicationContext());

		}

		@Override
		public int getCount() {

			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;

			if (convertView == null) {
				// Only one layout exists here, so a recycled view can always be reused as is.
				vi = inflater.inflate(R.layout.listitemmeetingcancel, null);
				
				}
			

			
			TextView TITLEName = (TextView) vi.findViewById(R.id.TITLEName); // title
			TextView DesignationText = (TextView) vi
					.findViewById(R.id.DesignationText);
			TextView OrgnisationText = (TextView) vi
					.findViewById(R.id.OrgnisationText);
			TextView MeetingReqId = (TextView) vi
					.findViewById(R.id.MeetingReqId);
			Button txtresend = (Button)vi.findViewById(R.id.txtresend);
			TextView txtposition = (TextView)vi.findViewById(R.id.position);
			TextView txtMeetingAgenda = (TextView)vi.findViewById(R.id.txtMeetingAgenda);
			TextView lblMeetingAgenda = (TextView)vi.findViewById(R.id.lblMeetingAgenda);
			TextView PContactId = (TextView)vi.findViewById(R.id.PContactId);
			TextView CountryNCity = (TextView)vi.findViewById(R.id.CountryNCity);
			pic = (ImageView) vi.findViewById(R.id.IMGPIC); // thumb image
				
			pic = (ImageView) vi.findViewById(R.id.IMGPIC);
			item = new HashMap<String, String>();
			item = data.get(position);
	        
				try {
					
					pic.setVisibility(View.VISIBLE);
					String test = item.get("photograph");
					String picName = test.replace(" ", "%20");
					// Spaces become %20 and "~" is replaced by the URLS.IMAGES prefix, so "~/a
					// b.jpg" turns into that prefix followed by "/a%20b.jpg".
					picName = picName.replace("~", URLS.IMAGES);
					/** Start Loading Image */
					if (imageLoader != null)
						imageLoader.DisplayImage(picName, pic);
					/** End Loading Image */
					
				} catch (Exception e) {
					e.printStackTrace();
					// Show Error
					String error = e.getMessage();
					StackTraceElement[] trace = new Throwable().fillInStackTrace()
							.getStackTrace();
					String methodName = trace[0].getMethodName();
					String className = trace[0].getClassName();
					ErrorHandler ob = new ErrorHandler();
					ob.showError(error, methodName, className);
				}
				
			try {
				// The index text written here is what the name and photo click handlers parse back
				// to know which row was tapped.
				txtposition.setText(item.get("index"));
				// Odd index values get light grey (229), even values white; a missing or
				// non-numeric index is caught below and leaves the previous background.
				if(Integer.parseInt(item.get("index")) % 2 > 0) {
				   vi.setBackgroundColor(Color.rgb(229,229, 229));
			   }else {
				   vi.setBackgroundColor(Color.rgb(255, 255, 255));
			   }
			} catch (Exception e) {
				e.printStackTrace();
				// Show Error
				String error = e.getMessage();
				StackTraceElement[] trace = new Throwable().fillInStackTrace()
						.getStackTrace();
				String methodName = trace[0].getMethodName();
				String className = trace[0].getClassName();
				ErrorHandler ob = new ErrorHandler();
				ob.showError(error, methodName, className);
			}			
			try {
				// A blank objective hides both the label and the text; a missing key makes trim()
				// throw, and the catch hides both as well.
				if(item.get("MeetingObjective").trim().equals("")){
					lblMeetingAgenda.setVisibility(View.GONE);
					txtMeetingAgenda.setVisibility(View.GONE);
				}else{
					lblMeetingAgenda.setVisibility(View.VISIBLE);
					txtMeetingAgenda.setVisibility(View.VISIBLE);
					txtMeetingAgenda.setText(item.get("MeetingObjective"));
				}
				
			} catch (Exception e) {
				lblMeetingAgenda.setVisibility(View.GONE);
				txtMeetingAgenda.setVisibility(View.GONE);
				e.printStackTrace();
				// Show Error
				String error = e.getMessage();
				StackTraceElement[] trace = new Throwable().fillInStackTrace()
						.getStackTrace();
				String methodName = trace[0].getMethodName();
				String className = trace[0].getClassName();
				ErrorHandler ob = new ErrorHandler();
				ob.showError(error, methodName, className);
			}
			
			// These calls sit outside any try, so a row map missing "CancelStatus" throws out of
			// getView.
			CountryNCity.setText(item.get("CountryNCity"));
			TITLEName.setText(item.get("fullname"));
			DesignationText.setText(item.get("Designation"));
			OrgnisationText.setText(item.get("OrganisationType"));
			MeetingReqId.setText(item.get("Meeting_req_id"));
			PContactId.setText(item.get("contactid"));
			// Only a trimmed value of exactly "My" shows the resend button.
			if(item.get("CancelStatus").trim().equals("My")) {
				txtresend.setVisibility(View.VISIBLE);
			}else {
				txtresend.setVisibility(View.GONE);
			}			
			TITLEName.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {						
					// Four parent hops from the name view reach the row's LinearLayout; the count
					// depends on the nesting in listitemmeetingcancel, and changing it breaks the
					// cast or the lookup.
					LinearLayout PR = (LinearLayout) v.getParent().getParent().getParent().getParent();
					TextView txtposition = (TextView)PR.findViewById(R.id.position);
					// pos is the row's "index" value read back from text, not necessarily the
					// adapter position, and is passed to the dialog along with the full data list.
					int pos=Integer.parseInt(txtposition.getText().toString());
					OpenPopDialogBox objectdail = new OpenPopDialogBox(activity, data, v,pos);							
					objectdail.SetClick();
				}
			});
			pic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The photo sits one level shallower than the name, so three hops reach the
					// same row container.
					LinearLayout PR = (LinearLayout) v.getParent().getParent().getParent();
					TextView txtposition = (TextView)PR.findViewById(R.id.position);
					int pos=Integer.parseInt(txtposition.getText().toString());
					OpenPopDialogBox objectdail = new OpenPopDialogBox(activity, data, v,pos);							
					objectdail.SetClick();
				}				
			});			

			txtresend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
						Intent myIntent = new Intent(activity,RequestForMeeting.class);
						
						
						// The contact id is looked up in the button's direct parent, while the
						// name and request id come from the container five levels up.
						RelativeLayout Rl = (RelativeLayout)v.getParent();
						LinearLayout ll = (LinearLayout)v.getParent().getParent().getParent().getParent().getParent();
						TextView TITLEName = (TextView)ll.findViewById(R.id.TITLEName);
							TextView PContactId = (TextView)Rl.findViewById(R.id.PContactId);					
						
						TextView MeetingReqId = (TextView)ll.findViewById(R.id.MeetingReqId);
						String MeetingReqIdNo = MeetingReqId.getText().toString();
						myIntent.putExtra("MeetingReqId", MeetingReqIdNo);
						// Status is always "Pending" and CallFor is the fixed tag
						// "MeetingCancelActivity"; only the request id, name and contact id vary
						// by row.
						myIntent.putExtra("Status", "Pending");
						myIntent.putExtra("Name", TITLEName.getText().toString());
						myIntent.putExtra("CallFor", "MeetingCancelActivity");
						myIntent.putExtra("PContactId", PContactId.getText().toString());
						activity.startActivity(myIntent);
					
				}
			});			
			return vi;
		}
	
}
