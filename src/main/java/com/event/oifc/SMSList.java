/*
 * Lists the current event's SMS messages. onCreate shows the date and event title, then chooses a
 * source. Online, MyTask posts the event id to a SOAP service off the UI thread. Offline, the
 * reply cached under "SMSMsg" is read back. BindListView turns a printed reply into one map per
 * Messages element and gives the list to a ListViewAdapter. onPostExecute binds first and then
 * replaces the cache with the raw reply, so the offline path repeats the same cleanup on it.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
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

public class SMSList  extends Activity {
	ProgressBar progressBar;
	Document doc;
	ListViewAdapter adapter;
	ArrayList<HashMap<String, String>> menuItems;
	ImageButton imgmenu;
	ArrayAdapter<String> listAdapter;
	ListView mylistview,lv;
	String Callfor = "";
	int PageIndex = 1,PageCount = 1;
/**
 * Created in onCreate before either branch runs. onPostExecute opens the writable database through
 * it before caching.
 */
private SMSMsgDBController database;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smslist);
	
		addListenerOnMenuButton();
		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());
		TextView dt = (TextView) findViewById(R.id.txtdate);
		dt.setText(date);
		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);
		addListenerOnMenuButton();
		OpenMenu();
		Logout();
		database = new SMSMsgDBController(getApplicationContext());
		// Online, the cache is not read at all; it is only rewritten once a non-null reply
		// arrives.
		if (isNetworkAvailable(getApplicationContext())) {
			MyTask task = new MyTask();
			task.execute();
		} else {
			// Offline: show the last cached messages, if any
			SMSMsgDBController objDataHandl = new SMSMsgDBController(
					getApplication());
			SQLiteDatabase db = database.getReadableDatabase();
			String xml = objDataHandl.getXmlInfo("SMSMsg");
			// getXmlInfo returns "" when no SMSMsg row exists, so a first offline launch leaves
			// the list without an adapter.
			if (xml.trim().length() > 0) {
				BindListView(xml);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	public void addListenerOnMenuButton() {
		imgmenu = (ImageButton) findViewById(R.id.imgmenu);

		imgmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}
	/**
	 * Counts only the mobile (0) and Wi-Fi (1) networks. Any other connected type reads as
	 * offline.
	 */
	public boolean isNetworkAvailable(final Context context) {
		boolean value = false;
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Either network type may be absent on the device
		NetworkInfo mobileInfo = connec.getNetworkInfo(0);
		NetworkInfo wifiInfo = connec.getNetworkInfo(1);
		if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
			value = true;
		}
		return value;
	}
	public void OpenMenu() {
		final ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(SMSList.this, MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});
	}
	public void Logout() {
		
	}
	class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String response = null;

			String NAMESPACE = "http://tempuri.org/";
	  		 String SOAP_ACTION ="http://tempuri.org/B2BAndroidSMSMessage"; 
			String methodname = "B2BAndroidSMSMessage";
            Callfor = "";
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(SMSList.this);
			String strEventId = prefs.getString("EventId", null);
			// The property is named strEventId. A missing preference sends null.
			Request.addProperty("strEventId", strEventId);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
				String error = e.getMessage();
				Throwable stack = new Throwable().fillInStackTrace();
				StackTraceElement[] trace = stack.getStackTrace();
				// trace[0] is this method, so the report names doInBackground of MyTask rather
				// than the failing library call.
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error = e.getMessage();
				Throwable stack = new Throwable().fillInStackTrace();
				StackTraceElement[] trace = stack.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}

			// Failed calls and SOAP faults leave no SoapObject body. The resulting null makes
			// onPostExecute only hide the progress bar.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;

			if (result != null) {
				response = result.toString();
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarsmslist);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {

			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarsmslist);
			progressBar.setVisibility(View.GONE);
			if (result != null) {
				// The list is bound before caching, and the cache receives the raw text with & and
				// the toString framing still in it.
				BindListView(result);
				SMSMsgDBController objDataHandl = new SMSMsgDBController(getApplication());
				SQLiteDatabase db = database.getWritableDatabase();
				objDataHandl.onCreate(db);
				objDataHandl.insert(result);
			}
		}
	}
	private String URL = URLS.SMSLIST;

	/**
	 * Always installs a new adapter, even when parsing stops early. For example,
	 * "R{Result=<Messages><Message>Hi</Message><Sender>Desk</Sender></Messages>; }" is cut to the
	 * text after the first = and stripped. That yields one map, {title=Hi, PostedBy=Desk}, with no
	 * showdate key.
	 */
	private void BindListView(String results) {
		lv=(ListView) findViewById(R.id.lstDetails);
		menuItems = new ArrayList<HashMap<String, String>>();
		// A bare "&" makes the pull parser throw. The replacement also breaks entities: "A &amp;
		// B" becomes "A  amp; B", and after the ";" removal below, "A  amp B".
		if(results.contains("&"))
			{
					results=results.replace("&", " ");
			}
		results = results.substring(results.trim().indexOf("=") + 1);
		 // The braces and semicolons come from ksoap2's name{key=value; } printing. Dropping them
		 // leaves only the XML payload for the parser.
		 String s = results.replace(";", "").replace("}", "");
        try {
        	results = s;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness, getName returns the local name, so tags that carry a
			// prefix still match.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(results));
			int eventType = xpp.getEventType();
			HashMap<String, String> map = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// A Messages start tag opens a new map and its end tag adds it. A Message, Sender
				// or PostedOn seen before any Messages tag hits a null map and throws into the
				// catch. Child markup inside those three elements also makes nextText throw.
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("Messages"))
						map = new HashMap<String, String>();
					else if (xpp.getName().equals("Message"))
					{
						// nextText leaves the parser on the element's end tag, so the next() at
						// the bottom of the loop moves past it.
						map.put("title", xpp.nextText());
					}
					else if (xpp.getName().equals("Sender"))
						map.put("PostedBy", xpp.nextText());
					else if (xpp.getName().equals("PostedOn"))
						map.put("showdate", xpp.nextText());
				} else if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equals("Messages"))
						menuItems.add(map);
				}
				eventType = xpp.next();
			}
			
        } catch (Exception e) {
			e.printStackTrace();
			String error = e.getMessage();
			Throwable stack = new Throwable().fillInStackTrace();
			StackTraceElement[] trace = stack.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
			ErrorHandler err = new ErrorHandler();
			err.showError(error, method, classname);
		}

		adapter = new ListViewAdapter(this, menuItems,"SMSMessage");
	    lv.setAdapter(adapter);
	
	}
}
