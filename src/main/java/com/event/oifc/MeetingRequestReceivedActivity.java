/*
 * Lists the meeting records that the AndroidGetMeetingRequest SOAP operation returns for the
 * stored event and contact. onCreate reads the event id, contact id and event title from the
 * default shared preferences, fills the header, wires the home button and, when a network is
 * connected, starts MyTask. MyTask sends strEventId and GlobalClass.ContactId from a worker
 * thread, so onCreate must set both before execute, and it returns the reply body as text.
 * onPostExecute passes that text to BindListView, which either shows a no-record alert or turns
 * each Meeting element into one map and binds the maps through ListViewAdapterMeeting in Received
 * mode.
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

public class MeetingRequestReceivedActivity extends Activity {

	ListView lv;
	ArrayAdapter<String> listAdapter;
	ImageButton button;
	ArrayList<HashMap<String, String>> menuItems;
	ListViewAdapterMeeting adapter;
	Document doc;
	/**
	 * Starts empty, then onCreate replaces it with the stored value, which is null when the
	 * EventId key was never saved; MyTask sends it as is.
	 */
	String strEventId = "";
	ImageButton imgmenu;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_request_received);

		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A missing key yields null rather than an empty string.
		strEventId = prefs.getString("EventId", null);
		// Static field shared across screens; it is written here, before the task starts, because
		// doInBackground reads it for the ContactId property.
		GlobalClass.ContactId = prefs.getString("ContactId", null);
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);

		// Gives a two-digit day, abbreviated month name and four-digit year in the default locale.
		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
		Calendar c = Calendar.getInstance();

		String date = dfDate.format(c.getTime());
		TextView dt = (TextView) findViewById(R.id.txtdate);
		ImageButton button = (ImageButton) findViewById(R.id.imgsearch);
		ImageButton button1 = (ImageButton) findViewById(R.id.btnnext);
		ImageButton button2 = (ImageButton) findViewById(R.id.btnprev);

		dt.setText(date);
		// OpenMenu looks up views by id, so it has to run after setContentView.
		OpenMenu();
		Logout();

		// With no connected network no request is made, and the list stays empty without any
		// alert.
		if (isNetworkAvailable(getApplicationContext())) {

			MyTask task = new MyTask();
			task.execute(new String[] { "", "", "", "", "30", "1", "", "", "",
					"", "", "search" });
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, including starting MyEventsMenu from the home button, ends this activity, so
		// coming back needs a fresh onCreate and a new request.
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with nothing inflated leaves the options menu empty.
		return true;
	}

	public void Logout() {

	}

	/**
	 * Called by BindListView when the service reports an empty result; the dialog can be dismissed
	 * with back or with OK, which only cancels it.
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
	 * Works on the text form of the SOAP reply: the empty-result check comes first, otherwise the
	 * text is cut down to the embedded XML, walked event by event, and each Meeting element
	 * becomes one map in a new menuItems list before the adapter is set.
	 */
	private void BindListView(String results) {

		// The reply text holds exactly this fragment when the result property is empty, so only
		// that case shows the alert.
		if (results.trim().contains(
				"AndroidGetMeetingRequestResult=anyType{};")) {

			NoRecordAlert();

		}

		else {
			// doInBackground has already turned &amp; into &, and a bare & is not well-formed XML,
			// so each one becomes a space: "R&amp;D" reaches the parser as "R D".
			results = results.replace("&", " ");
			lv = (ListView) findViewById(R.id.lstDetails);
			menuItems = new ArrayList<HashMap<String, String>>();

			XmlPullParserFactory pullParserFactory;

			// The text has the form Name{ResultName=<xml>; }; cutting after the first = drops the
			// wrapper, and the next two replaces strip the trailing ; and }, e.g. "X{Y=<a>1</a>;
			// }" becomes "<a>1</a> ". Those replaces also remove every ; and } inside field text.
			results = results.substring(results.trim().indexOf("=") + 1);

			results = results.replace(";", "");

			results = results.replace("}", "");

			try {
				int index = 0;
				pullParserFactory = XmlPullParserFactory.newInstance();
				// With namespaces on, getName returns the local tag name without any prefix, which
				// is what the comparisons below match.
				pullParserFactory.setNamespaceAware(true);
				XmlPullParser parser = pullParserFactory.newPullParser();

				parser.setInput(new StringReader(results));

				int eventType = parser.getEventType();
				// Created only on a Meeting start tag, so every field tag must appear inside a
				// Meeting element.
				HashMap<String, String> map = null;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:

						// Starts a new row; a field tag repeated within one Meeting overwrites its
						// key, so the last value wins.
						if (parser.getName().equals("Meeting")) {
							map = new HashMap<String, String>();
						} else if (parser.getName().equals("photograph")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag; tags not listed here are passed over.
							String temp = parser.nextText();

							map.put("photograph", temp);

						} else if (parser.getName().equals("Designation")) {
							String temp = parser.nextText();

							map.put("Designation",
									temp);
						}
						else if (parser.getName().equals("Emailphotograph")) {
							String temp = parser.nextText();

							map.put("Emailphotograph",
									temp);
						} else if (parser.getName().equals("OrganisationType")) {
							String temp = parser.nextText();

							map.put("OrganisationType",
									temp);
						}

						else if (parser.getName().equals("ContactDisplayId")) {
							String temp = parser.nextText();

							map.put("ContactDisplayId",
									temp);

						}

						else if (parser.getName().equals("CityCountry")) {
							String temp = parser.nextText();

							// Stored under a key that differs from the tag name; the map keys, not
							// the tags, are what the adapter receives.
							map.put("CountryNCity",
									temp);

						}

						else if (parser.getName().equals("fullname")) {
							String temp = parser.nextText();

							// The same text goes under both keys, so readers of either key see the
							// full name.
							map.put("Name", temp);
							map.put("fullname", temp);

						}

						else if (parser.getName().equals("MeetingObjective")) {
							String temp = parser.nextText();

							map.put("MeetingObjective",
									temp);

						}

						else if (parser.getName().equals("BriefProfile")) {
							String temp = parser.nextText();

							// BriefProfile, SectorName and BrifWriteUp are stored as OrgProfile,
							// Interestedin and DelegateProfile respectively.
							map.put("OrgProfile", temp);

						}

						else if (parser.getName().equals("SectorName")) {
							String temp = parser.nextText();

							map.put("Interestedin", temp);

						}

						else if (parser.getName().equals("BrifWriteUp")) {
							String temp = parser.nextText();

							map.put("DelegateProfile", temp);

						}

						else if (parser.getName().equals("OrganisationTypeId")) {
							String temp = parser.nextText();

							map.put("OrganisationTypeId",
									temp);

						} else if (parser.getName().equals("contactid")) {
							String temp = parser.nextText();

							map.put("contactid", temp);

						}

						else if (parser.getName().equals("Email")) {
							String temp = parser.nextText();

							map.put("Email", temp);

						}

						else if (parser.getName().equals("Phone")) {
							String temp = parser.nextText();

							map.put("Phone", temp);

						}

						else if (parser.getName().equals("Fax")) {
							String temp = parser.nextText();

							map.put("Fax", temp);

						}

						else if (parser.getName().equals("Meeting_req_id")) {
							String temp = parser.nextText();

							map.put("Meeting_req_id",
									temp);

						}

						else if (parser.getName().equals("AcceptStatus")) {

							String temp = parser.nextText();

							map.put("AcceptStatus", temp);
						}

						else if (parser.getName().equals("MeetingOn")) {

							String temp = parser.nextText();

							map.put("MeetingOn", temp);
						}

						else if (parser.getName().equals("Venue")) {

							String temp = parser.nextText();

							map.put("Venue", temp);
						}

						else if (parser.getName().equals("IsVenueOccupied")) {

							String temp = parser.nextText();

							map.put("IsVenueOccupied", temp);
						}

						else if (parser.getName().equals("AutoConfirmB2BMeeting")) {

							String temp = parser.nextText();

							map.put("AutoConfirmB2BMeeting", temp);
						}

						break;
					case XmlPullParser.END_TAG:

						if (parser.getName().equals("Meeting")) {

							// Each finished row gets its zero-based position, e.g. the third
							// Meeting gets "2", before it is appended.
							map.put("index", String.valueOf(index));

							menuItems.add(map);
							index++;

						}
						break;
					case XmlPullParser.TEXT:
						break;
					}

					// After nextText this steps past the field's end tag, so the END_TAG case only
					// ever sees Meeting and unlisted tags.
					eventType = parser.next();
				}
			} catch (Exception e) {
				// A parse failure stops the walk but keeps the rows added so far.
				e.printStackTrace();
				String error = e.getMessage(); // get error message
				Throwable stack = new Throwable().fillInStackTrace(); // get
																		// stack
																		// information
				// show error
				StackTraceElement[] trace = stack.getStackTrace();
				// trace[0] of a Throwable created here is this method, so method is BindListView
				// and classname is this activity's class.
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();

				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}
			// Runs even after a parse error, binding whatever rows were collected, possibly none.
			try {
				// Received is the mode string given to the adapter that the Sent screen also uses
				// with Sent.
				adapter = new ListViewAdapterMeeting(this, menuItems, "Received");
				lv.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
				String error = e.getMessage(); // get error message
				Throwable stack = new Throwable().fillInStackTrace(); // get
																		// stack
																		// information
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

		imgmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

		// The menu button above does nothing on click; only the home button navigates.
		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Extra key is set to 5 for MyEventsMenu; starting it pauses this activity, and
				// onPause then finishes it.
				Intent myIntent = new Intent(
						MeetingRequestReceivedActivity.this, MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				MeetingRequestReceivedActivity.this.startActivity(myIntent);

			}
		});
	}

	/**
	 * Returns true only when one of the two queried network types is in the CONNECTED state;
	 * connecting or absent networks count as unavailable.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean value = false;
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// either network may be absent on the device
		NetworkInfo mobile = connec.getNetworkInfo(0);
		NetworkInfo wifi = connec.getNetworkInfo(1);
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
			value = true;
		}
		return value;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
	 * blocking SOAP call on a worker thread.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {

		private String URL =  URLS.MEETINGREQUESTRECEIVED;


		@Override
		protected String doInBackground(String... params) {

			String response = null;

			String NAMESPACE = "http://tempuri.org/";

			// The SOAP action is the namespace followed by the method name, and both must match
			// the service operation exactly.
			String SOAP_ACTION = "http://tempuri.org/AndroidGetMeetingRequest";

			String methodname = "AndroidGetMeetingRequest";

			SoapObject Request = new SoapObject(NAMESPACE, methodname);

			Request.addProperty("EventId", strEventId);
			Request.addProperty("ContactId", GlobalClass.ContactId);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 serialise the request in the form .NET web services expect.
			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject(Request);

			// The second argument is the transport timeout in milliseconds; 25000 ms is
			// 25 seconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					25000);

			// Keeps request and response dumps on the transport object.
			androidHttpTransport.debug = true;

			// Failures are reported and then fall through, so the code below still runs with
			// whatever bodyIn holds.
			try {
				// call the webservice
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

			} catch (IOException e) {
				e.printStackTrace();
				String error = e.getMessage(); // get error message
				Throwable stack = new Throwable().fillInStackTrace(); // get
																		// stack
																		// information
				// show error
				StackTraceElement[] trace = stack.getStackTrace();
				// Here trace[0] is doInBackground, and classname is the inner MyTask class.
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();

				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error = e.getMessage(); // get error message
				Throwable stack = new Throwable().fillInStackTrace(); // get
																		// stack
																		// information
				// show error
				StackTraceElement[] trace = stack.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();

				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}

			// A failed call or a fault reply leaves bodyIn as something other than a SoapObject,
			// so response stays null and nothing is bound.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;

			if (result != null) {
				// The text form is the Name{prop=value; } layout that BindListView cuts apart.
				response = result.toString();
				// "A &amp; B" becomes "A & B" here; BindListView later turns each & into a space.
				response = response.replace("&amp;","&").replace("&Amp;", "&");

			}

			return response;
		}

		@Override
		protected void onPreExecute() {

			ProgressBar progress = (ProgressBar) findViewById(R.id.progressBarCs);
			progress.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(String result) {
			// onPause finishes this screen; a reply that comes after that touches no window.
			if (isFinishing()) {
				return;
			}

			ProgressBar progress = (ProgressBar) findViewById(R.id.progressBarCs);
			// Hidden whether or not a result came back, so a failed call still clears the spinner.
			progress.setVisibility(View.GONE);

			// A null result means the call failed; no alert is shown in that case.
			if (result != null)
			{
				BindListView(result);
			}
		}

	}
}
