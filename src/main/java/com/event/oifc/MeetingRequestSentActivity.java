/*
 * Lists the meeting records that the AndroidGetMeetingSent SOAP operation returns for the stored
 * event and contact. onCreate first fills today's date, then reads the event id, contact id and
 * event title from the default shared preferences, wires the home button and, when a network is
 * connected, starts MyTask. MyTask sends strEventId and GlobalClass.ContactId from a worker
 * thread, so both must be set before execute, and returns the reply body as text. onPostExecute
 * passes that text to BindListView, which shows a no-record alert or turns each Meeting element
 * into one map and binds the maps through ListViewAdapterMeeting in Sent mode.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MeetingRequestSentActivity extends Activity {

    ListView lv;
    ArrayAdapter<String> listAdapter ;
    ImageButton button;
    ArrayList<HashMap<String, String>> menuItems;
    ListViewAdapterMeeting adapter;
    Document doc;
    /**
     * Replaced in onCreate by the stored EventId, or null when that key was never saved; MyTask
     * sends whatever is here.
     */
    String strEventId="";
	ImageButton imgmenu;
	ProgressBar progressBar;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_request_sent);
        
        // Formats as two-digit day, abbreviated month name and four-digit year in the default
        // locale.
        SimpleDateFormat dfDate  = new SimpleDateFormat("dd MMM yyyy");
    	Calendar c = Calendar.getInstance();
        
        String date = dfDate.format(c.getTime());
        TextView dt = (TextView) findViewById(R.id.txtdate);
        ImageButton button = (ImageButton) findViewById(R.id.imgsearch);
        ImageButton button1 = (ImageButton) findViewById(R.id.btnnext);
        ImageButton button2 = (ImageButton) findViewById(R.id.btnprev);
        
        dt.setText(date);
        TextView TitleEvent = (TextView) findViewById( R.id.TitleEvent);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	strEventId = prefs.getString("EventId", null);
    	// Static field shared with other screens; set before the task starts because
    	// doInBackground reads it on the worker thread.
    	GlobalClass.ContactId = prefs.getString("ContactId", null);
        String strEventTitle =  prefs.getString("Eventtitle", null);
        TitleEvent.setText(strEventTitle);
        
        // OpenMenu looks up views by id, so it must run after setContentView.
        OpenMenu();
    	Logout();
    	
    	// Without a connected network no request is sent, and the list stays empty with no alert.
    	if(isNetworkAvailable(getApplicationContext()))
    	{
    	
        		MyTask task = new MyTask();
        		task.execute(new String[] {"", "", "","", "30", "1", "", "", "", "", "", "search"});
    	}
    	
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including leaving through the home button, ends this activity, so returning
        // needs a fresh onCreate and a new request.
        this.finish();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated leaves the options menu empty.
        return true;
    }
    
    public void Logout(){
    	
    }
	
	 /**
	  * Called by BindListView when the reply is empty; back or OK dismisses the dialog, and OK
	  * only cancels it.
	  */
	 private void NoRecordAlert() {
		 AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		 builder1.setMessage("No record found.");
		 builder1.setCancelable(true);

		 builder1.setNegativeButton("OK",
		   new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		     dialog.cancel();
		    }
		   });

		 AlertDialog alert11 = builder1.create();
		 alert11.setTitle("");
		 alert11.show();
	 
	}

	/**
	 * Works on the reply text: the empty-result check comes first; otherwise the text is cut to
	 * its embedded XML, walked with a pull parser, and each Meeting element becomes one map in a
	 * fresh menuItems list before the adapter is set.
	 */
	private void BindListView(String results) {
		 
		 // Only this exact fragment, which the reply holds when the sent-meetings result is empty,
		 // triggers the alert.
		 if (results.trim().contains("AndroidGetMeetingSentResult=anyType{};")) {
			 
			 NoRecordAlert();
			 
		 }
		 
		 else
			 
		 {
			 // After doInBackground's unescaping a bare & would break XML parsing, so each becomes
			 // a space: "R&amp;D" reaches the parser as "R D".
			 results = results.replace("&", " ");
			 lv = (ListView) findViewById(R.id.lstDetails);
			 menuItems = new ArrayList<HashMap<String, String>>();

			 XmlPullParserFactory pullParserFactory;

			 // The text looks like Name{ResultName=<xml>; }; cutting after the first = removes the
			 // wrapper, and the two replaces drop the trailing ; and }, e.g. "X{Y=<a>1</a>; }"
			 // becomes "<a>1</a> ". Any ; or } inside field values is lost too.
			 results = results.substring(results.trim().indexOf("=") + 1);

			 results = results.replace(";", "");

			 results = results.replace("}", "");
			 
			 try {
				 int index = 0;
				 pullParserFactory = XmlPullParserFactory.newInstance();
				 // Namespace awareness makes getName return local names without prefixes, matching
				 // the comparisons below.
				 pullParserFactory.setNamespaceAware(true);
				 XmlPullParser parser = pullParserFactory.newPullParser();

				 parser.setInput(new StringReader(results));

				 int eventType = parser.getEventType();
		         // Only a Meeting start tag creates a map, so field tags are expected inside a
		         // Meeting element.
		         HashMap<String, String> map = null;
		                      
				 while (eventType != XmlPullParser.END_DOCUMENT) {
					 switch (eventType) {
					 case XmlPullParser.START_DOCUMENT:

						 break;
					 case XmlPullParser.START_TAG:

						 // Opens a new row; a field repeated inside one Meeting overwrites its
						 // key, keeping the last value.
						 if (parser.getName().equals("Meeting"))
						 {
							 map = new HashMap<String, String>();
						 }else if (parser.getName().equals("photograph")) {
							 // nextText returns the element text and leaves the parser on that
							 // element's end tag; unlisted tags are skipped.
							 String temp = parser.nextText();

							 map.put("photograph",  temp);


						 }
						 
						 else if (parser.getName().equals("Designation")) {
							 String temp = parser.nextText();

							 map.put("Designation",  temp);

						 }
						 
						 else if (parser.getName().equals("Emailphotograph")) {
							 String temp = parser.nextText();

							 map.put("Emailphotograph",  temp);

						 }
						 
						 else if (parser.getName().equals("OrganisationType")) {
							 String temp = parser.nextText();

							 map.put("OrganisationType",  temp);
							 
						 }

						 else if (parser.getName().equals("ContactDisplayId")) {
							 String temp = parser.nextText();

							 map.put("ContactDisplayId",  temp);

						 }

						 else if (parser.getName().equals("MeetingObjective")) {
							 String temp = parser.nextText();

							 map.put("MeetingObjective",  temp);

						 }
						 
						 else if (parser.getName().equals("CompanyName")) {
							 String temp = parser.nextText();

							 // Unlike the received list, this screen reads CompanyName and
							 // OrgProfile tags and has no CityCountry field; CompanyName is stored
							 // as Company.
							 map.put("Company",  temp);

						 }

						 else if (parser.getName().equals("OrgProfile")) {
							 String temp = parser.nextText();

							 map.put("OrgProfile",  temp);

						 }

						 else if (parser.getName().equals("SectorName")) {
							 String temp = parser.nextText();

							 map.put("Interestedin",  temp);

						 }

						 else if (parser.getName().equals("BrifWriteUp")) {
							 String temp = parser.nextText();

							 map.put("DelegateProfile",  temp);

						 }
						 
						 else if (parser.getName().equals("name")) {
							 String temp = parser.nextText();

							 // The name tag fills both Name and fullname, which the received
							 // screen fills from a fullname tag instead.
							 map.put("Name",  temp);
							 map.put("fullname",  temp);

						 }

						 else if (parser.getName().equals("OrganisationTypeId")) {
							 String temp = parser.nextText();

							 map.put("OrganisationTypeId",  temp);

						 }
						 
						 else if (parser.getName().equals("contactid")) {
							 String temp = parser.nextText();

							 map.put("contactid",  temp);
							 
						 }
						 
						 else if (parser.getName().equals("Email")) {
							 String temp = parser.nextText();

							 map.put("Email",  temp);
							 
						 }
						 
						 else if (parser.getName().equals("Phone")) {
							 String temp = parser.nextText();

							 map.put("Phone",  temp);
							 
						 }
						 
						 else if (parser.getName().equals("Fax")) {
							 String temp = parser.nextText();

							 map.put("Fax",  temp);
							 
						 }

						 else if (parser.getName().equals("Meeting_req_id")) {
							 String temp = parser.nextText();

							 map.put("Meeting_req_id",  temp);

						 }
						 
						 else if (parser.getName().equals("AcceptStatus")) {

							 String temp = parser.nextText();

							 map.put("AcceptStatus",  temp);
						 }
						        

						 else if (parser.getName().equals("MeetingOn")) {

							 String temp = parser.nextText();

							 map.put("MeetingOn",  temp);
						 }

						 else if (parser.getName().equals("Venue")) {

							 String temp = parser.nextText();

							 map.put("Venue",  temp);
						 }

						 else if (parser.getName().equals("IsVenueOccupied")) {

							 String temp = parser.nextText();

							 map.put("IsVenueOccupied",  temp);
						 }

						 else if (parser.getName().equals("AutoConfirmB2BMeeting")) {

							 String temp = parser.nextText();

							 map.put("AutoConfirmB2BMeeting",  temp);
						 }
						 
						 break;
					 case XmlPullParser.END_TAG:

						 if (parser.getName().equals("Meeting") )
						 {
							
							 // The finished row gets its zero-based position, e.g. the first
							 // Meeting gets "0", then is appended.
							 map.put("index", String.valueOf(index));
							 
							 menuItems.add(map);
							 index++;								 
							
						 }									 
						 break;
					 case XmlPullParser.TEXT:
						 break;
					 }
					 
					 // Following nextText this moves past the field end tag, so END_TAG handling
					 // only meets Meeting and unlisted tags.
					 eventType = parser.next();				 
				 }
			 } catch (Exception e) {
				 // A parse error ends the walk but leaves rows already added in menuItems.
				 e.printStackTrace();
				 String error = e.getMessage(); // get error message
				 Throwable stack = new Throwable().fillInStackTrace(); // get stack information
				 // show error
				 StackTraceElement[] trace = stack.getStackTrace();
				 // trace[0] of a Throwable made here is BindListView, and classname is this
				 // activity's class.
				 String method = trace[0].getMethodName();
				 String classname = trace[0].getClassName();

				 ErrorHandler err = new ErrorHandler();
				 err.showError(error, method, classname);
			 }
			 // Runs after a parse error as well, binding whatever rows were gathered, possibly
			 // none.
			 try {
				 // Sent selects this screen's mode in the adapter shared with the received list,
				 // which passes Received.
				 adapter = new ListViewAdapterMeeting(this, menuItems, "Sent");
				 lv.setAdapter(adapter);
			 } catch (Exception e) {
				 e.printStackTrace();
				 String error = e.getMessage(); // get error message
				 Throwable stack = new Throwable().fillInStackTrace(); // get stack information
				 // show error
				 StackTraceElement[] trace = stack.getStackTrace();
				 String method = trace[0].getMethodName();
				 String classname = trace[0].getClassName();

				 ErrorHandler err = new ErrorHandler();
				 err.showError(error, method, classname);
			 }
		 }
}

	public void OpenMenu() {
		imgmenu = (ImageButton) findViewById(R.id.imgmenu);
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);

		// The menu button gets an empty handler; only the home button leads anywhere.
		imgmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {


			}
		});

		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes extra key set to 5; starting MyEventsMenu pauses this activity, which
				// onPause then finishes.
				Intent myIntent = new Intent(MeetingRequestSentActivity.this, MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				MeetingRequestSentActivity.this.startActivity(myIntent);

			}
		});
	}
	
	/**
	 * True only when one of the two queried network types reports CONNECTED; a connecting or
	 * missing network gives false.
	 */
	public boolean isNetworkAvailable(Context context)
	{
		    boolean value= false;
		    ConnectivityManager connec =
		                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    // either network may be absent on the device
		    NetworkInfo mobile = connec.getNetworkInfo(0);
		    NetworkInfo wifi = connec.getNetworkInfo(1);
		    if ( (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
		            (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) )
		    {
		        value= true;
		    }
		    return value;
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread; doInBackground does the blocking call
	 * on a worker thread.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		
		/**
		 * Points at a different endpoint constant from the received screen.
		 */
		private String URL =  URLS.MEETINGREQUESTSENT;

		@Override
		protected String doInBackground(String... params) {
			
				String response = null;

				String NAMESPACE = "http://tempuri.org/";

				// The SOAP action joins the namespace and the method name, and both must match the
				// service operation exactly.
				String SOAP_ACTION = "http://tempuri.org/AndroidGetMeetingSent";

				String methodname = "AndroidGetMeetingSent";

				SoapObject Request = new SoapObject(NAMESPACE, methodname);

				Request.addProperty("EventId", strEventId);
				Request.addProperty("ContactId", GlobalClass.ContactId);

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Tells ksoap2 to serialise the request the way .NET web services expect.
				soapEnvelope.dotNet = true;

				soapEnvelope.setOutputSoapObject(Request);

				// The timeout is in milliseconds: 25000 ms is 25 seconds.
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);

				// Keeps request and response dumps on the transport.
				androidHttpTransport.debug = true;

				// Errors are reported and then fall through, so the bodyIn check below still runs.
				try {
					// call the webservice
					androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

				} catch (IOException e) {
					e.printStackTrace();
					String error = e.getMessage(); // get error message
					Throwable stack = new Throwable().fillInStackTrace(); // get stack information
					// show error
					StackTraceElement[] trace = stack.getStackTrace();
					// Here trace[0] is doInBackground and classname is the inner MyTask class.
					String method = trace[0].getMethodName();
					String classname = trace[0].getClassName();

					ErrorHandler err = new ErrorHandler();
					err.showError(error, method, classname);

				} catch (XmlPullParserException e) {
					e.printStackTrace();
					String error = e.getMessage(); // get error message
					Throwable stack = new Throwable().fillInStackTrace(); // get stack information
					// show error
					StackTraceElement[] trace = stack.getStackTrace();
					String method = trace[0].getMethodName();
					String classname = trace[0].getClassName();

					ErrorHandler err = new ErrorHandler();
					err.showError(error, method, classname);
				}

				// A failed call or a fault leaves bodyIn as something other than a SoapObject, so
				// response stays null.
				SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;

				if (result != null) {
					// Produces the Name{prop=value; } text that BindListView takes apart.
					response = result.toString();
					// Unescapes "&amp;" and "&Amp;" so BindListView can turn each into a space.
					response = response.replace("&amp;","&").replace("&Amp;", "&");

				}


			return response;
		}
		
		@Override
		protected void onPreExecute() {

			// This screen's spinner has its own id, progressBarmetreq.
			ProgressBar progress = (ProgressBar) findViewById(R.id.progressBarmetreq);
			progress.setVisibility(View.VISIBLE);
			
		}

		
		@Override
		protected void onPostExecute(String result) {
			// onPause finishes this screen; a reply that comes after that touches no window.
			if (isFinishing()) {
				return;
			}
			
			ProgressBar progress = (ProgressBar) findViewById(R.id.progressBarmetreq);
			// The spinner is hidden even when result is null, so a failed call still clears it.
			progress.setVisibility(View.GONE);
			
			// A null result means the call failed, and no alert is shown for that case.
			if (result != null)
			{
				BindListView(result);
			}
		}

}
}
