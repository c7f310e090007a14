/*
 * Shows one meeting request and lets the user accept, cancel or decline it through a SOAP web
 * service. On creation it reads the request id and status from the launching intent and the event
 * data from default shared preferences, then runs MyTask once to fetch the request details.
 * BindListView writes those details into the screen and keeps the contact id. The send button runs
 * MyTask again with the shown values and the status; Callfor, set in the background, makes
 * onPostExecute treat the reply as a save result and show a confirmation whose OK button returns
 * to a list screen chosen by status and GlobalClass.CurrentActivity.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MeetingRequestCancelNAccept extends Activity{
	
	ProgressBar progressBar;
	private ProgressDialog dialog;
	/**
	 * Empty until doInBackground builds a save call, then "Send" for the rest of this screen's
	 * life, so onPostExecute treats every later reply as a save result.
	 */
	String Callfor="";
	/**
	 * Filled from the Contactid tag of the fetched details and sent as RequestFor on save; it
	 * stays empty if the save button is pressed before the details arrive.
	 */
	String PContactid="";
	String MeetingReqId="";
	/**
	 * Status from the launching intent; "Accepted", "Cancel" and "Decline" choose the button
	 * image, whether the reason field shows, the confirmation text and which screen is returned
	 * to.
	 */
	String StatusCallFor="";
	ImageButton imgmenu=null;
	TextView ProposedDate = null;
	TextView Slot = null;
	TextView Venue = null;
	EditText strReason = null;
	
	String strEventId = "";
	
	public static final int progress_bar_type = 0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_request_cancel_naccept);
		
		Intent intent = getIntent();
		
		TextView TitleEvent=(TextView)findViewById(R.id.TitleEvent);

		
		if (intent != null) {
			
		
			
			TextView Title =(TextView)findViewById(R.id.Title);
			
			MeetingReqId=intent.getStringExtra("MeetingReqId");
			StatusCallFor=intent.getStringExtra("Status");
			
			ImageButton btnSend = (ImageButton) findViewById(R.id.btnSend);
			
			// The title text is the same in every branch; only the send button image depends on
			// the status, and any status other than Accepted or Cancel gets the decline image.
			if(StatusCallFor.equals("Accepted"))
			{
				Title.setText("Meeting  Request");
				btnSend.setBackgroundResource(R.drawable.confirm_acceptancet_btn);
				
			}
			else if(StatusCallFor.equals("Cancel"))
			{
				Title.setText("Meeting  Request");
				btnSend.setBackgroundResource(R.drawable.confirm_cancel_btn);
			}	
			else
			{
				Title.setText("Meeting  Request");
				btnSend.setBackgroundResource(R.drawable.confirm_decline_btn);
			}
		}
		
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		strEventId = prefs.getString("EventId", null);		
		// Stored on GlobalClass because MyTask sends it as MeetingBy when saving.
		GlobalClass.ContactId = prefs.getString("ContactId", null);
        
        String strEventTitle = prefs.getString("Eventtitle", null);
        TitleEvent.setText(strEventTitle);
		
		strReason = (EditText)findViewById(R.id.MeetingAgendaReasonText);
		ProposedDate = (TextView)findViewById(R.id.ProposeddateText);
		Slot = (TextView)findViewById(R.id.ProposedTimeText);
		Venue = (TextView)findViewById(R.id.ProposedMeetingPlace);
		
		
		RelativeLayout RelReason = (RelativeLayout) findViewById(R.id.RelReason) ;
		
		
		// The reason field is shown only for Cancel and Decline; for Accepted it is hidden, but
		// its text is still sent on save.
		if(StatusCallFor.equals("Cancel") || StatusCallFor.equals("Decline"))
		{
			strReason.setVisibility(View.VISIBLE);
			RelReason.setVisibility(View.VISIBLE);
		}
		else
		{
			strReason.setVisibility(View.GONE);
			RelReason.setVisibility(View.GONE);	
		}
		
		MyTask task = new MyTask();
		// params[3] is empty here, so MyTask calls GetMeetingRequestDetailsDisplay for this
		// request instead of saving.
		task.execute(MeetingReqId,StatusCallFor,"","","","","");
		
		OnClickEventListner();
		
		Logout();
		addListenerOnMenuButton();
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, including the one caused by starting another screen from the buttons below,
		// ends this activity, so going back never returns here.
		finish();
		
	}

	public void addListenerOnMenuButton() {


		imgmenu = (ImageButton) findViewById(R.id.imgmenu);
		
		ImageButton imgHome = (ImageButton)findViewById(R.id.imgHome);

		imgmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				

			}
				
		});
		
		imgHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent myIntent = null;
			
				
				// Home opens MyEventsMenu, after which this screen ends through onPause.
				myIntent = new Intent(MeetingRequestCancelNAccept.this, MyEventsMenu.class);					
				myIntent.putExtra("key", 5);
				MeetingRequestCancelNAccept.this.startActivity(myIntent);
				
			}
		});
		
	}

	
	
	public void Logout()
	{
		
	}
	

	/**
	 * No items are added, so the options menu has nothing in it.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
		
	public void OnClickEventListner()
	{
		ImageButton btnSend	=(ImageButton) findViewById(R.id.btnSend);
		ImageButton btnClose =(ImageButton) findViewById(R.id.btnClose);
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				TextView ProposedMeetingPlace	=(TextView) findViewById(R.id.ProposedMeetingPlace);
				TextView ProposedTimeText 		=(TextView) findViewById(R.id.ProposedTimeText);
				TextView ProposeddateText 		=(TextView) findViewById(R.id.ProposeddateText);
				EditText MeetingAgendaReasonText=(EditText) findViewById(R.id.MeetingAgendaReasonText);
				
				
				MyTask task = new MyTask();
				// The thirteen parameters are positional and must match doInBackground: 0 event
				// id, 1 contact id, 3 "Send" to pick the save call, 4 date, 9 time, 10 venue, 11
				// status, 12 reason. Positions 5 to 8 are empty, so ProposedTime, Venue and
				// objective go out empty while strSlotDate, strTime and strVenue carry the shown
				// values.
				task.execute(strEventId,PContactid,"","Send",ProposeddateText.getText().toString(),
						"","","","",ProposedTimeText.getText().toString(),ProposedMeetingPlace.getText().toString(),StatusCallFor,
						MeetingAgendaReasonText.getText().toString());
				
			}
		});
		
		
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent;
				// Cancel returns to ScheduledMeetingActivity or MeetingRequestSentActivity
				// depending on GlobalClass.CurrentActivity; every other status returns to
				// MeetingRequestReceivedActivity. Unlike the OK button after a save, this leaves
				// CurrentActivity unchanged.
				if(StatusCallFor.equals("Cancel"))			
				{	
					
					if(GlobalClass.CurrentActivity.equals("ScheduledMeetingActivity"))
					{
						intent = new Intent(MeetingRequestCancelNAccept.this , ScheduledMeetingActivity.class);
					}
					else
					{
						intent = new Intent(MeetingRequestCancelNAccept.this , MeetingRequestSentActivity.class);
					}
				}
				else
				{
					intent = new Intent(MeetingRequestCancelNAccept.this , MeetingRequestReceivedActivity.class);
				}
				
				MeetingRequestCancelNAccept.this.startActivity(intent);
			}
		});
		
			
	}
	
	
	
	private void BindListView(String results)
	{
		
		
		// The reply is the text form of the SOAP result object; this marker means the service
		// returned an empty value, and the fields then keep their layout text.
		if(results.trim().contains("GetMeetingRequestDetailsDisplayResult=anyType{};"))
		{
		
		}
		else
		{
			
			TextView ProposedMeetingPlace	=(TextView) findViewById(R.id.ProposedMeetingPlace);
			TextView ProposedTimeText 		=(TextView) findViewById(R.id.ProposedTimeText);
			TextView ProposeddateText 		=(TextView) findViewById(R.id.ProposeddateText);
			
			TextView RequestToName			=(TextView) findViewById(R.id.RequestToName);

			// Strip the SOAP wrapper and pull each value out from between its tags
			String s = results.substring( results.trim().indexOf( "=" ) + 1 ).replace(";", "").replace("}", "");
		
			// Each value runs from just after its opening tag up to its closing tag; for s holding
			// "<Venue>Hall A</Venue>", the start is the index of "<Venue>" plus 7 and the value is
			// "Hall A". Every tag must be present, because a missing one makes indexOf return -1
			// and substring throw. The earlier removal of ";" and "}" also drops those characters
			// from inside values.
			String StrProposedDate 	= s.substring(s.indexOf("<ProposedDate>") 	+ "<ProposedDate>".length()		, s.indexOf("</ProposedDate>"));
			String StrRequestToName	= s.substring(s.indexOf("<RequestBy>") 		+ "<RequestBy>".length()		, s.indexOf("</RequestBy>"));
			String StrProposedTime 	= s.substring(s.indexOf("<ProposedTime>") 	+ "<ProposedTime>".length()		, s.indexOf("</ProposedTime>"));
			String StrVenue			= s.substring(s.indexOf("<Venue>") 			+ "<Venue>".length()			, s.indexOf("</Venue>"));
			// Kept for the save call, where it is sent as RequestFor.
			PContactid  			= s.substring(s.indexOf("<Contactid>") 		+ "<Contactid>".length()		, s.indexOf("</Contactid>"));
    	    
       	    	
			
			ProposeddateText.setText(StrProposedDate);
			ProposedTimeText.setText(StrProposedTime);
			ProposedMeetingPlace.setText(StrVenue);
					    
			RequestToName.setText(StrRequestToName);
		}

		
	}

	
	
	
	
	
	class MyTask extends AsyncTask<String, Integer, String>
    {
	
	    private String URL =URLS.MEETINGREQUEST;
		protected String doInBackground(String... params) 
		{
			
			SoapObject result = null;
			String results=null;
			
			String NAMESPACE = "http://tempuri.org/";
				
			
			String SOAP_ACTION = "";
			String methodname = "";
			
			
			// The fourth parameter alone picks the operation; the details fetch from onCreate
			// passes an empty string there.
			if(params[3].trim().equals("Send"))
			{
				SOAP_ACTION = "http://tempuri.org/SaveB2BMeetingRequest";
				methodname = "SaveB2BMeetingRequest";
				// Set on the background thread and read in onPostExecute; AsyncTask orders those
				// two, so the new value is seen there.
				Callfor="Send";
			}
			else
			{
				SOAP_ACTION = "http://tempuri.org/GetMeetingRequestDetailsDisplay";
				methodname = "GetMeetingRequestDetailsDisplay";
				
			}
			
			
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			
			if(params[3].equals("Send"))
			{
				Request.addProperty("EventId",params[0].trim());
				Request.addProperty("ProposedDate",params[4].trim());
				Request.addProperty("ProposedTime",params[5].trim());
				Request.addProperty("Venue",params[6].trim());
					
				Request.addProperty("MeetingBy",GlobalClass.ContactId);
				Request.addProperty("objective",params[7].trim());
				Request.addProperty("RequestFor",params[1].trim());
				Request.addProperty("RequestBy","");
				
				Request.addProperty("MeetingReqId",MeetingReqId);
				Request.addProperty("Status",params[11].trim());
				Request.addProperty("Reason",params[12].trim());
				Request.addProperty("strSlotDate",params[4].trim());
				Request.addProperty("strTime",params[9].trim());
				Request.addProperty("strVenue",params[10].trim());
			}
			else
				Request.addProperty("MeetingRequestId","X"+params[0].trim());
			
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            // Makes ksoap2 write the request in the form ASP.NET web services expect.
	            soapEnvelope.dotNet = true;
	            
	            soapEnvelope.setOutputSoapObject(Request);
	            
	            // 25000 is the timeout in milliseconds.
	            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,25000);
	            androidHttpTransport.debug = true;            
	            try {
				// On a network or parse error the exception is reported through ErrorHandler and
				// the method carries on to the bodyIn check below.
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				} catch (IOException e) {
					e.printStackTrace();
					String error = e.getMessage();
		    		Throwable 					throwable 			= new Throwable();
		    		throwable.fillInStackTrace();
		    		StackTraceElement[] 		stackTraceElements	= throwable.getStackTrace();
		    		// Frame 0 of a Throwable created here is doInBackground itself, so the report
		    		// names this method and MyTask's class.
		    		String 			methodName 			= stackTraceElements[0].getMethodName();
		    		String 			ClassName 			= stackTraceElements[0].getClassName();
		    		ErrorHandler obj = new ErrorHandler();
		    		obj.showError(error, methodName, ClassName);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
		    		String error = e.getMessage();
		    		Throwable 					throwable 			= new Throwable();
		    		throwable.fillInStackTrace();
		    		StackTraceElement[] 		stackTraceElements	= throwable.getStackTrace();
		    		String 			methodName 			= stackTraceElements[0].getMethodName();
		    		String 			ClassName 			= stackTraceElements[0].getClassName();
		    		ErrorHandler obj = new ErrorHandler();
		    		obj.showError(error, methodName, ClassName);
				}
	           
	            // Anything other than a SoapObject in bodyIn gives null; otherwise its toString
	            // form, such as Name{Prop=value; }, is what onPostExecute and BindListView search.
	            result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
	            
	            if (result != null)  
	        	 {
	        	  results = result.toString();
	        	  
	        	 }
	        	 return results;
			
	   	  }	

	    	
	    @Override
	    protected void onPreExecute() 
	    {
			// The bar is shown for both the details fetch and the save.
			ProgressBar progressbar = (ProgressBar)findViewById(R.id.progressBarCa);
			progressbar.setVisibility(View.VISIBLE);        
		}
	 
	    @Override
	    protected void onPostExecute(String result) 
	    {
			// onPause finishes this screen; a reply that comes after that touches no window.
			if (isFinishing()) {
				return;
			}
	        
			
	   	 ProgressBar progressbar = (ProgressBar)findViewById(R.id.progressBarCa);
	   	 progressbar.setVisibility(View.GONE);
		
	   	 // A null result only hides the bar.
	   	 if(result != null)
	   	 {	
		   	 if(Callfor.equals("Send"))
		   	 {
		   		// Only a reply containing this exact text counts as success; any other save reply
		   		// hides the bar with no message.
		   		if(result.contains("SaveB2BMeetingRequestResult=Yes")) 
	   	   		{
		   			
		   			AlertDialog.Builder builder = new AlertDialog.Builder(MeetingRequestCancelNAccept.this);
	   	   			// The message follows the status; a status outside the three known ones
	   	   			// reports an error even though the save succeeded.
	   	   			if(StatusCallFor.equals("Cancel"))			
		   				builder.setMessage("Meeting Request has been Cancelled");
	   	   				
	   	   			else if(StatusCallFor.equals("Accepted"))
	   	   				builder.setMessage("Meeting Request has been Accepted");
	   	   			else if(StatusCallFor.equals("Decline"))
	   	   				builder.setMessage("Meeting Request has been Decline");
	   	   			else
	   	   				builder.setMessage("Error In Process");
	   	   			
		   	   		builder.setCancelable(true);
		   	        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
		   	            public void onClick(DialogInterface dialog, int id) {
		   	                
		   	            	Intent intent;
		   	            	
		   	            	
		   	            	// Same routing as the close button: Cancel goes back by
		   	            	// GlobalClass.CurrentActivity, every other status to the received
		   	            	// list.
		   	            	if(StatusCallFor.equals("Cancel"))			
			   				{	
			   	            	
			   	            	if(GlobalClass.CurrentActivity.equals("ScheduledMeetingActivity"))
			   					{
			   						intent = new Intent(MeetingRequestCancelNAccept.this , ScheduledMeetingActivity.class);
			   					}
			   					else
			   					{
			   						intent = new Intent(MeetingRequestCancelNAccept.this , MeetingRequestSentActivity.class);
			   					}
			   	            
		   	            	}
		   	            	else	
		   	            		intent  = new Intent(MeetingRequestCancelNAccept.this , MeetingRequestReceivedActivity.class);
		   					
		   					MeetingRequestCancelNAccept.this.startActivity(intent);
		   	            	
		   	            	// Cleared after use, so later checks see an empty string until some
		   	            	// screen sets it again.
		   	            	GlobalClass.CurrentActivity="";
		   	            }
		   	        });
		   	   		AlertDialog alert = builder.create();
		   	   		alert.show();
		   	   		
		   	   		
	   	   		}
	   		}
		   	 else
		   		 BindListView(result);
	   	 	}
	    
	 	}
    	
    }
	
	

}
