/*
 * Binds a list of participant records, each a map of string fields, to the rows of a participant
 * list and wires up each row's buttons. getView fills a row from its record. It decides which
 * shortlist, meeting-request, SMS and message controls show by combining the record with the
 * adapter-wide event status and callfor flag. SetClick shows the same record in a popup. Click
 * handlers find their row by walking up the view tree and reading hidden position or contact-id
 * text views. They then start activities or run MyTask, which makes one SOAP call off the UI
 * thread to change a shortlist flag or send an SMS. Fields such as item, pic, dialog and
 * MeetingRequest are shared by all rows and hold whatever was set last.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ListViewAdapterForParticipant extends BaseAdapter {

	private Activity activity;
	/**
	 * One map per row. getView, SetClick and the click handlers index it by adapter position, and
	 * the shortlist handlers change the maps in place.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	/**
	 * Built once in the constructor from the application context, so it is non-null after
	 * construction. It is handed each built picture URL together with its target ImageView.
	 */
	public ImageLoader imageLoader;
	/**
	 * Repointed at the current row's image in getView and at the popup's image in SetClick, so it
	 * refers to whichever was set last.
	 */
	ImageView pic = null;
	/**
	 * The last row map read by getView, SetClick or a click handler. Each reader sets it just
	 * before use, so its value only means something within that one call.
	 */
	HashMap<String,String> item;
	/**
	 * The most recently opened SMS or detail dialog. The inner button listeners cancel through
	 * this field rather than through a local variable.
	 */
	Dialog  dialog;
	/**
	 * Set to "1" or "0" by the last shortlist click in any row and null until one happens.
	 */
	String ShortlistingValue=null;
	CheckBox chkShortlist;
	/**
	 * Only the value "1", together with a forthcoming event, shows the in-app message button.
	 */
	String callfor;
	/**
	 * Only "Forthcoming" enables the SMS, meeting-request and callfor-driven controls. Any other
	 * value, including the empty default, takes getView's else branch.
	 */
	String EventStatus="";
	/**
	 * Passed as the IsShortListed extra to both started activities. It is the same value for every
	 * row and is independent of each record's own IsShortList.
	 */
	String IsShortlist="";
	/**
	 * Rebound to each row's view in getView. The listeners act on the View passed to onClick, not
	 * on this field.
	 */
	TextView MeetingRequest;
	TextView MeetingRequestDisable;
	// constructor
	public ListViewAdapterForParticipant(Activity a,ArrayList<HashMap<String, String>> d,String callfors,String eventstatus,String IShort) {
		activity = a;
		data = d;
		callfor=callfors;
		EventStatus=eventstatus;
		// The inflater and the image loader are created once here and reused for every row.
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		this.IsShortlist=IShort;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself as an Integer, not the row map, so callers who need the record
	 * must read data directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given, so any visibility, text or background not set below
		// keeps the value from the record that row last showed.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.listofparticipantitem, null);
	
		TextView Name = (TextView) vi.findViewById(R.id.TITLEName);
		TextView DesignationText = (TextView) vi.findViewById(R.id.DesignationText);		
		TextView Orgnisation = (TextView) vi.findViewById(R.id.OrgnisationText);	
		TextView CityNCountry = (TextView) vi.findViewById(R.id.CityNCountryText);	
		TextView Interestedin= (TextView) vi.findViewById(R.id.InterestedinText);	
		TextView OrgnisationProfile= (TextView) vi.findViewById(R.id.OrgnisationProfileText);		
		TextView BObjective = (TextView) vi.findViewById(R.id.BObjectiveText);
		TextView BObjectiveFullText = (TextView) vi.findViewById(R.id.BObjectiveFullText);
		// Hidden holder of the record's index value. The SMS, name and picture handlers parse it
		// back to choose the record.
		TextView position1= (TextView)vi.findViewById(R.id.position);
		ImageButton smsMessage=(ImageButton)vi.findViewById(R.id.smsMessage);
		// PContactId and ParticipantContactId both carry the trimmed contact id. The shortlist
		// handlers read the first and the message and meeting handlers read the second, each from
		// a different parent.
		TextView PContactId=(TextView) vi.findViewById(R.id.PContactId);
		TextView ParticipantContactId=(TextView) vi.findViewById(R.id.ParticipantContactId);
		TextView ParticipantName=(TextView) vi.findViewById(R.id.ParticipantName);
		TextView InterestedinFullText = (TextView) vi.findViewById(R.id.InterestedinFullText);	
		TextView OrgnisationProfileFullText = (TextView) vi.findViewById(R.id.OrgnisationProfileFullText);	
		
		ImageButton SendAMessageService = (ImageButton) vi.findViewById(R.id.SendAMessage);
		pic = (ImageView) vi.findViewById(R.id.IMGPIC);
		item = new HashMap<String, String>();
		item = data.get(position);
		chkShortlist = (CheckBox) vi.findViewById(R.id.chkShortlist);
		ImageButton Shortlist = (ImageButton) vi.findViewById(R.id.Shortlist);	
		ImageButton Isshortlist = (ImageButton) vi.findViewById(R.id.Isshortlist);
		MeetingRequest = (TextView) vi.findViewById(R.id.MeetingRequest);
		MeetingRequestDisable = (TextView) vi.findViewById(R.id.MeetingRequestDisable);
		
		try{
			// Odd indices get a grey background and even ones white. For example, "3" gives 3 % 2
			// = 1 > 0, so grey; "4" gives 0, so white.
			position1.setText(item.get("index"));
			if(Integer.parseInt(item.get("index"))%2>0)
		       {
				vi.setBackgroundColor(Color.rgb(229, 229, 229));
		        
			  }
			   else
			  {
				   vi.setBackgroundColor(Color.rgb(255, 255, 255));
				  
			  }
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			// The top frame of a fresh Throwable names the current method and class, here getView,
			// and ErrorHandler reports them with the message. A non-numeric index ends up here and
			// the row keeps its recycled background.
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		// These reads sit outside any try block. Every record must carry ContactId and
		// IsShortList, plus MeetingStatus, RequestforMeeting and Mobile when the event is
		// forthcoming. A missing key throws out of getView.
		String s = item.get("Email");	
		String ContactId=item.get("ContactId");
		String IsShortList=item.get("IsShortList");
		String MeetingStatus=item.get("MeetingStatus");
		String RequestforMeeting=item.get("RequestforMeeting");
		PContactId.setText(ContactId.trim());
		ParticipantContactId.setText(ContactId.trim());
		TextView txtpos = (TextView) vi.findViewById(R.id.Posi);
		// Holds the adapter position, unlike position1. The shortlist handlers use it to index
		// data.
		txtpos.setText(String.valueOf(position));
		// Only exactly "1" after trimming shows the filled shortlist button and ticks the
		// checkbox; anything else shows the empty button.
		if(IsShortList.trim().equals("1"))
		{
			Isshortlist.setVisibility(View.VISIBLE);
			Shortlist.setVisibility(View.GONE);
			chkShortlist.setChecked(true);
		}
		else
		{	
			Isshortlist.setVisibility(View.GONE);
			Shortlist.setVisibility(View.VISIBLE);
			chkShortlist.setChecked(false);
		}
		
		/*To Show Message Icon*/	
		if(EventStatus.equals("Forthcoming"))
		{
			 // The SMS icon appears only when the trimmed mobile number is non-empty.
			 if(item.get("Mobile").trim().toString().length()>0)
			 {
				 smsMessage.setVisibility(View.VISIBLE);
			 }
			 else
			 {
				 smsMessage.setVisibility(View.GONE);
			 }
			
			 // A "Self" row hides every meeting and shortlist control, overriding the shortlist
			 // visibility set just above.
			 if(MeetingStatus.equals("Self"))
			 {
				 MeetingRequest.setVisibility(View.GONE);
				 MeetingRequestDisable.setVisibility(View.GONE);
				 chkShortlist.setVisibility(View.GONE);
				 Isshortlist.setVisibility(View.GONE);
				 Shortlist.setVisibility(View.GONE);
			 }
			 else if(MeetingStatus.equals("") && RequestforMeeting.equals("Yes") )
			 {
				 // With no status yet and requests allowed, the active button shows. With no
				 // status and RequestforMeeting other than "Yes", neither meeting view is changed
				 // here.
				 MeetingRequest.setVisibility(View.VISIBLE);
				 MeetingRequestDisable.setVisibility(View.GONE);
			 }
			 else if(MeetingStatus.length()>0)
			 {
				 // With a status present, "Yes" still offers the active button. Otherwise the
				 // disabled view shows, and its background reflects the status.
				 if(RequestforMeeting.equals("Yes") )
				 {
					 MeetingRequestDisable.setVisibility(View.GONE);
					 MeetingRequest.setVisibility(View.VISIBLE);
				 }
				 else 
				 {
					 MeetingRequestDisable.setVisibility(View.VISIBLE);
					 MeetingRequest.setVisibility(View.GONE);
				 }
				
				 // Only these four exact texts change the background. Any other status keeps
				 // whatever drawable the view already had.
				 if(MeetingStatus.equals("Meeting request accepted"))
				 {
					 MeetingRequestDisable.setBackgroundResource(R.drawable.request_accepted_btn);
				 }
				 else if(MeetingStatus.equals("Meeting request cancelled"))
				 {
					 MeetingRequestDisable.setBackgroundResource(R.drawable.request_cancelled_btn);
				 }
				 else if(MeetingStatus.equals("Meeting request sent"))
				 {
					 MeetingRequestDisable.setBackgroundResource(R.drawable.meeting_request_sent_btn);
				 }else if(MeetingStatus.equals("Meeting request declined"))
				 {
					 MeetingRequestDisable.setBackgroundResource(R.drawable.request_declined);
				 }
				 
			 }
			 
			 
			if(callfor.equals("1"))
			{
				 
				SendAMessageService.setVisibility(View.VISIBLE);
				
			}
			else
			{
				SendAMessageService.setVisibility(View.GONE);
			}
		}
		else
		{
			// For past or other events there are no meeting controls, checkbox or SMS icon, but
			// the in-app message button shows. The shortlist buttons keep the state set above.
			MeetingRequest.setVisibility(View.GONE);
			 MeetingRequestDisable.setVisibility(View.GONE);
			chkShortlist.setVisibility(View.GONE);
			SendAMessageService.setVisibility(View.VISIBLE);
			smsMessage.setVisibility(View.GONE);
		}
		RelativeLayout layout = (RelativeLayout) vi.findViewById(R.id.Image);
		RelativeLayout layout1 = (RelativeLayout) vi.findViewById(R.id.RelText);
		LinearLayout LName = (LinearLayout)vi.findViewById(R.id.LName);
		LinearLayout LDesignation = (LinearLayout)vi.findViewById(R.id.LDesignation);
		LinearLayout LOrgnisation = (LinearLayout)vi.findViewById(R.id.LOrgnisation);	
		LinearLayout LCityNCountry = (LinearLayout)vi.findViewById(R.id.LCityNCountry);	
		LinearLayout LIntrestIn= (LinearLayout)vi.findViewById(R.id.LIntrestIn);	
		LinearLayout LOrgnisationProfile= (LinearLayout)vi.findViewById(R.id.LOrgnisationProfile);		
		LinearLayout LBObjective = (LinearLayout)vi.findViewById(R.id.LBObjective);	
		
		try
		{	if(!item.get("picture").equals(""))
			{
				pic.setVisibility(View.VISIBLE);
				// Spaces become %20 and each ~ is replaced by URLS.IMAGES. For example, "~/a
				// b.jpg" becomes URLS.IMAGES followed by "/a%20b.jpg".
				String url=item.get("picture").replace(" ", "%20").replace("~",URLS.IMAGES);
				if(imageLoader!=null)
				{
					imageLoader.DisplayImage(url, pic);
				}	
		
			}
			else
			{
				// An empty picture shows the placeholder, and pic keeps whatever visibility it
				// already had.
				pic.setImageResource(R.drawable.noimage);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
			if(item.get("Name").trim().equals(""))
			{
				LName.setVisibility(View.GONE);
			}else
			{
			    // The name goes both to the visible title and to the hidden ParticipantName, which
			    // the message and meeting handlers read.
			    Name.setText(item.get("Name"));
				ParticipantName.setText(item.get("Name"));
			    LName.setVisibility(View.VISIBLE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
			if(item.get("Interestedin").trim().equals(""))
			{
				LIntrestIn.setVisibility(View.GONE);
			}else
			{ Interestedin.setVisibility(View.VISIBLE);
			  InterestedinFullText.setVisibility(View.GONE);
			  // A grey bold label is prepended as HTML. Html.fromHtml also parses the raw value,
			  // so any markup inside it is rendered.
			  Interestedin.setText(Html.fromHtml("<b><font color='#999999'>"+"Interested In :"+"</font> </b>"+ item.get("Interestedin") ));
			  LIntrestIn.setVisibility(View.VISIBLE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
			if(item.get("Designation").trim().equals(""))
			{
				LDesignation.setVisibility(View.GONE);
			}else
			{
			    DesignationText.setText(item.get("Designation"));
			    LDesignation.setVisibility(View.VISIBLE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
		// An empty organisation hides LOrgnisation, whatever the recycled row showed.
		if(!item.get("Orgnisation").trim().equals(""))
		{
			Orgnisation.setText(item.get("Orgnisation"));
			LOrgnisation.setVisibility(View.VISIBLE);
		}
		else
		{
			LOrgnisation.setVisibility(View.GONE);
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		
		// Opens a send-SMS dialog for this row. The record is chosen from the position1 text four
		// parents up, so the row layout must keep that nesting.
		smsMessage.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog = new Dialog(activity,android.R.style.TextAppearance_Widget_Button);
				dialog.setContentView(R.layout.sendmessage);
				LinearLayout ll= (LinearLayout)v.getParent().getParent().getParent().getParent();
				TextView position = (TextView) ll.findViewById(R.id.position);
				// The record's index value is used as the data position, so index must equal the
				// row's position for the right mobile number to appear.
				int p =Integer.parseInt(position.getText().toString());
				item = new HashMap<String, String>();
				item = data.get(p);
				TextView MobileNumber = (TextView)dialog.findViewById(R.id.MobileNumber);
				TextView MessageText=(TextView) dialog.findViewById(R.id.MessageText);
				ImageButton btnClose= (ImageButton)dialog.findViewById(R.id.btnClose);
			    ImageButton btnSend = (ImageButton)dialog.findViewById(R.id.btnSend);
			    // The number is only prefilled; btnSend reads whatever the dialog field holds at
			    // send time.
			    MobileNumber.setText(item.get("Mobile"));
			    dialog.setCancelable(true);
				btnSend.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						LinearLayout ll= (LinearLayout)v.getParent().getParent();
						TextView Mobile = (TextView)dialog.findViewById(R.id.MobileNumber);
						TextView sMessage=(TextView) dialog.findViewById(R.id.MessageText);
						MyTask task = new MyTask();
						// The mobile is passed as params[0] and the message as params[1], which
						// MyTask maps to MobileNo and msg. The dialog closes at once, and
						// onPostExecute reports the outcome later.
						task.execute(Mobile.getText().toString(),sMessage.getText().toString(),"","Sms");
						dialog.cancel();
					}
					
				});
			    btnClose.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			    dialog.show();
				
			}});
		Name.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The name view sits five parents below the row's root and the picture three, so
				// each handler walks a different depth to reach position1.
				LinearLayout ll= (LinearLayout)v.getParent().getParent().getParent().getParent().getParent();
				TextView position = (TextView) ll.findViewById(R.id.position);
				int p =Integer.parseInt(position.getText().toString());
				SetClick(v,p);
			}});
		pic.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				TextView position = (TextView) ((LinearLayout)v.getParent().getParent().getParent()).findViewById(R.id.position);
				int p =Integer.parseInt(position.getText().toString());
				SetClick(v,p);
			}});
		// Marks the row shortlisted immediately, before the server answers, then sends flag "1".
		Shortlist.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				LinearLayout ll= (LinearLayout)v.getParent();
				TextView ParticipantContactId=(TextView) ll.findViewById(R.id.PContactId);
				
				ImageButton Shortlist = (ImageButton)ll.findViewById(R.id.Shortlist);
				ImageButton Isshortlist = (ImageButton)ll.findViewById(R.id.Isshortlist);
				String PContactId=ParticipantContactId.getText().toString();
				Shortlist.setVisibility(View.GONE);
				Isshortlist.setVisibility(View.VISIBLE);
				ShortlistingValue="1";
				MyTask task = new MyTask();
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				// EventId and the user's own ContactId must already be stored in the default
				// shared preferences. The arguments follow MyTask's order: event, participant,
				// flag, type, user.
				String strEventId=prefs.getString("EventId", null);
				String strConcactId=prefs.getString("ContactId", null); 
				task.execute(strEventId,PContactId,ShortlistingValue,"IsShortList",strConcactId);
				
				 //get the position  
				  TextView txtpos =  (TextView) ll.findViewById(R.id.Posi);				
				// This reads Posi, not position1, so the value is the adapter position.
				int posi= Integer.parseInt(txtpos.getText().toString());
			
				item = new HashMap<String, String>(); 
				item = data.get(posi);
				// Writes the flag into the shared row map so a later rebind in getView shows the
				// new state. Nothing here reverts it based on the server's reply.
				item.put("IsShortList", ShortlistingValue); 
				data.set(posi, item);

			}});
		
		
		
		
		// Mirror of the Shortlist handler: it shows the empty button and sends and stores flag
		// "0".
		Isshortlist.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View v) {
				LinearLayout ll= (LinearLayout)v.getParent();
				TextView ParticipantContactId=(TextView) ll.findViewById(R.id.PContactId);
				CheckBox chkShortlist= (CheckBox) ll.findViewById(R.id.chkShortlist);
				String PContactId=ParticipantContactId.getText().toString();
				ImageButton Shortlist = (ImageButton)ll.findViewById(R.id.Shortlist);
				ImageButton Isshortlist = (ImageButton)ll.findViewById(R.id.Isshortlist);
				Shortlist.setVisibility(View.VISIBLE);
				Isshortlist.setVisibility(View.GONE);
				ShortlistingValue="0";
				MyTask task = new MyTask();
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				String strEventId=prefs.getString("EventId", null);
				String strConcactId=prefs.getString("ContactId", null); 
				task.execute(strEventId,PContactId,ShortlistingValue,"IsShortList",strConcactId);
				 TextView txtpos =  (TextView) ll.findViewById(R.id.Posi);				
					
					int posi= Integer.parseInt(txtpos.getText().toString());
				
					item = new HashMap<String, String>(); 
					item = data.get(posi);
					item.put("IsShortList", ShortlistingValue); 
					data.set(posi, item);
				
			}});
		// Reads the hidden contact id and name two parents up and opens SendMessageActivity with
		// the adapter-wide IsShortlist.
		SendAMessageService.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(activity, SendMessageActivity.class);
				LinearLayout ll= (LinearLayout)v.getParent().getParent();
				TextView ParticipantContactId=(TextView) ll.findViewById(R.id.ParticipantContactId);
				TextView ParticipantName=(TextView) ll.findViewById(R.id.ParticipantName);
				myIntent.putExtra("PContactId",ParticipantContactId.getText().toString());
				myIntent.putExtra("Name",ParticipantName.getText().toString());
				myIntent.putExtra("IsShortListed",IsShortlist);
				activity.startActivity(myIntent);
			}});
		
		MeetingRequest.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Reads this button's row. "OutStanding" must match exactly, including case.
				HashMap<String, String> item = data.get(position);
				if( item.get("PaymentStatus").trim().equals("OutStanding"))
				{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
					builder1.setMessage(Html.fromHtml("<b>"+item.get("Name") +"</b> has payment status 'outstanding' for this event therefore you will not be able to send a meeting request to this person."));
					builder1.setCancelable(true);
					builder1.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									dialog.cancel();
						      }});
					AlertDialog alert11 = builder1.create();
					alert11.show(); 
				}
				else
				{
				// If payment is not outstanding, RequestForMeeting opens with the contact id and
				// name from the button's direct parent and the caller tagged as ListOfParticipant.
				LinearLayout ll= (LinearLayout)v.getParent();
				
			    TextView ParticipantContactId = (TextView) ll.findViewById(R.id.ParticipantContactId);
			    TextView ParticipantName = (TextView) ll.findViewById(R.id.ParticipantName);
				Intent myIntent = new Intent(activity, RequestForMeeting.class);
				myIntent.putExtra("IsShortListed",IsShortlist);
				myIntent.putExtra("Name",ParticipantName.getText().toString());
				myIntent.putExtra("PContactId",ParticipantContactId.getText().toString());
				myIntent.putExtra("CallFor","ListOfParticipant");
				activity.startActivity(myIntent);
				}
			}
			});
		return vi;
	}

	
	
	
	/**
	 * Shows the full record at position in a cancelable popup, including org-profile and
	 * delegate-profile sections the row leaves out. A field's section is hidden when its trimmed
	 * value is empty. A failure while filling one field is reported and skips only that field.
	 */
	public void SetClick(View v,int position)
	{
		dialog = new Dialog(activity,android.R.style.TextAppearance_Widget_Button);
		dialog.setContentView(R.layout.popupviewforparticipants);
		dialog.setCancelable(true);
		LinearLayout LName = (LinearLayout)dialog.findViewById(R.id.LName);
		LName.setVisibility(View.VISIBLE);
		ImageView img = (ImageView)dialog.findViewById(R.id.IMGPIC);
		// The placeholder is set first, so an empty picture leaves noimage showing.
		img.setImageResource(R.drawable.noimage);
		ImageButton btnClose= (ImageButton)dialog.findViewById(R.id.btnClose);
    	TextView Name = (TextView)dialog.findViewById(R.id.TITLEName);
	 	TextView DesignationText = (TextView)dialog.findViewById(R.id.DesignationText);		
	 	TextView Orgnisation = (TextView)dialog.findViewById(R.id.OrgnisationText);	
		TextView CityNCountry = (TextView)dialog.findViewById(R.id.CityNCountryText);	
	 	TextView Interestedin= (TextView)dialog.findViewById(R.id.InterestedinText);	
		TextView OrgnisationProfile= (TextView)dialog.findViewById(R.id.OrgnisationProfileText);		
		TextView BObjective = (TextView)dialog.findViewById(R.id.BObjectiveText);	
		TextView BObjectiveFullText = (TextView)dialog.findViewById(R.id.BObjectiveFullText);
		TextView position1= (TextView)dialog.findViewById(R.id.position);
		TextView InterestedinFullText = (TextView)dialog.findViewById(R.id.InterestedinFullText);	
		TextView OrgnisationProfileFullText = (TextView)dialog.findViewById(R.id.OrgnisationProfileFullText);	
		// Repoints the shared pic field at the popup's image, which is the same view as img.
		pic = (ImageView)dialog.findViewById(R.id.IMGPIC);	
		item = new HashMap<String, String>();
		item = data.get(position);
		RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.Image);
		RelativeLayout layout1 = (RelativeLayout) dialog.findViewById(R.id.RelText);
		LinearLayout LDesignation = (LinearLayout)dialog.findViewById(R.id.LDesignation);
		LinearLayout LOrgnisation = (LinearLayout)dialog.findViewById(R.id.LOrgnisation);	
		LinearLayout LIntrestIn= (LinearLayout)dialog.findViewById(R.id.LIntrestIn);	
		LinearLayout LOrgnisationProfile= (LinearLayout)dialog.findViewById(R.id.LOrgnisationProfile);		
		LinearLayout LBObjective = (LinearLayout)dialog.findViewById(R.id.LBObjective);	
		

		try
		{	if(!item.get("picture").equals(""))
			{
				pic.setVisibility(View.VISIBLE);
				String url=item.get("picture").replace(" ", "%20").replace("~",URLS.IMAGES);
				if(imageLoader!=null)
				{
					imageLoader.DisplayImage(url, pic);
				}	
		
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
			if(item.get("Name").trim().equals(""))
			{
				LName.setVisibility(View.GONE);
			}else
			{
			    Name.setText(item.get("Name"));
			    LName.setVisibility(View.VISIBLE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
			if(item.get("Interestedin").trim().equals(""))
			{
				LIntrestIn.setVisibility(View.GONE);
			}else
			{
			  Interestedin.setVisibility(View.VISIBLE);
			  InterestedinFullText.setVisibility(View.GONE);
			  Interestedin.setText(Html.fromHtml("<b><font color='#999999'>"+"Interested In :"+"</font> </b>"+ item.get("Interestedin") ));
			    LIntrestIn.setVisibility(View.VISIBLE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
			if(item.get("Designation").trim().equals(""))
			{
				LDesignation.setVisibility(View.GONE);
			}else
			{
			    DesignationText.setText(item.get("Designation"));
			    LDesignation.setVisibility(View.VISIBLE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
		if(!item.get("Orgnisation").trim().equals(""))
		{
			Orgnisation.setText(item.get("Orgnisation"));
			LOrgnisation.setVisibility(View.VISIBLE);
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
		// The organisation profile gets a grey bold "Org Profile :" label and shows the short text
		// view, hiding the full-text one.
		if(item.get("OrgProfile").trim().equals(""))
		{
			LOrgnisationProfile.setVisibility(View.GONE);
		}else
		{OrgnisationProfile.setVisibility(View.VISIBLE);
		OrgnisationProfileFullText.setVisibility(View.GONE);
		OrgnisationProfile.setText(Html.fromHtml("<b><font color='#999999'>"+"Org Profile : "+"</font></b>"+ item.get("OrgProfile") ));
		    LOrgnisationProfile.setVisibility(View.VISIBLE);
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
			
		}
		try
		{
		// The delegate profile fills the BObjective section with its own grey label; an empty
		// value hides the whole section.
		if(item.get("DelegateProfile").trim().equals(""))
		{
			LBObjective.setVisibility(View.GONE);
		}else
		{
			BObjectiveFullText.setVisibility(View.GONE);
			BObjective.setVisibility(View.VISIBLE);
			BObjective.setText(Html.fromHtml("<b><font color='#999999'>Delegate Profile : </font></b>"+  item.get("DelegateProfile") ));
		    LBObjective.setVisibility(View.VISIBLE);
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		    String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement [] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
	        
			ErrorHandler err = new ErrorHandler();
	        err.showError(error,method,classname);
		}
	
		btnClose.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	    dialog.show(); 
	}
	/**
	 * Each execute makes one SOAP 1.1 request. params[3] selects the operation: "IsShortList"
	 * expects event id, participant id, flag, type and user contact id; "Sms" expects mobile,
	 * message, an unused slot and type.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		private String URL = URLS.LISTVIEWADAPTERFORPARTICIPANTS; 
		@Override
		protected String doInBackground(String... params) {
			
			String response = null;
			String SOAP_ACTION ="";
			String methodname="";
			String NAMESPACE="http://tempuri.org/";
		
			// The SOAP action is the namespace followed by the method name, for each of the two
			// operations.
			if(params[3].trim().equals("IsShortList"))
			{
		     SOAP_ACTION = "http://tempuri.org/AndroidUpdateShortlistedParti";
		     methodname="AndroidUpdateShortlistedParti";
			}
			else if(params[3].trim().equals("Sms"))
			{
				SOAP_ACTION = "http://tempuri.org/AndroidSendSMS";
			     methodname="AndroidSendSMS";		
			}
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			if(params[3].trim().equals("IsShortList"))
		    {
			// Every value is trimmed before it is sent, so each param used here must be non-null.
			Request.addProperty("IsShortlist",params[2].trim());
			Request.addProperty("partiId",params[1].trim());
			Request.addProperty("ContactId",params[4].trim());
			Request.addProperty("EventId", params[0].trim());
			}
			else if(params[3].trim().equals("Sms"))
			{
				Request.addProperty("msg",params[1].trim());
				Request.addProperty("MobileNo",params[0].trim());
			}
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialise the request in the form ASP.NET web services expect.
			soapEnvelope.dotNet = true; 
			soapEnvelope.setOutputSoapObject(Request);
			// 25,000 ms is 25 seconds.
			int timeOutInMillis=25000;
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,timeOutInMillis);
			// debug keeps the raw request and response text on the transport.
			androidHttpTransport.debug = true;
			try {
				// I/O and parse failures are reported, and execution continues to read bodyIn.
				androidHttpTransport.call(SOAP_ACTION,
						soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
				String error = e.getMessage();
				Throwable stack = new Throwable().fillInStackTrace();
				StackTraceElement [] trace = stack.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
		        
				ErrorHandler err = new ErrorHandler();
		        err.showError(error,method,classname);
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error = e.getMessage();
				Throwable stack = new Throwable().fillInStackTrace();
				StackTraceElement [] trace = stack.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
		        
				ErrorHandler err = new ErrorHandler();
		        err.showError(error,method,classname);
				
			}
			// A fault body or no body yields null, so onPostExecute shows nothing.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {
				
				response = result.toString();
			}
			return response;
		}
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected void onPostExecute(String result) {
			// Only SMS results produce a dialog. Shortlist responses are ignored because the row
			// was already updated on click.
			if(result!=null)
			{
			if(result.contains("AndroidSendSMSResult"))
			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
				
				// Checks the text form of the result object for the property and its value. A body
				// whose AndroidSendSMSResult is Yes contains "AndroidSendSMSResult=Yes" and shows
				// success; any other value shows the error text.
				if(result.contains("AndroidSendSMSResult=Yes"))
				{
				builder1.setMessage("Message has been sent.");
				}
				else 
				{
					builder1.setMessage("Error in process");
				}
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
					        }});
				AlertDialog alert11 = builder1.create();
				alert11.show(); 
			}
				}
			
			
		}
	
}
}
