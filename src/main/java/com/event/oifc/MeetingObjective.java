/*
 * Loads and saves the meeting objective of the contact and event kept in the default shared
 * preferences. onCreate stores the "CallFor" extra in StrPageFrom, wires the buttons and starts a
 * MyTask while CallFor is still "", which calls GetMeetingObjective and fills the message box and
 * name label. Save sets CallFor to "Save" before starting another MyTask, which sends the trimmed
 * text through SetMeetingObjective. A reply containing "true" then shows a dialog whose Ok goes to
 * ContactProfile or MyEventsMenu, as StrPageFrom picks. The CallFor field is the only link between
 * a click and a task, and onPause finishes the screen.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MeetingObjective extends Activity {

	/**
	 * "" asks a new task to load and "Save" asks it to save; each MyTask copies this value when it
	 * is created.
	 */
	String CallFor = "";
	/**
	 * Holds the "CallFor" extra; "ContactProfile" sends close and a successful save back to that
	 * screen, while any other value sends them to MyEventsMenu.
	 */
	String StrPageFrom="";
	ImageButton imgmenu,Save;
	TextView txtName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_objective);
		
		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		 // Falls back to null here, but each MyTask rereads ContactId with "" as the default and
		 // overwrites GlobalClass.ContactId.
		 GlobalClass.ContactId = prefs.getString("ContactId", null);
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);
		SimpleDateFormat dfDate;dfDate = new SimpleDateFormat("dd MMM yyyy");// set desired date format into a string
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());
		TextView dt = (TextView) findViewById(R.id.txtdate);
		Intent i = getIntent(); 
		if(i !=null)
		{
			StrPageFrom= i.getStringExtra("CallFor");
		}
		
		dt.setText(date);
		addListener();
		addListenerOnMenuButton();
		OpenMenu();
		Logout();
		// Runs after the listeners are set, while CallFor is still "", so this first task loads
		// the saved objective.
		BindMeetingObjective();
		
	}
	protected void onPause() {
		
		super.onPause();
		// Leaving this screen ends it; the close button and the save dialog start a new screen
		// instead of returning here.
		finish();
		}
	/**
	 * Returns true without adding items, so the options menu stays empty.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * The home button opens MyEventsMenu with extra "key" set to 5.
	 */
	public void OpenMenu()
	{
		ImageButton imgHome= (ImageButton) findViewById(R.id.imgHome);
		
		imgHome.setOnClickListener(new View.OnClickListener() {								
			public void onClick(View v){
				Intent myIntent = new Intent(MeetingObjective.this,MyEventsMenu.class);
				myIntent.putExtra("key",5); //Optional parameters
				MeetingObjective.this.startActivity(myIntent);
				}
			});
		
	}
	/**
	 * The menu button's listener does nothing.
	 */
	public void addListenerOnMenuButton(){

		imgmenu = (ImageButton) findViewById(R.id.imgmenu);	 
		imgmenu.setOnClickListener(new View.OnClickListener() {			
              public void onClick(View v) {
              }
            });
     
	}
	
	/**
	 * Has no body, so the call in onCreate has no effect.
	 */
	public void Logout() 
	  {
	   
		  
	  }
	/**
	 * Close leaves without saving; Save starts the save request.
	 */
	public void addListener() 
	 {
		Save = (ImageButton) findViewById(R.id.btnSave);
		ImageButton btnclose= (ImageButton) findViewById(R.id.btnclose);
		btnclose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){

				Intent in;
				if(StrPageFrom.equals("ContactProfile"))
				{
					in= new Intent(MeetingObjective.this,ContactProfile.class);
				}
				else
				{
					in= new Intent(MeetingObjective.this,MyEventsMenu.class);
				}
				
				
				MeetingObjective.this.startActivity(in);
			}
			});
		
		
		Save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Each task keeps the CallFor it was created with, so it must be set before the
				// task is created for the task to pick the save call.
				CallFor = "Save";
				MyTask task = new MyTask();
				// Every click starts its own task, so two quick clicks send two saves.
				task.execute();	
			
			}
		});
	 } 
	public void BindMeetingObjective(){
		MyTask task = new MyTask();
		task.execute();
	
	}
	/**
	 * Runs one SOAP call off the UI thread and updates the screen with the reply; which call it
	 * makes depends on its own CallFor.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {

		private String URL = URLS.MEETINGOBJECTIVE;
		// The call this task makes, fixed when it is created; a later Save changes no running task.
		String CallFor = MeetingObjective.this.CallFor;

		@Override

		protected String doInBackground(String... params) {

			// Create request

			String response = null;

			String NAMESPACE, SOAP_ACTION, methodname;
			// Any value other than "Save" picks the load call.
			if(CallFor.equals("Save"))
			{
				NAMESPACE = "http://tempuri.org/";

				SOAP_ACTION = "http://tempuri.org/SetMeetingObjective";

				methodname = "SetMeetingObjective";
			}
			else
			{
				NAMESPACE = "http://tempuri.org/";
				SOAP_ACTION = "http://tempuri.org/GetMeetingObjective";
				methodname = "GetMeetingObjective";
			}

			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			// The ids are read from preferences on every run, so the request always uses the
			// values stored at that moment.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MeetingObjective.this);
			String strEventId = prefs.getString("EventId", "");
			String ContactId = prefs.getString("ContactId", "");
			GlobalClass.ContactId = ContactId;
			// This service takes strEventId and strContactId, plus strMeetingObjective when
			// saving.
			Request.addProperty("strEventId",strEventId);
			Request.addProperty("strContactId",GlobalClass.ContactId);
			if(CallFor.equals("Save"))
			{
				// The text is trimmed, and an empty box is sent as "".
				String MeetingObjective  = ((EditText) findViewById(R.id.txtmessage)).getText().toString().trim();
				Request.addProperty("strMeetingObjective",MeetingObjective);
			}

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject(Request);

			// The timeout is in milliseconds. 25000 ms is 25 seconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,25000);

			// Keeps the raw request and response text in the transport.
			androidHttpTransport.debug = true;

			try {

				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

			} catch (IOException e) {
				e.printStackTrace();
				String error=e.getMessage();
	            Throwable t=new Throwable();
	            t.fillInStackTrace();
	            StackTraceElement[] elements = t.getStackTrace();
	            String  method =elements[0].getMethodName();
	            String classname=elements[0].getClassName();
	            ErrorHandler err=new ErrorHandler();
	            err.showError(error, method, classname);

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error=e.getMessage();
	            Throwable t=new Throwable();
	            t.fillInStackTrace();
	            StackTraceElement[] elements = t.getStackTrace();
	            String  method =elements[0].getMethodName();
	            String classname=elements[0].getClassName();
	            ErrorHandler err=new ErrorHandler();
	            err.showError(error, method, classname);

			}

			// After a failure, or when bodyIn is not a SoapObject, response stays null.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;

			if (result != null) {

				response = result.toString();

			}

			return response;

		}

		@Override
		protected void onPreExecute() {

			ProgressBar progressBarRegisterated = (ProgressBar) findViewById(R.id.progressBarMeetingObjective);

			progressBarRegisterated.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(String result) {
			// onPause finishes this screen; a reply that comes after that touches no window.
			if (isFinishing()) {
				return;
			}

			ProgressBar progressBarRegisterated = (ProgressBar) findViewById(R.id.progressBarMeetingObjective);
			progressBarRegisterated.setVisibility(View.GONE);
			

			// A null reply only hides the progress bar.
			if (result != null) {

				if(CallFor.equals("Save"))
				{
					// Clears this task's own copy, not the activity's field.
					CallFor="";
					AlertDialog.Builder builder = new AlertDialog.Builder(MeetingObjective.this);

					// Any reply without "true" shows no dialog, so the user gets no message for
					// it.
					if(result.contains("true"))
					{	
					builder.setMessage("Sucessfully saved.");  
					builder.setCancelable(true);
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent in;
							if(StrPageFrom.equals("ContactProfile"))
							{
								in= new Intent(MeetingObjective.this,ContactProfile.class);
							}
							else
							{
								in= new Intent(MeetingObjective.this,MyEventsMenu.class);
							}
							
					           
					           MeetingObjective.this.startActivity(in);
						}
					});
				          AlertDialog alert = builder.create();
				          alert.show();  
					}
					
				}
				else
				{
					String s = result;

					// A reply with no saved objective has exactly this text and leaves both fields
					// as they are.
					if (!s.trim().contains("GetMeetingObjectiveResult=anyType{};")) 
					{
						// 18 is the length of "<MeetingObjective>" and 13 that of "<ContactName>".
						// The offsets come from s.trim() but index s, so they only line up when s
						// has no leading whitespace. A field whose tags are missing is read as "".
						String message=!s.contains("</MeetingObjective>") ? "" : s.substring(s.trim().indexOf("<MeetingObjective>")+18,s.trim().indexOf("</MeetingObjective>"));
						String ContactName = !s.contains("</ContactName>") ? "" : s.substring(s.trim().indexOf("<ContactName>") + 13, s.trim().indexOf("</ContactName>"));
					// The text is shown as read, with no entity decoding.
					EditText txtmessage=(EditText)findViewById(R.id.txtmessage);
					txtmessage.setText(message);
					TextView txtName=(TextView)findViewById(R.id.txtName);
					txtName.setText(ContactName);
					}
					
				}
		}
	}
}
}
