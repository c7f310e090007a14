/*
 * Binds scheduled-meeting rows from a list of string maps, one map per row, and wires each row's
 * name, photo, reschedule and cancel buttons to other screens. getView reuses or inflates a row,
 * shades it by its index and fills in the person and meeting fields. It also shows or hides the
 * agenda and concurrent-event sections according to whether those values are blank. The click
 * handlers climb a fixed number of parents from the clicked view and read the meeting id, contact
 * id and name back from the row's text views, so they depend on how the layout is nested.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListviewScheduledMeetingAdapter extends BaseAdapter{
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;
	public ImageLoader imageLoader;
	ImageView pic = null;
	String callfor;
	HashMap<String, String> item;
	TextView  MeetingRequest,MeetingRequestDisable;
	CheckBox chkShortlist;

	public ListviewScheduledMeetingAdapter(Activity a, ArrayList<HashMap<String, String>> delegateList,String c) {
		activity = a;
		data=delegateList;
		callfor = c;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
  
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;

        // A reused row keeps the texts and visibilities of its earlier row unless a later step
        // overwrites them. If an early field throws inside the try block below, the agenda and
        // concurrent-event views stay as they were.
        if(convertView==null)
        	vi = inflater.inflate(R.layout.scheduledmeetingitem, null);
        
        final TextView TITLEName=(TextView)vi.findViewById(R.id.TITLEName);
        TextView DesignationText=(TextView)vi.findViewById(R.id.DesignationText);
        TextView OrgnisationText=(TextView)vi.findViewById(R.id.OrgnisationText);
        TextView CountryNCity=(TextView)vi.findViewById(R.id.CountryNCity);
        TextView txtDate=(TextView)vi.findViewById(R.id.txtDate);
        TextView txtTime=(TextView)vi.findViewById(R.id.txtTime);
        TextView txtvenue=(TextView)vi.findViewById(R.id.txtvenue);
        TextView txtmeetingId=(TextView)vi.findViewById(R.id.txtmeetingId);
        Button txtCancel=(Button)vi.findViewById(R.id.txtCancel);
        TextView PContactId=(TextView)vi.findViewById(R.id.PContactId);
        Button ReSchedule=(Button)vi.findViewById(R.id.txtResch);
        
        TextView txtconEvent=(TextView)vi.findViewById(R.id.txtconEvent);
        TextView lblconEvent=(TextView)vi.findViewById(R.id.lblconEvent);
        TextView txtposition=(TextView)vi.findViewById(R.id.position);
        
        TextView txtMeetingAgenda=(TextView)vi.findViewById(R.id.txtMeetingAgenda); 
        TextView lblMeetingAgenda=(TextView)vi.findViewById(R.id.lblMeetingAgenda); 
        
        pic=(ImageView)vi.findViewById(R.id.IMGPIC);
        
        item = new HashMap<String, String>();
        item =data.get(position);        
        // This parse sits outside any try, so a null or non-numeric index throws out of getView.
        // For example, "5" gives 1 and a grey row, while "6" gives 0 and a white row.
        int result = Integer.parseInt(item.get("index"))%2;
        
        txtposition.setText(item.get("index"));
        // Shade odd rows grey
        if(result > 0)
    		vi.setBackgroundColor(Color.rgb(229, 229, 229));
    	else
    		vi.setBackgroundColor(Color.rgb(255, 255, 255));
       
        try{          
        	pic.setVisibility(View.VISIBLE);
        	// Every space becomes %20 and every "~" becomes URLS.IMAGES; a null photograph gives
        	// an empty URL that is still passed to the loader.
        	String url=item.get("photograph")==null ? "" : item.get("photograph").replace(" ", "%20").replace("~",URLS.IMAGES);
        	if(imageLoader!=null)
        		imageLoader.DisplayImage(url, pic);
        	TITLEName.setText(item.get("Name"));
        	DesignationText.setText(item.get("Designation"));
        	OrgnisationText.setText(item.get("OrganisationType"));
        	String Time = "", Date ="";
        	
        	String strMeetingOn = item.get("MeetingOn")==null ? "" : item.get("MeetingOn");
        	// Date is the text before the first comma, and Time is what follows the comma plus six
        	// more characters, so "AB,123456CD" gives "AB" and "CD". Too short a tail throws,
        	// which skips the remaining fields and both optional sections.
        	if(strMeetingOn.contains(","))
        		Date = strMeetingOn.substring(0, strMeetingOn.indexOf(","));
        	if(strMeetingOn.contains(","))
        		Time = strMeetingOn.substring(strMeetingOn.indexOf(",")+7);
        
        	CountryNCity.setText(item.get("CountryNCity"));
        	txtDate.setText(Date);
        	txtTime.setText(Time);
        	txtvenue.setText(item.get("Venue"));
        	txtmeetingId.setText(item.get("Meeting_req_id"));
        	PContactId.setText(item.get("contactid"));
        	
        	
        	// This try is nested so that a null MeetingObjective only hides and reports the
        	// agenda, and the concurrent-event step below still runs.
        	try{
        	if(item.get("MeetingObjective").trim().equals("")){
        		lblMeetingAgenda.setVisibility(View.GONE);
        		txtMeetingAgenda.setVisibility(View.GONE);
        	}
        	else{
        		lblMeetingAgenda.setVisibility(View.VISIBLE);
        		txtMeetingAgenda.setVisibility(View.VISIBLE);
        		txtMeetingAgenda.setText(item.get("MeetingObjective"));
        	}
        
        }
        catch (Exception e) {
        	lblMeetingAgenda.setVisibility(View.GONE);
    		txtMeetingAgenda.setVisibility(View.GONE);
        	
        	 e.printStackTrace();
    		 String error = e.getMessage();
			 String method = new Throwable().fillInStackTrace().getStackTrace()[0].getMethodName();
			 String classname = new Throwable().fillInStackTrace().getStackTrace()[0].getClassName();
			 ErrorHandler err = new ErrorHandler();
			 err.showError(error,method,classname);
		}
        	
        	
        	// A missing value hides the concurrent-event views like an empty one.
        	if(item.get("ConcurrentEvent")==null || item.get("ConcurrentEvent").trim().equals(""))
        	{
        		txtconEvent.setVisibility(View.GONE);
        		lblconEvent.setVisibility(View.GONE);
        	}
        	else
        	{
        		txtconEvent.setVisibility(View.VISIBLE);
        		try{
        		// Shows the value without its first character, so "xABC" becomes "ABC". The label
        		// is made visible after this step whether or not the inner try failed.
        		txtconEvent.setText(item.get("ConcurrentEvent").substring(1));
        		}
        		 catch (Exception e) {
        			 e.printStackTrace();
        	  		 String error = e.getMessage();
        			 String method = new Throwable().fillInStackTrace().getStackTrace()[0].getMethodName();
        			 String classname = new Throwable().fillInStackTrace().getStackTrace()[0].getClassName();
        			 ErrorHandler err = new ErrorHandler();
        			 err.showError(error,method,classname);
        		 }
        		lblconEvent.setVisibility(View.VISIBLE);
        	}
        }
        catch (Exception e) {
        	 e.printStackTrace();
    		 String error = e.getMessage();
			 String method = new Throwable().fillInStackTrace().getStackTrace()[0].getMethodName();
			 String classname = new Throwable().fillInStackTrace().getStackTrace()[0].getClassName();
			 ErrorHandler err = new ErrorHandler();
			 err.showError(error,method,classname);
		}
        
        TITLEName.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				LinearLayout l;
				TextView position ;
				
				// Six parents up from the title is the container that holds the position view. Its
				// text, the row's index, is what the dialog receives; the photo handler needs only
				// four levels to reach it.
				l=(LinearLayout)v.getParent().getParent().getParent().getParent().getParent().getParent();					
				position =(TextView)l.findViewById(R.id.position);
				int p = Integer.parseInt(position.getText().toString());
				OpenPopDialogBox objectdail = new OpenPopDialogBox(activity,data,v,p);
				objectdail.SetClick();
			}
        });
        pic.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) {
				LinearLayout lr;
				TextView position ;
				
				lr=(LinearLayout)v.getParent().getParent().getParent().getParent();					
				position =(TextView)lr.findViewById(R.id.position);
				int p = Integer.parseInt(position.getText().toString());
				OpenPopDialogBox objectdail = new OpenPopDialogBox(activity,data,v,p);
				objectdail.SetClick();
			}
        	
        });
        
        ReSchedule.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) {
				// The meeting id and contact id are looked up only in the button's immediate
				// parent, so they must share that container with the button. The name comes from
				// the container four levels up.
				LinearLayout ll=(LinearLayout)v.getParent();
				LinearLayout ll1=(LinearLayout)v.getParent().getParent().getParent().getParent();
				TextView txtmeetingId=(TextView)ll.findViewById(R.id.txtmeetingId);
				TextView PContactId=(TextView)ll.findViewById(R.id.PContactId);
				TextView TITLEName=(TextView)ll1.findViewById(R.id.TITLEName);
				Intent myIntent = new Intent(activity, RequestForMeeting.class);  
            	myIntent.putExtra("MeetingReqId", txtmeetingId.getText());
            	myIntent.putExtra("Status", "Cancel");
            	myIntent.putExtra("Name",TITLEName.getText());
            	// This CallFor value is fixed, unlike the meeting-request adapter, which chooses
            	// the value from its mode.
            	myIntent.putExtra("CallFor","ScheduledMeetingActivity");
            	myIntent.putExtra("PContactId", PContactId.getText().toString());
            	activity.startActivity(myIntent);
			}
        });
        
        txtCancel.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{				
				LinearLayout ll=(LinearLayout)v.getParent();
				LinearLayout ll1=(LinearLayout)v.getParent().getParent().getParent().getParent();
				TextView txtmeetingId=(TextView)ll.findViewById(R.id.txtmeetingId);
				TextView PContactId=(TextView)ll.findViewById(R.id.PContactId);
				TextView TITLEName=(TextView)ll1.findViewById(R.id.TITLEName);
				// Set before the cancel screen starts. Unlike the reschedule handler, this one
				// sends the name as a String.
				GlobalClass.CurrentActivity = "ScheduledMeetingActivity";
                Intent myIntent = new Intent(activity, MeetingRequestCancelNAccept.class);  
            	myIntent.putExtra("MeetingReqId", txtmeetingId.getText());
            	myIntent.putExtra("Status", "Cancel");
            	myIntent.putExtra("Name",TITLEName.getText().toString());            	
            	myIntent.putExtra("PContactId", PContactId.getText().toString());
            	activity.startActivity(myIntent);
        	}
        });
               
        return vi;
    }

}
