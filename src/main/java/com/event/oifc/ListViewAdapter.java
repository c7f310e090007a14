/*
 * Turns a list of string maps into list rows, picking one of four row layouts from the mode string
 * given to the constructor. getView inflates a layout only when no recycled view is passed in,
 * then looks up the title, date and image views and fills them from the map at that position. In
 * the default mode it splits the row width between image and text by layout weights, depending on
 * whether a picture path is present; in "MySchedule" mode it also fills venue, agenda and timing
 * and stripes rows by index. Failures while filling are reported through ErrorHandler, and the row
 * is still returned.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * One map per row, keyed by field names such as "title", "showdate" and "picture"; its size is
	 * the row count.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	ImageView pic = null;
	/**
	 * Mode string fixed for the adapter's lifetime; it is compared after trim() when choosing the
	 * layout but as given in the later branches.
	 */
	private String callfor;
	
	public ListViewAdapter(Activity a, ArrayList<HashMap<String, String>> d,
			String c) {
		activity = a;
		data = d;
		this.callfor = c;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());

	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the row map; row data is read from the data list directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		if (convertView == null) {
			
			// The layout is chosen only for a fresh row; a recycled view is reused unchanged,
			// which matches because the mode never changes.
			if (callfor.trim().equals("DiscussionReplies")) {
				vi = inflater.inflate(R.layout.multilinelist_item, null);
			}
			else if (callfor.trim().equals("EmailMessage")||callfor.trim().equals("SMSMessage")) {
				vi = inflater.inflate(R.layout.b2blistitem, null);
			}
			else if (callfor.trim().equals("MySchedule")) {
				vi = inflater.inflate(R.layout.myschedules, null);
			}
			else {
				vi = inflater.inflate(R.layout.list_item, null);
			}
		}
		TextView view; 
			view = (TextView) vi.findViewById(R.id.txtPostedBy);
			
		
		TextView title = (TextView) vi.findViewById(R.id.TITLE); // title
																	
		TextView showdate = (TextView) vi.findViewById(R.id.SHOWDATE);

		// Overwritten on every getView call, so it holds the image view of the row bound most
		// recently.
		pic = (ImageView) vi.findViewById(R.id.IMGPIC); // thumb image

		HashMap<String, String> nw = new HashMap<String, String>();
		nw = data.get(position);
		if (callfor.equals("DiscussionReplies")||callfor.equals("EmailMessage")||callfor.equals("SMSMessage")||callfor.equals("MySchedule")) {
		      // do Nothing
		}else {
			RelativeLayout layoutImage = (RelativeLayout) vi.findViewById(R.id.Image);
			RelativeLayout layoutTitleDate = (RelativeLayout) vi.findViewById(R.id.TitleDate);						
			// These casts require both RelativeLayouts to sit directly inside a LinearLayout,
			// since weight is a LinearLayout parameter.
			LinearLayout.LayoutParams TitleDate = (LinearLayout.LayoutParams) layoutTitleDate.getLayoutParams();
			LinearLayout.LayoutParams Image = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
		try {
			if (nw.containsKey("picture")) {
				// An empty path gives the text area all the width (1.0 and 0.0); a non-empty one
				// splits it 0.75 to text and 0.25 to image.
				if (nw.get("picture").equals("")) {
				TitleDate.weight=1.00f;
				Image.weight=0.00f;				
				}else {
				

					pic.setVisibility(View.VISIBLE);
					String test = nw.get("picture");
					// Spaces become %20, so "a b.jpg" is requested as "a%20b.jpg".
					String picName = test.replace(" ", "%20");

					/** Start Loading Image */
					if (imageLoader != null)
						imageLoader.DisplayImage(picName, pic);
					/** End Loading Image */
					TitleDate.weight=0.75f;
					Image.weight=0.25f;			

				}
			}
		} catch (Exception e) {
			// On any failure the row falls back to the no-image weights.
			TitleDate.weight=1.00f;
			Image.weight=0.00f;	
			e.printStackTrace();
			String error = e.getMessage();
			// trace[0] of a new Throwable is this getView frame, so the reported method and class
			// are where the error was caught, not where it was thrown.
			StackTraceElement[] trace = new Throwable().fillInStackTrace()
					.getStackTrace();
			String methodName = trace[0].getMethodName();
			String className = trace[0].getClassName();
			ErrorHandler ob = new ErrorHandler();
			ob.showError(error, methodName, className);
		}
		}
		if (callfor.equals("MySchedule")) {
			TextView txtEngage = (TextView)vi.findViewById(R.id.txtEngage);
			TextView time = (TextView)vi.findViewById(R.id.time);
			TextView venue = (TextView)vi.findViewById(R.id.venue);
			TextView slotdate = (TextView)vi.findViewById(R.id.slotdate);
			TextView MeetingTitle = (TextView)vi.findViewById(R.id.MeetingTitle);
			// "index" must be a numeric string here, since this block has no try; odd values get
			// light grey (229), even values white, so "3" gives grey.
			if(Integer.parseInt(nw.get("index")) % 2 > 0) {
		     vi.setBackgroundColor(Color.rgb(229,229, 229));
		   }else {
		     vi.setBackgroundColor(Color.rgb(255, 255, 255));
		   }
			venue.setText(nw.get("Venue"));
			if(nw.get("MeetingStatus").trim().length() > 0){
				MeetingTitle.setVisibility(View.VISIBLE);
				MeetingTitle.setText( nw.get("MeetingStatus"));
			}else{
				MeetingTitle.setVisibility(View.GONE);
			}
			// "0" hides the photo; any other value loads "picture" and shows it.
			if(nw.get("AvailableforMeeting").equals("0")){
				pic.setVisibility(View.GONE);
			}else{
				/** Start Loading Image */
				if (imageLoader != null){
					String test = nw.get("picture");
					String picName = test.replace(" ", "%20");
					imageLoader.DisplayImage(picName, pic);
				}
				pic.setVisibility(View.VISIBLE);
			/** End Loading Image */
			}
			if(nw.get("Agenda").trim().equals("")){
				txtEngage.setText(nw.get("Agenda"));
			}else {
				// The text marker "ltBr / gt" is swapped for a <Br /> tag and parsed as HTML, so
				// it renders as a line break.
				if (nw.get("Agenda").contains("ltBr / gt")) {
					txtEngage.setText(Html.fromHtml(nw.get("Agenda").replace("ltBr / gt", "<Br />")));	
				}else {
					txtEngage.setText(nw.get("Agenda"));
				}
				
			}
			slotdate.setText(nw.get("Timing"));
			slotdate.setVisibility(View.VISIBLE);
		}
		try {
			// Message modes prefix the poster: PostedBy "Admin" and showdate "D" give "By :
			// Admin,D".
			if (callfor.equals("EmailMessage")||callfor.equals("SMSMessage")) {
				showdate.setText("By : " + nw.get("PostedBy") + "," + nw.get("showdate"));
			}else {
				showdate.setText(nw.get("showdate"));	
			}
			
			// The title is parsed as HTML, so tags in it are rendered rather than shown as text.
			title.setText(Html.fromHtml(nw.get("title")));
		} catch (Exception e) {
			e.printStackTrace();
			String error = e.getMessage();
			StackTraceElement[] trace = new Throwable().fillInStackTrace()
					.getStackTrace();
			String methodName = trace[0].getMethodName();
			String className = trace[0].getClassName();
			ErrorHandler ob = new ErrorHandler();
			ob.showError(error, methodName, className);
		}

		return vi;
	}
}
