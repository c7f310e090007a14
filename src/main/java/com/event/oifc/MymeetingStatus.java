/*
 * Shows the signed-in contact's meeting counts for the current event and lets the user open a
 * detail screen for each count that is not zero. onCreate reads the contact id and event title
 * from default preferences, then starts MyTask, which calls the B2bMymeetingStatus SOAP method off
 * the UI thread with the EventId and ContactId stored there. Its onPostExecute passes the
 * response's string form to BindListView. BindListView cuts the Schedule, Receive, Send and Cancel
 * counts out by marker search, fills the count views and attaches click listeners. A response
 * containing the empty-result marker instead raises NoRecordAlert and leaves the earlier values on
 * screen.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MymeetingStatus extends Activity {

	String EventId="";
	String ContactId="";
	ProgressBar progressBar;
	/**
	 * Trimmed counts from the last parsed response; each is compared with "0" to decide whether
	 * its labels get click listeners. strEventId stays empty and is only what onCreate hands the
	 * task as its first argument.
	 */
	String strSchedule="",strReceived="",strMeetingReq="",strCancel="",strEventId="";
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymeeting_status);
		TextView TitleEvent =(TextView) findViewById(R.id.TitleEvent);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Stored in the shared GlobalClass field and also passed to the task; a missing preference
		// gives an empty string.
		GlobalClass.ContactId = prefs.getString("ContactId","");
		String strEventTitle = prefs.getString("Eventtitle",null);
		TitleEvent.setText(strEventTitle);
			// The task runs asynchronously, so the count views keep their layout values until
			// onPostExecute calls BindListView. doInBackground reads both ids from preferences
			// itself rather than from these arguments.
			MyTask task = new MyTask();
			task.execute(strEventId,GlobalClass.ContactId);
	
		// The home button is wired right away, without waiting for the task to finish.
		OpenMenu();
			
	}
	public void OpenMenu()
	{
		ImageButton imgHome=(ImageButton) findViewById(R.id.imgHome);
		 imgHome.setOnClickListener(new View.OnClickListener() {
			
			 public void onClick(View arg0) {

			    	// Each tap starts a new MyEventsMenu with the integer extra "key" set to 5;
			    	// this activity is not finished and stays on the back stack.
			    	Intent myIntent = new Intent(MymeetingStatus.this, MyEventsMenu.class);
			    	myIntent.putExtra("key",5); //Optional parameters
			    	MymeetingStatus.this.startActivity(myIntent);

			    }

		 });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void BindListView(String results)
    {
          // Bare '&' characters are turned into spaces. Any "&amp" was already replaced in
          // doInBackground.
          String s = results.replace("&", " ");
          
	       TextView txtScheduleMeeting=(TextView)findViewById(R.id.txtScheduleMeeting);
	       TextView txtReceivedMeeting=(TextView)findViewById(R.id.txtReceivedMeeting);
	       TextView txtMeetingRequest=(TextView)findViewById(R.id.txtMeetingRequest);
	       TextView txtCancelMeeting=(TextView)findViewById(R.id.txtCancelMeeting);
	       
	       TextView txtScheduleMeetingText=(TextView)findViewById(R.id.txtScheduleMeetingText);
	       TextView txtReceivedMeetingText=(TextView)findViewById(R.id.txtReceivedMeetingText);
	       TextView txtMeetingRequestText=(TextView)findViewById(R.id.txtMeetingRequestText);
	       TextView txtCancelMeetingText=(TextView)findViewById(R.id.txtCancelMeetingText);
	       
	       TextView txtReceived=(TextView)findViewById(R.id.txtReceived);
	       TextView txtMeetingRequested=(TextView)findViewById(R.id.txtMeetingRequested);
	       
	      //Check response is empty, if empty display the no-record alert
	       if (!s.trim().contains("B2bMymeetingStatusResult=anyType{"))
	       {
	                
		       // Keeps everything after the first '=', dropping the leading result name; the count
		       // markers are then searched in this remainder.
		       String s1 = s.substring(s.trim().indexOf("=")+1);
		       try
		       {      
		          // Example: with s1 holding "x<Schedule><Count> 3 </Count></Schedule>", StartIndx
		          // is 1. Adding the 17-character opening marker moves the start to 18, and the
		          // text up to EndIndx is " 3 ", shown as is and stored trimmed as "3". If a
		          // closing marker is absent, EndIndx is -1 and substring throws, so the catch
		          // below runs.
		          int  StartIndx=s1.indexOf("<Schedule><Count>");
		          int EndIndx=s1.indexOf("</Count></Schedule>");
		          txtScheduleMeeting.setText(s1.substring(StartIndx+"<Schedule><Count>".length(),EndIndx)) ;
		         strSchedule=  s1.substring(StartIndx+"<Schedule><Count>".length(),EndIndx).trim();
		        
		         // Receive, Send and Cancel follow the same pattern in the same try. A throw at
		         // any step leaves that count and every later count and listener unset.
		         StartIndx=s1.indexOf("<Receive><Count>");
		          EndIndx=s1.indexOf("</Count></Receive>");
		          txtReceivedMeeting.setText(s1.substring(StartIndx+"<Receive><Count>".length(),EndIndx)) ;
		         strReceived=  s1.substring(StartIndx+"<Receive><Count>".length(),EndIndx).trim();
		         
		         StartIndx=s1.indexOf("<Send><Count>");
		          EndIndx=s1.indexOf("</Count></Send>");
		          txtMeetingRequest.setText(s1.substring(StartIndx+"<Send><Count>".length(),EndIndx)) ;
		          strMeetingReq=s1.substring(StartIndx+"<Send><Count>".length(),EndIndx).trim();
		         StartIndx=s1.indexOf("<Cancel><Count>");
		          EndIndx=s1.indexOf("</Count></Cancel>");
		          txtCancelMeeting.setText(s1.substring(StartIndx+"<Cancel><Count>".length(),EndIndx)) ;
		         strCancel= s1.substring(StartIndx+"<Cancel><Count>".length(),EndIndx).trim();
		        
		         // Only a count of exactly "0" leaves its label without a listener. Any other
		         // string, even one that is not a number, makes the label open its list screen.
		         if(!strSchedule.equals("0"))
		         {
		         txtScheduleMeetingText.setOnClickListener(new View.OnClickListener() {

		             public void onClick(View v) {
		            	 Intent i = new Intent(MymeetingStatus.this,ScheduledMeetingActivity.class);
			             
		                 startActivity(i);
		                } 
		         });
		         }
		         if(!strReceived.equals("0"))
		         {
		         txtReceivedMeetingText.setOnClickListener(new View.OnClickListener()  {

		             public void onClick(View v) {
		            	 Intent i = new Intent(MymeetingStatus.this,MeetingRequestReceivedActivity.class);
			             
		                 startActivity(i);
		                }
		         });
		         }
		         
		         // The received count governs two views, txtReceivedMeetingText above and
		         // txtReceived here, and both open the same screen. The sent count likewise
		         // governs txtMeetingRequestText and txtMeetingRequested.
		         if(!strReceived.equals("0"))
		         {
		         txtReceived.setOnClickListener(new View.OnClickListener()  {

		             public void onClick(View v) {
		            	 Intent i = new Intent(MymeetingStatus.this,MeetingRequestReceivedActivity.class);
			             
		                 startActivity(i);
		                }
		         });
		         }
		         if(!strMeetingReq.equals("0"))
		         {
		         txtMeetingRequestText.setOnClickListener(new View.OnClickListener() {
		             public void onClick(View v) {
		            	 Intent i = new Intent(MymeetingStatus.this,MeetingRequestSentActivity.class);
			             
		                 startActivity(i);
		                }
		         });
		         }
		      if(!strMeetingReq.equals("0"))
		         {
		         txtMeetingRequested.setOnClickListener(new View.OnClickListener() {
		             public void onClick(View v) {
		            	 Intent i = new Intent(MymeetingStatus.this,MeetingRequestSentActivity.class);
			             
		                 startActivity(i);
		                }
		         });
		         }
		         if(!strCancel.equals("0"))
		         {
		         txtCancelMeetingText.setOnClickListener(new View.OnClickListener() {

		             public void onClick(View v) {
		            	 Intent i = new Intent(MymeetingStatus.this,MeetingCancelActivity.class);
			             
		                 startActivity(i);
		                } 
		         });
		         }
		        
		      
	  }
	    catch (Exception ex) 
		 {
			ex.printStackTrace();
            //Display error dialog box with exception text
            String error = ex.getMessage();
            // trace[0] of a Throwable created here is this method's own frame, so ErrorHandler
            // gets BindListView and this class name along with the exception message.
            Throwable stack = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace = stack.getStackTrace();
            String methodnam= trace[0].getMethodName();
            String clsname= trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodnam, clsname);
		 }
   	  
	 }
	       else
	       {
		       // The count views keep whatever text they already had, which is the "previous
		       // result" the dialog refers to.
		       NoRecordAlert();
		       //Display Alert
	       }
	       
    }
private void NoRecordAlert()
{
	// Builds a cancelable dialog with an empty title whose OK button only dismisses it; no view or
	// field changes.
	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);            
	builder1.setMessage("No record found.\nShowing previous result.");
    builder1.setCancelable(true);
    
    builder1.setNegativeButton("OK",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

    AlertDialog alert11 = builder1.create();
    // Set Dialog Title
    alert11.setTitle("");
    // Show Alert Message
    alert11.show();
}
/**
 * Inner, non-static task, so it can reach the activity's preferences, views, progressBar field and
 * BindListView; onCreate runs one instance.
 */
class MyTask extends AsyncTask<String, Integer,String> {
	
	private String URL = URLS.MYMEETINGSTATUS;
	@Override
	protected String doInBackground(String... params) {
		String response=null;
		String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = "http://tempuri.org/B2bMymeetingStatus";
        String methodname = "B2bMymeetingStatus";

        SoapObject Request = new SoapObject(NAMESPACE, methodname);
        // The ids are read from default preferences on the worker thread; a missing key gives null
        // for that request property.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MymeetingStatus.this);
        String strEventId = prefs.getString("EventId",null);
        prefs = PreferenceManager.getDefaultSharedPreferences(MymeetingStatus.this);
         String ContactId = prefs.getString("ContactId",null);
       
        
        Request.addProperty("EventId", strEventId);
        Request.addProperty("ContactId", ContactId);
        // dotNet makes ksoap2 serialize the parameters the way .NET services expect.
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(Request);
 
        // The timeout is in milliseconds: 25000 ms is 25 seconds.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,25000);
        androidHttpTransport.debug = true;
        
        try {
            // On an IO or XML parse failure the error goes to ErrorHandler and execution continues
            // to the bodyIn check below.
            androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
        } catch (IOException e) {
            e.printStackTrace();
            //Display error dialog box with exception text
            String error = e.getMessage();
            // Here trace[0] is doInBackground in MyTask, so errors from this task are reported
            // under that method and the inner class name.
            Throwable t = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace= t.getStackTrace();
            String methodname1=trace[0].getMethodName();
            String classnam=trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodname1, classnam);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            //Display error dialog box with exception text
            String error = e.getMessage();
            Throwable t = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace= t.getStackTrace();
            String methodname1=trace[0].getMethodName();
            String classnam=trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodname1, classnam);
        }
       
        // Only a SoapObject body yields a response. A null or any other body type leaves response
        // null, and onPostExecute then skips BindListView.
        SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
	     if(result != null)
	     {
	    	 response = result.toString();
		     // "A &amp; B" becomes "A  ; B", because only "&amp" is replaced and the ';' remains.
		     response= response.replace("&amp"," ");
		     // The capitalised form needs its own call because replace is case-sensitive. Other
		     // spellings such as "&AMP" stay here and lose only their '&' in BindListView.
		     response= response.replace("&Amp"," ");
	    	 
		      }
		   return response; 
	 }
		
		@Override
        protected void onPreExecute() {
            
        	// progressBar is assigned here on the UI thread before doInBackground starts;
        	// onPostExecute relies on this assignment having happened.
        	progressBar = (ProgressBar)findViewById(R.id.progressBarCtg);
        	progressBar.setVisibility(View.VISIBLE);
        }
 
        @Override
        protected void onPostExecute(String result) {
        	
        	// The bar is hidden even when result is null, so a failed call ends with the old
        	// values shown and no dialog raised from here.
        	progressBar.setVisibility(View.GONE);
        	if (result != null)
     		{
     	         
     			BindListView(result);
     			
     		}
        	
     }

}
}
