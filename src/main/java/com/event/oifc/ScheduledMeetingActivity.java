/*
 * Shows the meetings the signed-in contact has scheduled for the current event, fetched from a
 * SOAP service and listed with a custom adapter. onCreate loads the contact, device and event from
 * default shared preferences, fills the header with the event title and today's date, and wires
 * the header buttons. Only when mobile or wifi is connected does it start MyTask. MyTask calls the
 * service off the UI thread with the event and contact ids, turns the SOAP result into a string
 * and hands it, on the UI thread, to BindListView. BindListView strips the result wrapper,
 * pull-parses each Meeting element into a map of fields and binds the list to
 * ListviewScheduledMeetingAdapter.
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

public class ScheduledMeetingActivity extends Activity {

	ProgressBar progressBar;
	ImageButton imgmenu, button;
	/**
	 * One map per Meeting element, in document order; rebuilt from scratch on each non-empty
	 * result in BindListView.
	 */
	ArrayList<HashMap<String, String>> menuItems;
	ListviewScheduledMeetingAdapter adapter;
	ArrayAdapter<String> listAdapter;
	Document doc;
	ListView lv;
	/**
	 * Read from preferences in onCreate and sent as the EventId property by MyTask, so it must be
	 * set before the task starts; it is null if the preference was never stored.
	 */
	String strEventId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduled_meeting);

		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Copies the stored ids into GlobalClass so MyTask can send ContactId; a missing key gives
		// an empty string rather than null.
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");

		strEventId = prefs.getString("EventId", null);
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);

		// The pattern gives a two-digit day, a short month name and a four-digit year, in the
		// default locale.
		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());

		TextView dt = (TextView) findViewById(R.id.txtdate);
		ImageButton button = (ImageButton) findViewById(R.id.imgsearch);
		ImageButton button1 = (ImageButton) findViewById(R.id.btnnext);
		ImageButton button2 = (ImageButton) findViewById(R.id.btnprev);

		dt.setText(date);

		OpenMenu();
		Logout();
		// Without a connection no request is made, and the list stays empty with no message shown.
		boolean blnConnecton1 = isNetworkAvailable(getApplicationContext());
		if (blnConnecton1) {
			MyTask task = new MyTask();
			task.execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void Logout() {

	}

	/**
	 * Shown when the service returns an empty result; it only informs the user and leaves whatever
	 * the list showed before untouched.
	 */
	private void NoRecordAlert() {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("No record found.\nShowing previous result.");
		builder1.setCancelable(true);

		builder1.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}

		});

		AlertDialog alert11 = builder1.create();
		alert11.setTitle("");
		alert11.show();

	}

	/**
	 * Expects the result text produced by MyTask; it is called on the UI thread from
	 * onPostExecute, and only with a non-null result.
	 */
	private void BindListView(String results) {

		// The SOAP library renders an empty result as anyType{}, so this text means there are no
		// meetings, and the list is then not rebuilt.
		if (results.trim().contains("ScheduledMeetingByMeResult=anyType{};")) {

			NoRecordAlert();

		} else {

			String s = results;
			// A bare "&" is not well-formed XML and would make the pull parser throw.
			// doInBackground has already turned "&amp;" into "&", so "R&amp;D" arrives here as "R
			// D".
			s = s.replace("&", " ");

			lv = (ListView) findViewById(R.id.lstDetails);
			menuItems = new ArrayList<HashMap<String, String>>();

			// Strip the SOAP result wrapper so only the XML payload remains
			int startIndex = s.trim().indexOf("=");

			// Keeps everything after the first '=' and deletes every ';' and '}'. For example,
			// 'ScheduledMeetingByMeResponse{ScheduledMeetingByMeResult=<Meetings>...</Meetings>;
			// }' becomes '<Meetings>...</Meetings> '. These characters are removed from field text
			// as well.
			String s1 = s.substring(startIndex + 1).replace(";", "")
					.replace("}", "");

			try {

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(s1));
				int eventType = xpp.getEventType();
				int index = 0;
				// Created at each Meeting start tag, so field tags must sit inside a Meeting
				// element; a field tag outside one would hit a null map and end parsing in the
				// catch block.
				HashMap<String, String> map = null;

				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_TAG) {

						// Tag names are matched case-sensitively, and unlisted tags are skipped.
						// Some fields are stored under other keys: CompanyName becomes Company,
						// SectorName becomes Interestedin, BrifWriteUp becomes DelegateProfile and
						// CityCountry becomes CountryNCity.
						if (xpp.getName().equals("Meeting")) {
							map = new HashMap<String, String>();
						} else if (xpp.getName().equals("photograph")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so field end tags never reach the END_TAG branch below.
							map.put("photograph", xpp.nextText());
						}

						else if (xpp.getName().equals("Designation")) {
							map.put("Designation", xpp.nextText());
						} else if (xpp.getName().equals("Emailphotograph")) {
							map.put("Emailphotograph", xpp.nextText());
						} else if (xpp.getName().equals("OrganisationType")) {
							map.put("OrganisationType", xpp.nextText());
						} else if (xpp.getName().equals("MeetingObjective")) {
							map.put("MeetingObjective", xpp.nextText());
						} else if (xpp.getName().equals("CompanyName")) {
							map.put("Company", xpp.nextText());
						} else if (xpp.getName().equals("OrgProfile")) {
							map.put("OrgProfile", xpp.nextText());
						} else if (xpp.getName().equals("SectorName")) {
							map.put("Interestedin", xpp.nextText());
						} else if (xpp.getName().equals("BrifWriteUp")) {
							map.put("DelegateProfile", xpp.nextText());
						} else if (xpp.getName().equals("name")) {
							// The same value is stored under both Name and fullname.
							String strName = xpp.nextText();
							map.put("Name", strName);
							map.put("fullname", strName);
						} else if (xpp.getName().equals("OrganisationTypeId")) {
							map.put("OrganisationTypeId", xpp.nextText());
						} else if (xpp.getName().equals("contactid")) {
							map.put("contactid", xpp.nextText());
						} else if (xpp.getName().equals("Email")) {
							map.put("Email", xpp.nextText());
						} else if (xpp.getName().equals("Phone")) {
							map.put("Phone", xpp.nextText());
						} else if (xpp.getName().equals("CityCountry")) {
							map.put("CountryNCity", xpp.nextText());
						} else if (xpp.getName().equals("Fax")) {
							map.put("Fax", xpp.nextText());
						} else if (xpp.getName().equals("Meeting_req_id")) {
							map.put("Meeting_req_id", xpp.nextText());
						} else if (xpp.getName().equals("AcceptStatus")) {
							map.put("AcceptStatus", xpp.nextText());
						} else if (xpp.getName().equals("MeetingOn")) {
							map.put("MeetingOn", xpp.nextText());
						} else if (xpp.getName().equals("Venue")) {
							map.put("Venue", xpp.nextText());
						} else if (xpp.getName().equals("Speakers")) {
							map.put("Speakers", xpp.nextText());
						} else if (xpp.getName().equals("ConcurrentEvent")) {
							map.put("ConcurrentEvent", xpp.nextText());
						}
					}

					else if (eventType == XmlPullParser.END_TAG) {

						// Only a closing Meeting tag commits the map. index is its zero-based
						// position, so three meetings get 0, 1 and 2.
						if (xpp.getName().equals("Meeting")) {
							map.put("index", String.valueOf(index));
							menuItems.add(map);
							++index;
						}
					}

					eventType = xpp.next();
				}

			}

			catch (Exception e) {
				e.printStackTrace();

				// Builds a fresh trace here so that its first frame names this method and class
				// for the report to ErrorHandler.
				String error = e.getMessage();
				Throwable t = new Throwable();
				t.fillInStackTrace();
				StackTraceElement[] strace = t.getStackTrace();
				String method = strace[0].getMethodName();
				String classname = strace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}

			try {

				// Runs even after a parse error, so meetings completed before the failure are
				// still listed.
				adapter = new ListviewScheduledMeetingAdapter(this, menuItems,
						"Sent");
				
				lv.setAdapter(adapter);

			}

			catch (Exception e) {
				e.printStackTrace();

				String error = e.getMessage();
				Throwable t = new Throwable();
				t.fillInStackTrace();
				StackTraceElement[] strace = t.getStackTrace();
				String method = strace[0].getMethodName();
				String classname = strace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}

		}

	}

	public void OpenMenu() {
		imgmenu = (ImageButton) findViewById(R.id.imgmenu);
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
		imgmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		imgHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(ScheduledMeetingActivity.this,
						MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});

	}

	/**
	 * Only the mobile and wifi types are checked; a connection of any other type makes this return
	 * false.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean value = false;
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Devices without a mobile or wifi radio report no info for that type
		NetworkInfo mobileInfo = connec.getNetworkInfo(0);
		NetworkInfo wifiInfo = connec.getNetworkInfo(1);
		if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {

			value = true;
		}

		return value;

	}

	class MyTask extends AsyncTask<String, Integer, String> {

		private String URL = URLS.SCHEDULEDMEETING;

		@Override
		protected String doInBackground(String... params) {
			String response = null;

			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/ScheduledMeetingByMe";
			String methodname = "ScheduledMeetingByMe";

			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			// Both ids are set in onCreate, which runs before execute.
			Request.addProperty("EventId", strEventId);
			Request.addProperty("ContactId", GlobalClass.ContactId);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 encode the request the way ASP.NET services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			// The timeout is in milliseconds: 25,000 ms is 25 seconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);
			androidHttpTransport.debug = true;

			try {
				// Failures are reported and not rethrown, so control falls through to the bodyIn
				// check below.
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			}

			catch (IOException e) {
				e.printStackTrace();

				String error = e.getMessage();
				Throwable t = new Throwable();
				t.fillInStackTrace();
				StackTraceElement[] strace = t.getStackTrace();
				String method = strace[0].getMethodName();
				String classname = strace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			} catch (XmlPullParserException e) {
				e.printStackTrace();

				String error = e.getMessage();
				Throwable t = new Throwable();
				t.fillInStackTrace();
				StackTraceElement[] strace = t.getStackTrace();
				String method = strace[0].getMethodName();
				String classname = strace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}

			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;

			if (result != null) {
				response = result.toString();
				// Both casings of the escaped ampersand become '&', which BindListView then
				// replaces again.
				response = response.replace("&amp;", "&").replace("&Amp;", "&");
			}

			return response;
		}

		@Override
		protected void onPreExecute() {
			((ProgressBar) findViewById(R.id.progressBarscb)).setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {

			((ProgressBar) findViewById(R.id.progressBarscb)).setVisibility(View.GONE);
			// This runs on the UI thread, so BindListView may touch views; a null result leaves
			// the list as it was.
			if (result != null) {
				 BindListView(result);
			}
		}

	}
}
