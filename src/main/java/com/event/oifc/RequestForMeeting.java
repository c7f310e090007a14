/*
 * Lets the contact stored in preferences ask another participant for a meeting, or reschedule one,
 * by choosing a date, then a time slot, then a venue in three chained spinners and typing an
 * agenda. onCreate starts a MyTask in Date mode. Each MyTask calls a SOAP service in the
 * background and hands the reply text to SearchData, which parses the XML inside it into DateList,
 * SlotTimeList or MeetingVenueList and binds it to its spinner. BindChangeEvent then rewires the
 * listeners, so choosing a date starts a Slot task, choosing a slot starts a Venue task, and Save
 * sends everything in a Save task. One shared progress dialog is shown before each task and
 * dismissed after it.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RequestForMeeting extends Activity{
ProgressBar progressBar;
String Callfor = null;
ImageButton imgmenu = null;
/**
 * Date choices for optDate, each a map with "id" and "name" keys; SearchData rebuilds it on every
 * Date reply with an "id" of "-1" and a "Please select" name at position 0.
 */
ArrayList<HashMap<String, String>> DateList;
/**
 * Slot choices for optTime, rebuilt the same way on each Slot reply; "id" is the slot id and
 * "name" is the from-to time text.
 */
ArrayList<HashMap<String, String>> SlotTimeList;
/**
 * Venue choices for optVenue; a Slot reply replaces it with an empty list and a Venue reply
 * rebuilds it with the placeholder first.
 */
ArrayList<HashMap<String, String>> MeetingVenueList;
/**
 * Contact id of the other participant, from the PContactId extra; lookups send it as RequestTo and
 * Save sends it as RequestFor.
 */
String PContactId;
ArrayList<HashMap<String, String>> menuItems;
String strEventId="";
/**
 * Existing request id when rescheduling: onCreate replaces the "0" default with the extra, or with
 * an empty string when the extra is absent, and Save sends it as MeetingReqId.
 */
String MeetingReqId="0";
String IsShortListed="";
/**
 * Screen that opened this one, from the CallFor extra; it chooses where Close and a successful
 * save go and which success message is shown.
 */
String StrPageFrom="";
/**
 * Sent as Status on save: "Pending" when a request id came from MeetingCancelActivity,
 * "Reschedule" when a request id came from any other screen, and empty for a new request.
 */
String Status="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_request_for_meeting);
		
		Intent in1=getIntent();
		TextView TitleEvent=(TextView) findViewById(R.id.TitleEvent);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Ids are copied into GlobalClass because MyTask reads ContactId from there as RequestBy
		// on lookups and MeetingBy on save.
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");
		strEventId=prefs.getString("EventId", null);
		String strEventTitle =prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);
		
		TextView Title=(TextView) findViewById(R.id.Title);
		
		if(in1!=null){
			String Name=in1.getStringExtra("Name");
			PContactId=in1.getStringExtra("PContactId");
			IsShortListed=in1.getStringExtra("IsShortListed");
			MeetingReqId=in1.getStringExtra("MeetingReqId");
			StrPageFrom=in1.getStringExtra("CallFor");
			// Without a request id the request is new and Status keeps its empty default; with
			// one, the opening screen decides between the pending and reschedule statuses.
			if(MeetingReqId==null)
			MeetingReqId="";
			else
			{	
				if(StrPageFrom.equals("MeetingCancelActivity"))
				{
				   Status="Pending";
				   Title.setText("Meeting Request");
				}
				else{
					Status="Reschedule";
					Title.setText("Meeting Request");
				}
			}
			// Defaults to "0" so the value handed back to the list screens is never null.
			if(IsShortListed==null)
			IsShortListed="0";
		
			HashMap<String, String> menutems = new HashMap<String, String>();
			
			TextView RequestToName=(TextView) findViewById(R.id.RequestToName);
			RequestToName.setText(Name);
			MyTask task = new MyTask();
			// The mode goes in index 3; index 2 is passed empty and MyTask never reads it. The
			// Date reply fills optDate and, through onPostExecute, installs the listeners with
			// BindChangeEvent.
			task.execute(new String[] { strEventId, PContactId, "", "Date" , ""});
			addListenerOnMenuButton();
			Logout();
		}
	}// End of Oncreate..........
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
	 public void Logout() {
		 
	 }
	 public void addListenerOnMenuButton(){
			imgmenu = (ImageButton) findViewById(R.id.imgmenu);
			ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
			imgmenu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
				}
			});
			
			// Home opens MyEventsMenu with key 5; onPause then finishes this screen.
			imgHome.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
				      Intent myIntent = null;
				      myIntent = new Intent(RequestForMeeting.this, MyEventsMenu.class );
				      myIntent.putExtra("key", 5);
				      startActivity(myIntent);		
				}
			});
	   }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			if (dialog == null)
				dialog = new ProgressDialog(this);
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(true);
			dialog.setMessage("Please wait...!");
			dialog.show();
			return dialog;
		default:
			return null;
		}
	}
	/**
	 * Picks the list by the trimmed type string; a type matching none of the three literals leaves
	 * adpt null, so the spinner is given a null adapter.
	 */
	public void BindSpinner(Spinner s, String type)
	{
		SpinAdapter adpt=null;

		 if(type.trim().equals("Date"))
			 adpt = new SpinAdapter(this,
						android.R.layout.simple_spinner_item, DateList);
		 else if(type.trim().equals("Slot"))
			 adpt = new SpinAdapter(this,
						android.R.layout.simple_spinner_item, SlotTimeList);
		 else if(type.trim().equals("Veneu"))
			 adpt = new SpinAdapter(this,
						android.R.layout.simple_spinner_item, MeetingVenueList);
		 s.setAdapter(adpt);
 }
	 /**
	  * Called by onPostExecute after every lookup reply; each setter replaces the listener set
	  * before, so handlers are never stacked however often this runs.
	  */
	 public void BindChangeEvent(){
		 
		 Spinner optDate=(Spinner)findViewById(R.id.optDate);
		 ImageButton btnSave=(ImageButton)findViewById(R.id.btnSave);
		 ImageButton btnClose=(ImageButton)findViewById(R.id.btnClose);
		 Spinner optTime=(Spinner)findViewById(R.id.optTime);
		 
		 		 
		 btnClose.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Close returns to the opener: B2BGovtProjectDetail is just finished, the
					// named list screens are started anew, and any other opener leads to
					// ScheduledMeetingActivity, with IsShortListed passed back in each started
					// case.
					if(StrPageFrom.equals("B2BGovtProjectDetail"))
						finish();
					else{
					Intent intent;
					if(StrPageFrom.equals("ListOfParticipant"))
					    intent=new Intent(RequestForMeeting.this, ListOfParticipant.class);
					else if(StrPageFrom.equals("MeetingCancelActivity"))
						intent = new Intent(RequestForMeeting.this, MeetingCancelActivity.class);
					else if(StrPageFrom.equals("MeetingRequestReceivedActivity"))
						intent = new Intent(RequestForMeeting.this, MeetingRequestReceivedActivity.class);
					else if(StrPageFrom.equals("MeetingRequestSentActivity"))
						intent = new Intent(RequestForMeeting.this, MeetingRequestSentActivity.class);
					else
						intent = new Intent(RequestForMeeting.this, ScheduledMeetingActivity.class);
					intent.putExtra("IsShortListed", IsShortListed);
					startActivity(intent);
					}}});
		 
         btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Spinner optDate=(Spinner)findViewById(R.id.optDate);
				Spinner optTime=(Spinner)findViewById(R.id.optTime);
				Spinner optVenue=(Spinner)findViewById(R.id.optVenue);
				TextView MeetingAgenda=(TextView)findViewById(R.id.MeetingAgenda);
				TextView RequestToName=(TextView)findViewById(R.id.RequestToName);

				// An item's string form is cut between "id=" and the first comma; for an item
				// reading "{id=5, name=10:00-10:30}" the id is "5", and the cut between "name="
				// and "}" gives "10:00-10:30".
				String s=optDate.getItemAtPosition(optDate.getSelectedItemPosition()).toString();
				s=s.substring(s.trim().indexOf("id=") + 3, s.trim().indexOf(","));
				String Time=optTime.getItemAtPosition(optTime.getSelectedItemPosition()).toString();
				String T=Time.substring(Time.trim().indexOf("id=") + 3, Time.trim().indexOf(","));
				String strTime=Time.substring(Time.trim().indexOf("name=") + 5, Time.trim().indexOf("}"));
				
				String V="";
				String strVenue="";
				// The venue is read inside a try so that any failure is reported and leaves V
				// empty, which then fails the venue check below instead of ending the click.
				try
				{
				String Venue=optVenue.getItemAtPosition(optVenue.getSelectedItemPosition()).toString();
				V=Venue.substring(Venue.trim().indexOf("id=") + 3, Venue.trim().indexOf(","));
				strVenue=Venue.substring(Venue.trim().indexOf("name=") + 5, Venue.trim().indexOf("}"));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					String error=e.getMessage();
					 // The method and class reported come from the top frame of a new Throwable,
					 // which is this enclosing listener method.
					 Throwable t = new Throwable().fillInStackTrace();
					 StackTraceElement[] sfg = t.getStackTrace();                 
					 String methodName = sfg[0].getMethodName();
					 String ClassName = sfg[0].getClassName(); 
					 ErrorHandler er = new ErrorHandler();
					 er.showError(error, methodName, ClassName);
				}
				// Checks run date, time, venue, agenda in that order and stop at the first failure
				// with a toast; "-1" is the placeholder id SearchData puts first in each list.
				if(!s.equals("-1") && !s.equals(""))
				{
					if(!T.equals("-1") && !T.equals(""))
					{
						if(!V.equals("-1") && !V.equals(""))
						{
							if(MeetingAgenda.getText().toString().trim().length()<=0){
								 Toast.makeText(getApplicationContext(), "Please Enter Meeting Agenda", 5000).show();
							}
							else{
								 MyTask task = new MyTask();
								 // Save parameters: 4 date, 5 slot id, 6 venue id, 7 agenda, 8 the
								 // shown name, which MyTask does not read, 9 slot time text, 10
								 // venue text.
								 task.execute(new String[] { strEventId, PContactId, "", "Save" , s , T , V , MeetingAgenda.getText().toString(),RequestToName.getText().toString(),strTime,strVenue});
								 }
						}//end of Venue if statement
						else{
							 Toast.makeText(getApplicationContext(), "Please Select Venue", 5000).show();
						}
					}//end of Time if statement
					else{
						 Toast.makeText(getApplicationContext(), "Please Select  Time", 5000).show();
					}
					
				}
				else{
					 Toast.makeText(getApplicationContext(), "Please Select Date", 5000).show();
				}
				
			}
				
		});
         optDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         	@Override
         	public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
 				Spinner optDate=(Spinner)findViewById(R.id.optDate);
 				String s=optDate.getItemAtPosition(optDate.getSelectedItemPosition()).toString();
 				s=s.substring(s.trim().indexOf("id=") + 3, s.trim().indexOf(","));

 				ImageButton btnSave=(ImageButton)findViewById(R.id.btnSave);
 				LinearLayout SlotNVenue=(LinearLayout)findViewById(R.id.SlotNVenue);
 				
 				// A real date starts the Slot lookup and shows the slot and venue area and Save;
 				// the placeholder hides them, so Save cannot be pressed without a date.
 				if(!s.equals("-1") && !s.equals("") && !s.equals("Please select"))
 				{
 					MyTask task = new MyTask();
 					task.execute(new String[] { strEventId, PContactId, "", "Slot" , s});
 					SlotNVenue.setVisibility(View.VISIBLE);
					btnSave.setVisibility(View.VISIBLE);

 				}
 				else{
 					SlotNVenue.setVisibility(View.GONE);
					btnSave.setVisibility(View.GONE);
 				}
 				
         	}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
         });
			optTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
	 				Spinner optDate=(Spinner)findViewById(R.id.optDate);
	 				Spinner optTime=(Spinner)findViewById(R.id.optTime);
	 				String s=optDate.getItemAtPosition(optDate.getSelectedItemPosition()).toString();
	 				s=s.substring(s.trim().indexOf("id=") + 3, s.trim().indexOf(","));
	 				String T=optTime.getItemAtPosition(optTime.getSelectedItemPosition()).toString();
	 				T=T.substring(T.trim().indexOf("id=") + 3, T.trim().indexOf(","));

	 				// Only a real slot starts the Venue lookup, which needs both the date and the
	 				// slot id; choosing the placeholder leaves the venue spinner unchanged.
	 				if(!T.equals("-1") && !T.equals("") && !T.equals("Please select"))
	 				{
	 					MyTask task = new MyTask();
	 					task.execute(new String[] { strEventId, PContactId, "", "Venue" , s , T});
	 				}
	         	}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
	         });
	 }
	/**
	 * Turns a reply string into spinner items. A bare "&" would stop the XML parser, so each
	 * becomes a space; everything up to the first "=" is dropped and every ";" and "}" removed, so
	 * "X{R=<a>1</a>; }" becomes "<a>1</a> ". CallFor picks the list: 1 dates, 2 slots, 3 venues,
	 * and any other value does nothing.
	 */
	public void SearchData(String data, int CallFor) {
		if (data.contains("&")) {
			data = data.replace("&", " ");

		}
		data = data.substring(data.trim().indexOf("=") + 1);
		data = data.replace(";", "").replace("}", "");

		XmlPullParserFactory factory;
		XmlPullParser xpp;
		int eventType;

		String Date;
		HashMap<String, String> map = new HashMap<String, String>();

		
		switch (CallFor) {
		case 1:
			try {
				// The list is rebuilt from scratch; an entry is added at each closing EventDate,
				// and the spinner gets the list only when the closing EventDates tag is reached.
				DateList = new ArrayList<HashMap<String, String>>();
				map = new HashMap<String, String>();

				map.put("id", "-1");
				map.put("name", "Please select");
				DateList.add(map);

				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				xpp = factory.newPullParser();
				xpp.setInput(new StringReader(data));
				eventType = xpp.getEventType(); 
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (xpp.getName().equals("EventDate"))
							map = new HashMap<String, String>();
						else if (xpp.getName().equals("Date")) {
							// The date text serves as both id and shown name, and is later sent
							// back as ProposedDate.
							Date = xpp.nextText();
							map.put("id", Date);
							map.put("name", Date);
						}

					} else if (eventType == XmlPullParser.END_TAG) {
						if (xpp.getName().equals("EventDate"))
							DateList.add(map);
						else if (xpp.getName().equals("EventDates")) {

							SpinAdapter adpt = new SpinAdapter(this,
									android.R.layout.simple_spinner_item, DateList);
							Spinner optDate=(Spinner)findViewById(R.id.optDate);
							optDate.setAdapter(adpt);
							SpinAdapter adapter = (SpinAdapter) optDate.getAdapter();
							
						}
					}
					eventType = xpp.next();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				String error=e.getMessage();
				 Throwable t = new Throwable().fillInStackTrace();
				 StackTraceElement[] sfg = t.getStackTrace();                     // 0 gives current location
				 String methodName = sfg[0].getMethodName();
				 String ClassName = sfg[0].getClassName(); 
				 ErrorHandler er = new ErrorHandler();
				 er.showError(error, methodName, ClassName);
			}
			break;
		case 2:
			try {
				SlotTimeList = new ArrayList<HashMap<String, String>>();
				map = new HashMap<String, String>();

				map.put("id", "-1");
				map.put("name", "Please select");
				SlotTimeList.add(map);
				String TimeFrom=null,s;
				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				xpp = factory.newPullParser();
				xpp.setInput(new StringReader(data));
				eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (xpp.getName().equals("Slot"))
							map = new HashMap<String, String>();
						else if (xpp.getName().equals("SlotId"))
						{
							s = xpp.nextText();
							map.put("id", s);
						}
						else if (xpp.getName().equals("TimeFrom")){
							// TimeFrom is held across elements and joined with the next TimeTo, so
							// a slot from 10:00 to 10:30 is named "10:00-10:30"; a TimeTo before
							// any TimeFrom gives "null-" and the end time.
							TimeFrom = xpp.nextText();
							}
						else if (xpp.getName().equals("TimeTo")) {
							map.put("name", TimeFrom+"-"+ xpp.nextText());
						}

					} else if (eventType == XmlPullParser.END_TAG) {
						if (xpp.getName().equals("Slot"))
							SlotTimeList.add(map);
						else if (xpp.getName().equals("Slots")) {

							SpinAdapter adpt = new SpinAdapter(this,
									android.R.layout.simple_spinner_item, SlotTimeList);
							Spinner optTime=(Spinner)findViewById(R.id.optTime);
							optTime.setAdapter(adpt);
							
							// A new slot list also empties the venue spinner, so a venue loaded
							// for an earlier date or slot cannot be saved with the new slot.
							Spinner optVenue=(Spinner)findViewById(R.id.optVenue);
							MeetingVenueList = new ArrayList<HashMap<String, String>>();
							SpinAdapter adpt1 = new SpinAdapter(this,
									android.R.layout.simple_spinner_item, MeetingVenueList);
							optVenue.setAdapter(adpt1);
							
						}
					}
					eventType = xpp.next();
				}}
				catch (Exception e) {
					e.printStackTrace();
					String error=e.getMessage();
					 Throwable t = new Throwable().fillInStackTrace();
					 StackTraceElement[] sfg = t.getStackTrace();                     // 0 gives current location
					 String methodName = sfg[0].getMethodName();
					 String ClassName = sfg[0].getClassName(); 
					 ErrorHandler er = new ErrorHandler();
					 er.showError(error, methodName, ClassName);
				}
			
			
			break;
		case 3:
			try {
				MeetingVenueList = new ArrayList<HashMap<String, String>>();
				map = new HashMap<String, String>();

				map.put("id", "-1");
				map.put("name", "Please select");
				MeetingVenueList.add(map);

				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				xpp = factory.newPullParser();
				xpp.setInput(new StringReader(data));
				eventType = xpp.getEventType(); 
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (xpp.getName().equals("Venue"))
							map = new HashMap<String, String>();
						else if (xpp.getName().equals("VenueId"))
							map.put("id", xpp.nextText());
						else if (xpp.getName().equals("VenueDesc")) {
						
							map.put("name", xpp.nextText());
						}

					} else if (eventType == XmlPullParser.END_TAG) {
						if (xpp.getName().equals("Venue"))
							MeetingVenueList.add(map);
						// Uses a separate if rather than else-if, so both closing-tag names are
						// checked; the spinner is bound only once the closing Venues tag appears.
						if (xpp.getName().equals("Venues")) {

							SpinAdapter adpt = new SpinAdapter(this,
									android.R.layout.simple_spinner_item, MeetingVenueList);
							Spinner optVenue=(Spinner)findViewById(R.id.optVenue);
							optVenue.setAdapter(adpt);
						}
					}
					eventType = xpp.next();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				String error=e.getMessage();
				 Throwable t = new Throwable().fillInStackTrace();
				 StackTraceElement[] sfg = t.getStackTrace();                     // 0 gives current location
				 String methodName = sfg[0].getMethodName();
				 String ClassName = sfg[0].getClassName(); 
				 ErrorHandler er = new ErrorHandler();
				 er.showError(error, methodName, ClassName);
			}
			break;
		}
	}//End of SearchData........

	class MyTask extends AsyncTask<String, Integer, String> {

		/**
		 * A new MyTask is built for every call because an AsyncTask can be executed only once.
		 */
		private String URL = URLS.REQUESTFORMEETING;  
		// The mode of this task, so each onPostExecute handles its own call.
		String Callfor = null;

		@Override
		protected String doInBackground(String... params) {

			String response = null;
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME  = "";
			String SOAP_ACTION  = "";

			// params[3] selects the SOAP operation and sets Callfor; any value other than Date,
			// Slot, Venue or Save falls through to the display operation.
			if (params[3].trim().equals("Date"))
			{
				SOAP_ACTION  = "http://tempuri.org/B2BAndroidFreeMeetingDate ";
				METHOD_NAME  = "B2BAndroidFreeMeetingDate ";
				// Callfor is this task's field, so onPostExecute reads the mode set here.
				Callfor="Date";
			}
			else if(params[3].trim().equals("Slot"))
			{
				SOAP_ACTION  = "http://tempuri.org/B2BAndroidFreeMeetingSlotTime";
				METHOD_NAME  = "B2BAndroidFreeMeetingSlotTime";
				Callfor="Slot";
			}
			else if(params[3].trim().equals("Venue"))
			{
				SOAP_ACTION  = "http://tempuri.org/B2BAndroidFreeMeetingVenue";
				METHOD_NAME  = "B2BAndroidFreeMeetingVenue";
				Callfor="Venue";
			}
			else if(params[3].trim().equals("Save"))
			{
				SOAP_ACTION  = "http://tempuri.org/SaveB2BMeetingRequest ";
				METHOD_NAME  = "SaveB2BMeetingRequest ";
				Callfor="Save";
			}
			else
			{
				SOAP_ACTION  = "http://tempuri.org/GetMeetingRequestDetailsDisplay  ";
				METHOD_NAME  = "GetMeetingRequestDetailsDisplay  ";
				Callfor="display";
			}
			
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Each mode adds only the properties it needs: Slot adds the date, Venue the date and
			// slot id, and Save the full request.
			if (params[3].trim().equals("Date") )
			{
				Request.addProperty("Callfor", params[3].trim());  
			}
			else if (params[3].trim().equals("Slot"))
			{
				Request.addProperty("ProposedDate", params[4].trim());
				Request.addProperty("Callfor", params[3].trim());  
				
			}
			else if (params[3].trim().equals("Venue"))
			{ 
				Request.addProperty("ProposedDate", params[4].trim());
				Request.addProperty("SlotId", params[5].trim());
				Request.addProperty("Callfor", params[3].trim());  
			}
			else if(params[3].trim().equals("Save"))
			{
				Request.addProperty("ProposedDate", params[4].trim());
				Request.addProperty("ProposedTime", params[5].trim());
				Request.addProperty("Venue", params[6].trim());
				Request.addProperty("MeetingBy", GlobalClass.ContactId);
				Request.addProperty("objective",params[7].trim());
				Request.addProperty("RequestFor", params[1].trim());
				Request.addProperty("RequestBy", "");
				Request.addProperty("MeetingReqId",MeetingReqId);
				Request.addProperty("Status", Status);
				Request.addProperty("Reason", "");
				Request.addProperty("strSlotDate", params[4].trim());
				Request.addProperty("strTime", params[9].trim());
				Request.addProperty("strVenue", params[10].trim());
			}

				// Lookups name the other participant as RequestTo and this contact as RequestBy,
				// while Save has already sent RequestFor and an empty RequestBy.
				if (!params[3].trim().equals("Save"))
				{
					Request.addProperty("RequestTo", params[1].trim());
					Request.addProperty("RequestBy", GlobalClass.ContactId);
				}
			Request.addProperty("EventId", params[0].trim());
			SoapSerializationEnvelope soapEnvelope  = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// A .NET-style SOAP 1.1 envelope, sent with a 25-second transport timeout.
			soapEnvelope.dotNet=true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					25000);
			androidHttpTransport.debug = true;
			// On a transport or parse failure the error is reported and the method carries on,
			// returning whatever the envelope holds, usually nothing.
			try {
				androidHttpTransport.call(SOAP_ACTION , soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
				String error=e.getMessage();
				 Throwable t = new Throwable().fillInStackTrace();
				 StackTraceElement[] sfg = t.getStackTrace();                     // 0 gives current location
				 String methodName = sfg[0].getMethodName();
				 String ClassName = sfg[0].getClassName(); 
				 ErrorHandler er = new ErrorHandler();
				 er.showError(error, methodName, ClassName);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error=e.getMessage();
				 Throwable t = new Throwable().fillInStackTrace();
				 StackTraceElement[] sfg = t.getStackTrace();                     // 0 gives current location
				 String methodName = sfg[0].getMethodName();
				 String ClassName = sfg[0].getClassName(); 
				 ErrorHandler er = new ErrorHandler();
				 er.showError(error, methodName, ClassName);
			}
			
			// A fault or an empty body is not a SoapObject, so response stays null and
			// onPostExecute skips parsing.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {
				response = result.toString();
			
			}			
			return response;
		}

		/**
		 * Runs on the UI thread before the call; showDialog with id 0 goes through onCreateDialog.
		 */
		protected void onPreExecute() {
			// update display
			showDialog(progress_bar_type);
		}

		@Override
		protected void onPostExecute(String result) {
			// onPause finishes this screen; a reply that comes after that touches no window.
			if (isFinishing()) {
				return;
			}
			dismissDialog(progress_bar_type);
		
			// i maps the mode to SearchData's case: Date 1, Slot 2, Venue 3; Save and display
			// leave it 0.
			int i=0;
			if(Callfor.trim().equals("Date"))
				i=1;
			else if(Callfor.trim().equals("Slot"))
				i=2;
			else if(Callfor.trim().equals("Venue"))
			    i=3;
			else if(Callfor.trim().equals("Save") )
			{
				// Success is recognised only by this text in the reply string; a null or different
				// reply shows no message and keeps the form open for another try.
				if(result!=null && result.contains("SaveB2BMeetingRequestResult=Yes"))
				{
				AlertDialog.Builder builder = new AlertDialog.Builder(RequestForMeeting.this);
				// Openings from ListOfParticipant, MeetingCancelActivity or B2BGovtProjectDetail
				// are reported as a sent request, and every other opener as a reschedule.
				if(StrPageFrom.equals("ListOfParticipant") || StrPageFrom.equals("MeetingCancelActivity") || StrPageFrom.equals("B2BGovtProjectDetail"))
				builder.setMessage("Meeting Request has been sent");
				else
				builder.setMessage("Meeting Request has been Rescheduled");
				builder.setCancelable(true);
				
				builder.setNegativeButton("OK",
				        new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int id) {
				        	 // OK follows the same routing as Close, so after a save the user
				        	 // lands back on the screen that opened this one.
				        	 if(StrPageFrom.equals("B2BGovtProjectDetail"))
									finish();
								else{
				        	Intent intent;
							if(StrPageFrom.equals("ListOfParticipant"))
							    intent=new Intent(RequestForMeeting.this, ListOfParticipant.class);
							else if(StrPageFrom.equals("MeetingCancelActivity"))
								intent = new Intent(RequestForMeeting.this, MeetingCancelActivity.class);
							else if(StrPageFrom.equals("MeetingRequestReceivedActivity"))
								intent = new Intent(RequestForMeeting.this, MeetingRequestReceivedActivity.class);
							else if(StrPageFrom.equals("MeetingRequestSentActivity"))
								intent = new Intent(RequestForMeeting.this, MeetingRequestSentActivity.class);
							else
								intent = new Intent(RequestForMeeting.this, ScheduledMeetingActivity.class);
							
								intent.putExtra("IsShortListed", IsShortListed);
							
								startActivity(intent);
				        	 }}});
				AlertDialog alert11 = builder.create();
				alert11.show();
				}
			}
			
			// Lookup replies are parsed and the listeners rewired; a null reply leaves the
			// spinners and listeners as they were.
			if(!Callfor.trim().equals("Save") && result!=null)
			{
			SearchData(result, i);
			BindChangeEvent();
			}
			
		}

	}// End of Class........

	/**
	 * Progress dialog shared by all tasks, created on first use in onCreateDialog.
	 */
	private ProgressDialog dialog;
	/**
	 * Dialog id passed to showDialog, dismissDialog and matched in onCreateDialog.
	 */
	public static final int progress_bar_type = 0; 

	
}
