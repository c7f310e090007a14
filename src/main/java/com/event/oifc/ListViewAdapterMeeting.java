/*
 * Builds the rows of a meeting-request list from a list of string maps, one map per row, and wires
 * each row's buttons to start other screens. getView inflates or reuses a row and fills it from
 * the map at that position. It then picks the received or sent button panel using the mode string
 * given to the constructor. The click handlers do not use the position that getView captured.
 * Instead they climb a fixed number of parents from the clicked view and read ids back from text
 * views in the row, so they depend on how the row layout is nested. Some handlers also set
 * GlobalClass.CurrentActivity before they start MeetingRequestCancelNAccept.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapterMeeting extends BaseAdapter{

	private Activity activity;
	/**
	 * Only the reference is kept, not a copy, so getCount reads the size of the caller's list each
	 * time it is called.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;
	public ImageLoader imageLoader;
	ImageView pic = null;
	/**
	 * getView selects the button panel with the trimmed words "Received" or "Sent", while the
	 * click handlers compare this value without trimming.
	 */
	String callfor;
	/**
	 * Both item and pic are overwritten on every getView call, so they hold only the most recently
	 * bound row; the handlers read from the clicked view instead.
	 */
	HashMap<String, String> item;
	TextView  MeetingRequest,MeetingRequestDisable;
	CheckBox chkShortlist;
	
	public ListViewAdapterMeeting(Activity a, ArrayList<HashMap<String, String>> delegateList,String c) {
		activity = a;
		data=delegateList;
		callfor = c;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader per adapter, built on the application context rather than on the activity.
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the row's map; a caller
		// that needs the data must index the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
  
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;

        // A recycled row keeps every text and visibility set for its earlier row unless a step
        // below overwrites it. Inflating with no parent means the root layout parameters from the
        // XML are not applied.
        if(convertView==null)
        	vi = inflater.inflate(R.layout.listitemmeeting, null);
        
        Button txtconfirm=(Button)vi.findViewById(R.id.txtconfirm);
        final TextView TITLEName=(TextView)vi.findViewById(R.id.TITLEName);
        TextView PContactId=(TextView)vi.findViewById(R.id.PContactId);
        TextView DesignationText=(TextView)vi.findViewById(R.id.DesignationText);
        TextView OrgnisationText=(TextView)vi.findViewById(R.id.OrgnisationText);
        TextView CountryNCity=(TextView)vi.findViewById(R.id.CountryNCity); 
        TextView txtDate=(TextView)vi.findViewById(R.id.txtDate); 
        TextView txtTime=(TextView)vi.findViewById(R.id.txtTime); 
        TextView txtvenue=(TextView)vi.findViewById(R.id.txtvenue); 
        TextView txtSentmeetingId=(TextView)vi.findViewById(R.id.txtSentmeetingId);
        TextView txtRecmeetingId=(TextView)vi.findViewById(R.id.txtRecmeetingId); 
        Button txtRecCancel = (Button)vi.findViewById(R.id.txtRecCancel);
        Button txtReschedule=(Button)vi.findViewById(R.id.txtReschedule);
        Button txtsentCancel = (Button)vi.findViewById(R.id.txtsentCancel);
        Button txtsentRes = (Button)vi.findViewById(R.id.txtsentRes);
        TextView txtReserved= (TextView)vi.findViewById(R.id.txtReserved); 
        TextView txtposition=(TextView)vi.findViewById(R.id.position);
        TextView txtMeetingAgenda=(TextView)vi.findViewById(R.id.txtMeetingAgenda); 
        TextView lblMeetingAgenda=(TextView)vi.findViewById(R.id.lblMeetingAgenda); 
        
        pic=(ImageView)vi.findViewById(R.id.IMGPIC);
        pic=(ImageView)vi.findViewById(R.id.IMGPIC);
        
        item = new HashMap<String, String>();
        item =data.get(position);        
     
        
        try{
        	// The index value, not the adapter position, is shown here, and the title and photo
        	// handlers later parse it back. For example, index "3" gives 3 % 2 = 1 and a grey row,
        	// while "4" gives white. A null or non-numeric index throws and is reported, which
        	// leaves the recycled colour in place.
        	txtposition.setText(item.get("index"));
        	// Shade odd rows grey
        	if(Integer.parseInt(item.get("index"))%2 > 0)
        		vi.setBackgroundColor(Color.rgb(229, 229, 229));
        	else
        		vi.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        catch (Exception e) {
        	 e.printStackTrace();
    		 String error = e.getMessage();
			 // A Throwable created here has this getView as its top frame, so the reported method
			 // and class are this method and this adapter.
			 String method = new Throwable().fillInStackTrace().getStackTrace()[0].getMethodName();
			 String classname = new Throwable().fillInStackTrace().getStackTrace()[0].getClassName();
			 ErrorHandler err = new ErrorHandler();
			 err.showError(error,method,classname);
		}
        try{
        	// A null MeetingObjective throws here. The catch then hides both agenda views, just as
        	// for an empty value, but it also reports an error.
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
        // Any exception in this block stops the remaining fields and the button visibility,
        // leaving whatever a recycled row had; a missing photograph or MeetingOn does not throw.
        try{
        	pic.setVisibility(View.VISIBLE);
        	// Every space becomes %20 and every "~" is replaced by URLS.IMAGES. A null photograph
        	// gives an empty URL, which is still passed to the loader.
        	String url=item.get("photograph")==null ? "" : item.get("photograph").replace(" ", "%20").replace("~",URLS.IMAGES);
        	if(imageLoader!=null)
        		imageLoader.DisplayImage(url, pic);
        	TITLEName.setText(item.get("fullname"));
        	DesignationText.setText(item.get("Designation"));
        	OrgnisationText.setText(item.get("OrganisationType"));
        	String Time = "", Date ="";  
        	String strMeetingOn = item.get("MeetingOn")==null ? "" : item.get("MeetingOn");
        	// Date is the text before the first comma, and Time skips the comma plus the six
        	// characters after it. For example, "AB,123456CD" gives Date "AB" and Time "CD". With
        	// no comma, both stay empty; with fewer than six characters after the comma, the
        	// substring throws and this block ends.
        	if(strMeetingOn.contains(","))
        		Date = strMeetingOn.substring(0, strMeetingOn.indexOf(","));
        	if(strMeetingOn.contains(","))
        		Time = strMeetingOn.substring(strMeetingOn.indexOf(",")+7);
        	
        	CountryNCity.setText(item.get("CountryNCity"));
        	txtDate.setText(Date);
        	txtTime.setText(Time);
        	txtvenue.setText(item.get("Venue"));
        	txtvenue.setText(item.get("Venue"));
            txtSentmeetingId.setText(item.get("Meeting_req_id"));
        	txtRecmeetingId.setText(item.get("Meeting_req_id"));
        	PContactId.setText(item.get("contactid"));
        	      	
        	// Only the trimmed words "Received" and "Sent" are handled; any other mode leaves both
        	// panels and every button as the inflated or recycled row had them.
        	if(callfor.trim().equals("Received"))
        	{
        		txtReschedule.setVisibility(View.VISIBLE);
        		LinearLayout RequestReceived = (LinearLayout)vi.findViewById(R.id.RequestReceived);
        		LinearLayout RequestSent = (LinearLayout)vi.findViewById(R.id.RequestSent);
            	RequestReceived.setVisibility(View.VISIBLE);  
            	RequestSent.setVisibility(View.GONE);
            	
            	// An accepted meeting never shows confirm; the venue check below keeps that.
            	if(item.get("AcceptStatus").trim().equals("Accepted"))
            	{
            		txtconfirm.setVisibility(View.GONE);
            	}
            	else
            		txtconfirm.setVisibility(View.VISIBLE);
            	
            	// A venue flag of "1" hides confirm and shows reschedule plus the reserved notice.
            	// Any other value hides both and shows confirm unless accepted.
            	if(item.get("IsVenueOccupied").trim().equals("1"))
            	{
            		txtconfirm.setVisibility(View.GONE);
            		txtReschedule.setVisibility(View.VISIBLE);
            		txtReserved.setVisibility(View.VISIBLE);
            	}
            	else
            	{
            		txtReschedule.setVisibility(View.GONE);
            		txtconfirm.setVisibility(item.get("AcceptStatus").trim().equals("Accepted") ? View.GONE : View.VISIBLE);
            		txtReserved.setVisibility(View.GONE);
            	}
        	}
        	else if(callfor.trim().equals("Sent"))
        	{
        		// Sent rows hide the reserved notice and the reschedule button, either of which a
        		// recycled received row may have left visible.
        		txtReserved.setVisibility(View.GONE);
        		txtReschedule.setVisibility(View.GONE);
        		LinearLayout RequestReceived = (LinearLayout)vi.findViewById(R.id.RequestReceived);
        		LinearLayout RequestSent = (LinearLayout)vi.findViewById(R.id.RequestSent);
            	RequestReceived.setVisibility(View.GONE);
            	RequestSent.setVisibility(View.VISIBLE);           	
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
				LinearLayout line;
				TextView position ;
				
				// Climbs four parents from the title to the container that holds the position
				// view; the cast fails if the layout nesting changes. The number passed to the
				// dialog is the index text, so "3" becomes 3 whatever getView's position was.
				line=(LinearLayout)v.getParent().getParent().getParent().getParent();					
				position =(TextView)line.findViewById(R.id.position);
				int p =Integer.parseInt(position.getText().toString());
				OpenPopDialogBox objectdail = new OpenPopDialogBox(activity,data,v,p);
				objectdail.SetClick();
			}
        });
        pic.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{				
				LinearLayout line;
				TextView position ;
				
				// The photo sits one level shallower than the title, so three parents reach the
				// same container.
				line=(LinearLayout)v.getParent().getParent().getParent();					
				position =(TextView)line.findViewById(R.id.position);
				int p = Integer.parseInt(position.getText().toString());
				OpenPopDialogBox objectdail = new OpenPopDialogBox(activity,data,v,p);
				objectdail.SetClick();
			}
        	
        });
        txtconfirm.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) {
				LinearLayout parent=(LinearLayout)v.getParent();				
				// The view six parents up is cast to the row's RelativeLayout, and the received
				// meeting id and contact id are looked up in it; the id is passed as a
				// CharSequence and the contact id as a String.
				RelativeLayout Rl=(RelativeLayout)v.getParent().getParent().getParent().getParent().getParent().getParent();				
				TextView txtRecmeetingId=(TextView)Rl.findViewById(R.id.txtRecmeetingId);
				TextView PContactId=(TextView)Rl.findViewById(R.id.PContactId);
				Intent myIntent = new Intent(activity, MeetingRequestCancelNAccept.class);  
            	myIntent.putExtra("MeetingReqId", txtRecmeetingId.getText());
            	myIntent.putExtra("Status", "Accepted");
            	myIntent.putExtra("Name","");
            	myIntent.putExtra("PContactId", PContactId.getText().toString());
            	activity.startActivity(myIntent);  
			}
        });
        
        txtReschedule.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(activity, RequestForMeeting.class);  
            	LinearLayout li=(LinearLayout)v.getParent();
            	RelativeLayout Rl=(RelativeLayout)v.getParent().getParent().getParent().getParent().getParent().getParent();				
				// Unlike in the confirm handler, the meeting id is looked up only inside the
				// button's immediate parent, so txtRecmeetingId must share that parent with the
				// reschedule button.
				TextView txtRecmeetingId=(TextView)li.findViewById(R.id.txtRecmeetingId);
            	TextView TITLEName=(TextView)Rl.findViewById(R.id.TITLEName);
            	TextView PContactId=(TextView)Rl.findViewById(R.id.PContactId);
            	myIntent.putExtra("MeetingReqId",txtRecmeetingId.getText());
            	myIntent.putExtra("IsShortListed","0");
            	myIntent.putExtra("Status", "Cancel");
            	myIntent.putExtra("Name",TITLEName.getText());
            	// This comparison is untrimmed, so any mode other than exactly "Received",
            	// including " Received", sends the sent-activity name.
            	if(callfor.equals("Received"))
            		myIntent.putExtra("CallFor","MeetingRequestReceivedActivity");
            	else
            		myIntent.putExtra("CallFor","MeetingRequestSentActivity");
            	
            	myIntent.putExtra("PContactId", PContactId.getText().toString());
            	activity.startActivity(myIntent);  
			}
        });
        
        txtsentRes.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(activity, RequestForMeeting.class);
				RelativeLayout Rl=(RelativeLayout)v.getParent().getParent().getParent().getParent().getParent().getParent();
				LinearLayout line=(LinearLayout)v.getParent();
				// The sent meeting id is looked up in the button's immediate parent, while the
				// contact id and title come from the row root six levels up.
				TextView txtmeetingId=(TextView)line.findViewById(R.id.txtSentmeetingId);
            	TextView PContactId=(TextView)Rl.findViewById(R.id.PContactId);
            	TextView TITLEName=(TextView)Rl.findViewById(R.id.TITLEName);
            	myIntent.putExtra("MeetingReqId",txtmeetingId.getText());            	
            	myIntent.putExtra("IsShortListed","0");
            	myIntent.putExtra("Status", "Cancel");
            	myIntent.putExtra("Name",TITLEName.getText());
            	if(callfor.equals("Received"))
            		myIntent.putExtra("CallFor","MeetingRequestReceivedActivity");
            	else
            		myIntent.putExtra("CallFor","MeetingRequestSentActivity");
            	myIntent.putExtra("PContactId", PContactId.getText().toString());
            	activity.startActivity(myIntent);  
			}
        });
        
        txtRecCancel.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{				
				RelativeLayout Rl=(RelativeLayout)v.getParent().getParent().getParent().getParent().getParent().getParent();
				LinearLayout line=(LinearLayout)v.getParent();				
				TextView txtRecmeetingId=(TextView)line.findViewById(R.id.txtRecmeetingId);
            	TextView PContactId=(TextView)Rl.findViewById(R.id.PContactId);                	                	
            	// The global current-activity value is set only in Received mode; otherwise it
            	// keeps whatever was assigned earlier. The received id is sent with the status
            	// "Decline".
            	if(callfor.equals("Received"))
            		GlobalClass.CurrentActivity = "MeetingRequestReceivedActivity";         	
            	
            	Intent myIntent = new Intent(activity, MeetingRequestCancelNAccept.class);  
            	myIntent.putExtra("MeetingReqId", txtRecmeetingId.getText());
            	myIntent.putExtra("Status", "Decline");            	
            	myIntent.putExtra("Name","");
            	myIntent.putExtra("PContactId", PContactId.getText().toString());
            	activity.startActivity(myIntent);
        	}
        });
        
        txtsentCancel.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{				
				RelativeLayout Rl=(RelativeLayout)v.getParent().getParent().getParent().getParent().getParent().getParent();
				TextView txtSentmeetingId=(TextView)Rl.findViewById(R.id.txtSentmeetingId);
				LinearLayout parent=(LinearLayout)v.getParent();
				// Unlike the received cancel, this handler always sets the global value before it
				// starts the screen. It also reads the sent id from the row root rather than from
				// the button's immediate parent.
				if(callfor.equals("Received"))
            		GlobalClass.CurrentActivity = "MeetingRequestReceivedActivity";
				else
					GlobalClass.CurrentActivity = "MeetingRequestCancelNAccept";
            	TextView PContactId=(TextView)Rl.findViewById(R.id.PContactId);
            	
            	Intent myIntent = new Intent(activity, MeetingRequestCancelNAccept.class);  
            	myIntent.putExtra("MeetingReqId", txtSentmeetingId.getText());
            	myIntent.putExtra("Status", "Cancel");
            	myIntent.putExtra("Name","");
            	myIntent.putExtra("PContactId", PContactId.getText().toString());
            	activity.startActivity(myIntent);
        	}
        });
               
        return vi;
    }
      
}
