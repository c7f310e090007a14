/*
 * Shows the cancelled meetings for the event and contact saved in the default shared preferences.
 * onCreate copies the contact and device ids into GlobalClass and the event id into strEventId,
 * wires the header buttons, and starts MyTask only when a mobile or Wi-Fi connection is up. MyTask
 * sends a SOAP 1.1 request with EventId and ContactId on a background thread and returns the reply
 * object's text form. On the UI thread that text goes to BindListView, which turns each Meeting
 * element into a map and binds the list to ListViewAdapterMeetCancel. onPause finishes the
 * activity, so any screen brought in front of it ends it.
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

public class MeetingCancelActivity extends Activity {
	ListViewAdapterMeetCancel adapter;
	/**
	 * One map per Meeting element, in reply order, rebuilt by each BindListView call; its "index"
	 * key holds the map's position in this list.
	 */
	ArrayList<HashMap<String, String>> menuItems;
	ListView lv;
	ArrayAdapter<String> listAdapter;
	ImageButton button,imgmenu;
	ProgressBar progressBar;
	Document doc;
	/**
	 * Read in onCreate and sent by MyTask as EventId; it is null when the preference was never
	 * written.
	 */
	String strEventId = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_cancel);
		// Gives a two-digit day, short month name and four-digit year in the device's default
		// locale.
		SimpleDateFormat dfDate;dfDate = new SimpleDateFormat("dd MMM yyyy");// set desired date format into a string
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());
		TextView dt = (TextView) findViewById(R.id.txtdate);
		ImageButton imgSearch= (ImageButton) findViewById(R.id.imgsearch);
		ImageButton btnNext= (ImageButton) findViewById(R.id.btnnext);
		ImageButton btnPrev= (ImageButton) findViewById(R.id.btnprev);
		
		
		
		dt.setText(date);
		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// ContactId and DeviceId fall back to "" when missing, while EventId and the title fall
		// back to null.
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");
		strEventId= prefs.getString("EventId", null);
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);
		OpenMenu();
		Logout();
		// With no connection nothing is requested, so the list stays empty and no message is
		// shown.
		if(isNetworkAvailable(getApplicationContext()))
		{
		MyTask task = new MyTask();
		// doInBackground never reads its twelve parameters; the request takes its values from
		// strEventId and GlobalClass.ContactId instead.
		task.execute("", "", "", "", "30", "1", "", "", "", "", "","search");
		}
		
		
		
		
		
	}
	
	protected void onPause() {
		
		super.onPause();
		// Finishing here means leaving this screen, for example through the home button, ends it
		// rather than keeping it on the back stack.
		finish();
		}
	/**
	 * Returns true without adding items, so the options menu stays empty.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * Has no body, so the call in onCreate has no effect.
	 */
	public void Logout()
	{
		
	}

	/**
	 * Shows a cancellable dialog with an empty title whose OK button only dismisses it.
	 */
	private void NoRecordAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("No record found."); 
		builder.setCancelable(true);
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.setTitle("");
		alert.show();                
    }
	/**
	 * results is the SOAP result's text form, which has the shape Name=value; followed by closing
	 * braces. Everything up to the first '=' and every ';' and '}' are removed, and the rest is
	 * parsed as XML.
	 */
	private void BindListView(String results)
	{
		// A reply with no meetings has exactly this text, so the alert is shown and the list is
		// left untouched.
		if (results.trim().contains("AndroidGetMeetingCancelledResult=anyType{};")) {
			NoRecordAlert();
			}else{
		// A lone '&' is not well-formed XML and would make the parser throw, so each one becomes a
		// space.
		String s = results.replace("&", " ");
		lv = (ListView) findViewById(R.id.lstDetails);						       
	    menuItems = new ArrayList<HashMap<String, String>>();
	   // For example "R=<a>x;y</a>; }" becomes "<a>xy</a> ", because every ';' and '}' is removed,
	   // including any inside field text.
	   String s1=s.substring(s.trim().indexOf("=")+1);
		s1=s1.replace(";","").replace("}", "");
		try {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader (s1));
		int eventType = xpp.getEventType();
		
		// Stays null until the first Meeting start tag; a field tag before it throws a
		// NullPointerException, which is caught below.
		HashMap<String, String> map = null;
		int i = 0;
		while (eventType != XmlPullParser.END_DOCUMENT) {
		if(eventType == XmlPullParser.START_TAG) {
			if(xpp.getName().equals("Meeting")) {	
				map = new HashMap<String, String>();
			}
			else if(xpp.getName().equals("photograph")) {
				// nextText returns the element's text and leaves the parser on its end tag, so the
				// next() at the loop's end moves past it.
				map.put("photograph", xpp.nextText());
			   }
			else if(xpp.getName().equals("Designation")) {
				map.put("Designation", xpp.nextText());
			}
			else if(xpp.getName().equals("Emailphotograph")) {
				map.put("Emailphotograph", xpp.nextText());
			}
			else if(xpp.getName().equals("OrganisationType")) {
				map.put("OrganisationType", xpp.nextText());
			}
			else if(xpp.getName().equals("ContactDisplayId")) {
				map.put("ContactDisplayId", xpp.nextText());
			}
			else if(xpp.getName().equals("CityCountry")) {
				// Several tags are stored under other keys, such as CityCountry as CountryNCity,
				// BriefProfile as OrgProfile, SectorName as Interestedin and BrifWriteUp as
				// DelegateProfile.
				map.put("CountryNCity", xpp.nextText());
			}
			else if(xpp.getName().equals("name")) {
				// The same name is stored under both Name and fullname.
				String strName=xpp.nextText();
				map.put("Name", strName);
				map.put("fullname", strName);
			}
			else if(xpp.getName().equals("MeetingObjective")) {
				map.put("MeetingObjective", xpp.nextText());
			}
			else if(xpp.getName().equals("BriefProfile")) {
				map.put("OrgProfile", xpp.nextText());
			}
			else if(xpp.getName().equals("SectorName")) {
				map.put("Interestedin", xpp.nextText());
			}
			else if(xpp.getName().equals("BrifWriteUp")) {
				map.put("DelegateProfile", xpp.nextText());
			}
			else if(xpp.getName().equals("OrganisationTypeId")) {
				map.put("OrganisationTypeId", xpp.nextText());
			}
			else if(xpp.getName().equals("contactid")) {
				map.put("contactid", xpp.nextText());
			}
			else if(xpp.getName().equals("Email")) {
				map.put("Email", xpp.nextText());
			}
			
			else if(xpp.getName().equals("Phone")) {
				map.put("Phone", xpp.nextText());
			}
			
			else if(xpp.getName().equals("Fax")) {
				map.put("Fax", xpp.nextText());
			}
			
			else if(xpp.getName().equals("Meeting_req_id")) {
				
				map.put("Meeting_req_id", xpp.nextText());
			}
			else if(xpp.getName().equals("AcceptStatus")) {
				map.put("AcceptStatus", xpp.nextText());
			}
			else if(xpp.getName().equals("MeetingOn")) {
				map.put("MeetingOn", xpp.nextText());
			}
			
			else if(xpp.getName().equals("Venue")) {
				map.put("Venue", xpp.nextText());
			}
			
			else if(xpp.getName().equals("IsVenueOccupied")) {
				map.put("IsVenueOccupied", xpp.nextText());
			}
			
			else if(xpp.getName().equals("AutoConfirmB2BMeeting")) {
				map.put("AutoConfirmB2BMeeting", xpp.nextText());
			}
			else if(xpp.getName().equals("CancelStatus")) {
				map.put("CancelStatus", xpp.nextText());
			}
		}
		else if(eventType == XmlPullParser.END_TAG) {
			if(xpp.getName().equals("Meeting")) {		
				// i counts finished Meeting elements from 0, so the first map gets "0".
				map.put("index", String.valueOf(i));
				menuItems.add(map);
				i = i+1;
				}
			}
		eventType = xpp.next();
		}

		} 
	    catch(Exception e) {
		e.printStackTrace();
		String error=e.getMessage();
        // A Throwable made here has BindListView and this class as its top frame, and those names
        // go to the error handler.
        Throwable t=new Throwable();
        t.fillInStackTrace();
        StackTraceElement[] elements = t.getStackTrace();
        String  method =elements[0].getMethodName();
        String classname=elements[0].getClassName();
        ErrorHandler err=new ErrorHandler();
        err.showError(error, method, classname);
	    }	
		try
		{
		// Any exception while creating or setting the adapter is dropped, leaving the list as it
		// was.
		adapter = new ListViewAdapterMeetCancel(this, menuItems,"Sent");
		lv.setAdapter(adapter);		
		}catch(Exception e){}  	
		
		}
	}
	public void OpenMenu()
	{
		
		imgmenu= (ImageButton) findViewById(R.id.imgmenu);
		ImageButton imgHome= (ImageButton) findViewById(R.id.imgHome);
		// The menu button's listener does nothing.
		imgmenu.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v){
				}
			});
		imgHome.setOnClickListener(new View.OnClickListener() {								
			public void onClick(View v){
				// Opens MyEventsMenu with extra "key" set to 5; onPause then finishes this
				// activity.
				Intent myIntent = new Intent(MeetingCancelActivity.this,MyEventsMenu.class);
				myIntent.putExtra("key",5); //Optional parameters
				MeetingCancelActivity.this.startActivity(myIntent);
				}
			});
	}
	class MyTask extends AsyncTask<String, Integer, String>{
		/**
		 * Read once when the task is created.
		 */
		private String URL = URLS.MEETINGCANCEL;
		@Override
		protected String doInBackground(String... params) {
			// Create request
			String response = null;
			String NAMESPACE ="http://tempuri.org/";
            String SOAP_ACTION = "http://tempuri.org/AndroidGetMeetingCancelled";
			String methodname ="AndroidGetMeetingCancelled";
			SoapObject Request = new SoapObject(NAMESPACE,methodname );
			Request.addProperty("EventId", strEventId);
			Request.addProperty("ContactId", GlobalClass.ContactId);
                    
			SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 write the parameters namespace-qualified, the form .NET services
			// expect.
			soapEnvelope.dotNet=true;
			soapEnvelope.setOutputSoapObject(Request);
			// The timeout is in milliseconds. 25000 ms is 25 seconds.
			HttpTransportSE androidHttpTransport=new HttpTransportSE(URL,25000);
			// Keeps the raw request and response text in the transport.
			androidHttpTransport.debug=true;
			
			
			try {
				// After a transport or parse failure the error is shown and the method goes on;
				// bodyIn is then not a SoapObject, so null is returned.
				androidHttpTransport.call(SOAP_ACTION,soapEnvelope);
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
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {						
				// SoapObject.toString gives the Name=value; form that BindListView cuts apart.
				response = result.toString();
				// "&amp;" and "&Amp;" are decoded to '&' here, and BindListView then turns every
				// '&' into a space.
				response=response.replace("&amp;", "&").replace("&Amp;", "&");
			}
			return response;
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request starts.
			ProgressBar progressBarMCancel=(ProgressBar)findViewById(R.id.progressBarmetcan);
			progressBarMCancel.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(String result) {
			// onPause finishes this screen; a reply that comes after that touches no window.
			if (isFinishing()) {
				return;
			}
			ProgressBar progressBarMCancel=(ProgressBar)findViewById(R.id.progressBarmetcan);
			progressBarMCancel.setVisibility(View.GONE);
			// A null result hides the progress bar and shows neither a list nor an alert.
			if (result!=null) {
				BindListView(result);
			}
		}
	} 
	/**
	 * Network types 0 and 1 are Android's mobile and Wi-Fi types; a connection of any other type,
	 * such as Ethernet, gives false.
	 */
	public boolean isNetworkAvailable(Context context) {
	    boolean value = false;  
	    ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    // Check for network connections; a type the device lacks yields no info
	    NetworkInfo mobile = connec.getNetworkInfo(0);
	    NetworkInfo wifi = connec.getNetworkInfo(1);
	    if ( (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
	         (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
	     return true;
	    } 
	    return value;
	}  	
}
