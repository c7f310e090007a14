/*
 * Shows the concurrent events for the event id kept in default shared preferences, lets the user
 * tick some, and sends the ticked ones back to a SOAP service. onCreate reads the stored values,
 * wires the buttons and starts MyTask in "Display" mode. MyTask makes the call off the UI thread,
 * and onPostExecute uses the shared Callfor field to route the reply either to BindListView or to
 * a save confirmation. BindListView unpicks the reply text, parses each ConcurrentEvent element
 * into a map in menuItems, and then colours groups of overlapping times and marks date titles. The
 * save handler reads the same menuItems, which stay null until BindListView gets past the
 * empty-result check.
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
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class ConcurrentEvent extends Activity {

	ListVeiwAdapterConCurrentEvent adapter;
	/**
	 * One map per ConcurrentEvent element, keyed by its tag names plus the derived keys EventTime,
	 * Color and IsTitleShow; read by the adapter and by the save handler.
	 */
	ArrayList<HashMap<String, String>> menuItems;
	ListView lv;
	ProgressBar progressBar;
	ImageButton btnclose, btnsave, imgmenu;
	/**
	 * Mode of the latest MyTask, "Display" or "Save"; it is written in doInBackground and read in
	 * onPostExecute to choose how the reply is handled.
	 */
	String Callfor = "";
	String strEventId = "";
	/**
	 * Concatenated insert statements for the checked rows, rebuilt from empty on each save click.
	 */
	String BulkQuery = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concurrent_event);
		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The event id is passed to every service call, and the title is shown in the header.
		strEventId = prefs.getString("EventId", null);
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String ContactId = sp.getString("ContactId", null);

		// Copied to GlobalClass because the display request and the save handler read the contact
		// id from there.
		GlobalClass.ContactId = ContactId;
		OpenMenu();
		Logout();
		addListenerOnMenuButton();
		MyTask task = new MyTask();
		// Arguments are event id, contact id, bulk query and mode; display leaves the middle two
		// empty because doInBackground takes the contact id from GlobalClass in that mode.
		task.execute(strEventId, "", "", "Display");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, such as opening the menu screen, ends this activity, so coming back reloads
		// it from the start; onPostExecute relies on isFinishing for replies that arrive later.
		finish();

	}

	public void OpenMenu() {

		// Get the ImageButton reference.
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHomebtn);

		// Set click listener.
		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(ConcurrentEvent.this, MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);

			}
		});
	}

	/**
	 * Used when the service returns an empty result; the list is not touched, so rows already
	 * shown stay visible.
	 */
	private void NoRecordAlert() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		TextView view = (TextView) findViewById(R.id.TitleEvent);
		builder1.setMessage("No record found.\nShowing previous result.");
		builder1.setCancelable(true);
		builder1.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();

			}
		});

		AlertDialog alert11 = builder1.create();
		alert11.setTitle("");
		alert11.show();
	}

	/**
	 * Input is the SoapObject text of the display reply, for example
	 * "...Response{...Result=<ConcurrentEvents>...</ConcurrentEvents>; }".
	 */
	private void BindListView(String results) {

		// The service's empty answer prints as anyType{} after the result name, so this matches a
		// reply with no data.
		if (results.trim().contains("GetAllPageLoadData_AndroidConcurrentEventDetailsResult=anyType{};")) {
			NoRecordAlert();
		} else {

			lv = (ListView) findViewById(R.id.lstDetails);
			menuItems = new ArrayList<HashMap<String, String>>();
			ImageButton btnSave = (ImageButton) findViewById(R.id.btnSave);
			String result = "", s;

			if (results.contains("&")) {
				// A bare ampersand is not well-formed XML, so each one is replaced with a space
				// before the pull parser sees the text.
				results = results.replace("&", " ");
			}
			// Drops everything up to and including the first "=", which removes the wrapper
			// "Response{...Result=" and leaves the payload plus the trailing "; }".
			results = results.substring(results.trim().indexOf("=") + 1);
			// These removals also strip any ";" or "}" inside event text, not only the wrapper's.
			results = results.replace(";", "");
			results = results.replace("}", "");
			result = results;
			TextView ConEventTitle = (TextView) findViewById(R.id.TitleEvent);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String strEventTitle = prefs.getString("Eventtitle", null);
			ConEventTitle.setText(strEventTitle);

			if (result.contains("<ConcurrentEvents>")) {
				btnSave.setEnabled(true);
				// Keeps the text from <ConcurrentEvents> up to where </ConcurrentEvents> begins.
				s = result.substring(result.trim().indexOf("<ConcurrentEvents>"), result.trim().indexOf("</ConcurrentEvents>"));
				result = s;

				try {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();

					xpp.setInput(new StringReader(result));
					HashMap<String, String> item = null;
					int eventType = xpp.getEventType();

					// The times are held outside the map so the closing ConcurrentEvent tag can
					// join them; "09:00" and "10:30" give EventTime "09:00-10:30".
					String EventTime_From = "", EventTime_To = "";
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG) {
							if (xpp.getName().equals("ConcurrentEvent")) {
								item = new HashMap<String, String>();
							} else if (xpp.getName().equals("Date")) {

								// nextText returns the element's text and moves the parser to its
								// end tag.
								item.put("Date", xpp.nextText());
								// The colouring pass below sets this again for every row, so the
								// value here does not last.
								item.put("IsTitleShow", "1");

							} else if (xpp.getName().equals("Time")) {

								item.put("Time", xpp.nextText());
							} else if (xpp.getName().equals("Name")) {
								item.put("ConName", xpp.nextText());
							} else if (xpp.getName().equals("Venue")) {
								item.put("Venue", xpp.nextText());
							} else if (xpp.getName().equals("EventTime_From")) {
								EventTime_From = xpp.nextText();
								item.put("EventTime_From", EventTime_From);

							} else if (xpp.getName().equals("EventTime_To")) {
								EventTime_To = xpp.nextText();
								item.put("EventTime_To", EventTime_To);
							} else if (xpp.getName().equals("Checked")) {
								item.put("Checked", xpp.nextText());
							} else if (xpp.getName().equals("ConCurrentEventId")) {
								item.put("ConCurrentEventId", xpp.nextText());
							} else if (xpp.getName().equals("EventId")) {
								item.put("EventId", xpp.nextText());
							} else if (xpp.getName().equals("EventId")) {
								item.put("Color", "");
							}

						} else if (eventType == XmlPullParser.END_TAG) {
							if (xpp.getName().equals("ConcurrentEvent")) {
								item.put("EventTime", EventTime_From + "-" + EventTime_To);
								// A row is added only when its closing tag is reached, after all
								// its child values are in the map.
								menuItems.add(item);

							}
							if (xpp.getName().equals("ConcurrentEvents")) {
								break;
							}

						}
						eventType = xpp.next();
					}
				} catch (Exception e) {
					// A parse failure keeps the rows added before it, and the colouring pass still
					// runs on them.
					e.printStackTrace();
					String error = e.getMessage();
					// A Throwable made here has this method and class at the top of its stack, and
					// those names are passed to ErrorHandler with the message.
					Throwable fillInStackTrace = new Throwable().fillInStackTrace();
					StackTraceElement[] stackTrace = fillInStackTrace.getStackTrace();
					String methodname = stackTrace[0].getMethodName();
					String classname = stackTrace[0].getClassName();
					ErrorHandler err = new ErrorHandler();
					err.showError(error, methodname, classname);
				}

				try {

					HashMap<String, String> item = new HashMap<String, String>();
					String EventDate = "", EventTime = "";
					// RowIndex counts the overlap groups started, and its parity picks Red or
					// Blue, so neighbouring groups alternate. The From and To fields hold the
					// window of the row that started the current group.
					int RowIndex = 0, FromHour = 0, FromMin = 0, ToHour = 0, ToMin = 0;

					String Edate = "";
					// Colour rows by overlapping time slots and show the date title once per date
					for (int i = 0; i < menuItems.size(); i++) {
						item = menuItems.get(i);
						// The first row opens group zero in Red and always shows its date title.
						if (i == 0) {
							EventDate = item.get("Date");
							EventTime = item.get("EventTime");
							String FromTime = item.get("EventTime_From");
							String ToTime = item.get("EventTime_To");
							Edate = item.get("Date");
							item.put("Color", "Red");
							item.put("IsTitleShow", "1");
							// Times must be "H:M"; splitting "09:30" gives 9 and 30. A malformed
							// time throws to the catch below, and the list is then never bound.
							FromHour = Integer.parseInt(FromTime.split(":")[0]);
							FromMin = Integer.parseInt(FromTime.split(":")[1]);
							ToHour = Integer.parseInt(ToTime.split(":")[0]);
							ToMin = Integer.parseInt(ToTime.split(":")[1]);
							menuItems.set(i, item);

						} else {

							int FromHour1 = Integer.parseInt(item.get("EventTime_From").split(":")[0]);
							int FromMin1 = Integer.parseInt(item.get("EventTime_From").split(":")[1]);
							int ToHour1 = Integer.parseInt(item.get("EventTime_To").split(":")[0]);
							int ToMin1 = Integer.parseInt(item.get("EventTime_To").split(":")[1]);

							// A row with the same date and the same "From-To" text as the group's
							// first row joins that group without a time comparison.
							if (item.get("Date").equals(EventDate) && item.get("EventTime").equals(EventTime)) {

								if (RowIndex % 2 == 0) {
									item.put("Color", "Red");

								} else {
									item.put("Color", "Blue");
								}
								menuItems.set(i, item);
							}

							else if (item.get("Date").equals(EventDate) && ((ToHour1 >= FromHour) && ((ToHour1 == FromHour) ? (ToMin1 > FromMin) : true))
									&& ((FromHour1 <= ToHour) && ((FromHour1 == ToHour) ? (FromMin1 < ToMin) : true))) {
								// Reached when the row is on the same date and overlaps the
								// group's first row: it ends strictly after that row starts and
								// starts strictly before it ends, comparing hours and then
								// minutes. Against a group starting at 09:00-10:30, the row
								// 10:00-11:00 joins, but 10:30-11:00 fails 30 < 30 and starts a
								// new group.
								if (RowIndex % 2 == 0) {
									item.put("Color", "Red");

								} else {
									item.put("Color", "Blue");
								}

								menuItems.set(i, item);

							} else {
								// This row becomes the reference window for a new group, and the
								// RowIndex increment flips the colour.
								item = menuItems.get(i);
								EventDate = item.get("Date");
								EventTime = item.get("EventTime");
								String FromTime = item.get("EventTime_From");
								String ToTime = item.get("EventTime_To");
								FromHour = Integer.parseInt(FromTime.split(":")[0]);
								FromMin = Integer.parseInt(FromTime.split(":")[1]);
								ToHour = Integer.parseInt(ToTime.split(":")[0]);
								ToMin = Integer.parseInt(ToTime.split(":")[1]);
								RowIndex += 1;

								if (RowIndex % 2 == 0) {
									item.put("Color", "Red");

								} else {
									item.put("Color", "Blue");
								}
								menuItems.set(i, item);
							}

							// Only the first row of each run of equal (trimmed) dates shows the
							// date title, so the rows must arrive ordered by date for each date to
							// get a single title.
							if (Edate.trim().equals(item.get("Date").trim())) {
								item.put("IsTitleShow", "0");
								menuItems.set(i, item);
							} else {
								Edate = item.get("Date");
								item.put("IsTitleShow", "1");
								menuItems.set(i, item);
							}

						}
					}

					adapter = new ListVeiwAdapterConCurrentEvent(this, menuItems, "ConCurrentEvent");
					lv.setAdapter(adapter);

				} catch (Exception e) {
					e.printStackTrace();
					String error = e.getMessage();
					Throwable fillInStackTrace = new Throwable().fillInStackTrace();
					StackTraceElement[] stackTrace = fillInStackTrace.getStackTrace();
					String methodname = stackTrace[0].getMethodName();
					String classname = stackTrace[0].getClassName();
					ErrorHandler err = new ErrorHandler();
					err.showError(error, methodname, classname);
				}

			} else {
				// A reply without a ConcurrentEvents element disables saving.
				btnSave.setEnabled(false);
				Toast.makeText(getApplicationContext(), "No record found", 300).show();
			}

		}
	}

	/**
	 * Sets the click handlers for the save and close buttons.
	 */
	public void Logout() {
		BulkQuery = "";
		ImageButton b = (ImageButton) findViewById(R.id.imglogout);
		ImageButton btnSave = (ImageButton) findViewById(R.id.btnSave);
		ImageButton btnclose = (ImageButton) findViewById(R.id.btnclose);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HashMap<String, String> item = new HashMap<String, String>();
				BulkQuery = "";
				// Nothing is saved before the list has loaded.
				if (menuItems == null) {
					return;
				}

				// For example, one checked row with ConCurrentEventId 7, EventId 3 and contact 12
				// adds " Insert into ... Values('7','3','12','1')". Statements are separated only
				// by spaces, and if no row is checked an empty query is still sent.
				for (int i = 0; i < menuItems.size(); i++) {
					item = menuItems.get(i);
					if (item.get("Checked").trim().equals("1")) {
						BulkQuery = BulkQuery + " Insert into tblLinkContactToConcurrentEvent (ConcurrentEventId, EventId, ContactId, IsLinked) ";
						BulkQuery = BulkQuery + " Values('" + item.get("ConCurrentEventId").trim() + "','" + item.get("EventId").trim() + "','" + GlobalClass.ContactId
								+ "','1')";
					}
				}

				MyTask task = new MyTask();
				// Save passes the contact id explicitly as the second argument, which
				// doInBackground uses in this mode.
				task.execute(strEventId, GlobalClass.ContactId, BulkQuery, "Save");

			}
		});

		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent in = new Intent(ConcurrentEvent.this, MyEventsMenu.class);
				startActivity(in);
			}
		});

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
	 * Arguments are [0] event id, [1] contact id, [2] bulk query and [3] mode ("Display" or
	 * "Save"). The result is the reply's SoapObject text, or null.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {

		private final String URL = URLS.CONCRENTEVENT;

		protected String doInBackground(String... arg0) {
			SoapObject result = null;
			String response = null;
			String NAMESPACE = "";
			String SOAP_ACTION = "";
			String methodname = "";
			// Any other mode leaves the namespace and method name empty.
			if (arg0[3].trim().equals("Display")) {
				NAMESPACE = "http://tempuri.org/";
				SOAP_ACTION = "http://tempuri.org/GetAllPageLoadData_AndroidConcurrentEventDetails";
				methodname = "GetAllPageLoadData_AndroidConcurrentEventDetails ";

			} else if (arg0[3].trim().equals("Save")) {

				NAMESPACE = "http://tempuri.org/";
				SOAP_ACTION = "http://tempuri.org/AndroidLinkContactToConcurrentEvent";
				methodname = "AndroidLinkContactToConcurrentEvent";
			}

			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			if (arg0[3].trim().equals("Display")) {
				Request.addProperty("ContactId", GlobalClass.ContactId);
				Request.addProperty("Event_id", arg0[0].trim());
				Callfor = "Display";
			} else {

				Request.addProperty("ContactId", arg0[1]);
				Request.addProperty("EventId", arg0[0].trim());
				Request.addProperty("BulkQuery", arg0[2].trim());
				Callfor = "Save";
			}
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// This ksoap2 flag formats the request for .NET-style services.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			// The second argument is the timeout in milliseconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);
			androidHttpTransport.debug = true;
			try {
				// A transport or parse error is reported and execution continues, so the code
				// below sees whatever bodyIn holds.
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {

				e.printStackTrace();
				String error = e.getMessage();
				Throwable fillInStackTrace = new Throwable().fillInStackTrace();
				StackTraceElement[] stackTrace = fillInStackTrace.getStackTrace();
				String methodname1 = stackTrace[0].getMethodName();
				String classname = stackTrace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, methodname1, classname);
			} catch (XmlPullParserException e) {

				e.printStackTrace();
				String error = e.getMessage();
				Throwable fillInStackTrace = new Throwable().fillInStackTrace();
				StackTraceElement[] stackTrace = fillInStackTrace.getStackTrace();
				String methodname1 = stackTrace[0].getMethodName();
				String classname = stackTrace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, methodname1, classname);
			}
			// bodyIn is used only when it is a SoapObject; anything else, such as a fault or no
			// reply, leaves the response null.
			result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {
				// toString gives the "Name{Prop=value; }" text that BindListView unpicks.
				response = result.toString();
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the spinner shows during the call.
			ProgressBar pd = (ProgressBar) findViewById(R.id.progessConCn);
			pd.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(String result) {
			// onPause finishes this screen; a reply that comes after that touches no window.
			if (isFinishing()) {
				return;
			}
			ProgressBar pd = (ProgressBar) findViewById(R.id.progessConCn);
			pd.setVisibility(View.GONE);
			if (Callfor.equals("Display")) {

				// A null display reply only hides the spinner, and no message is shown.
				if (result != null) {
					BindListView(result);
				}

			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(ConcurrentEvent.this);
				// Success is judged by "Yes" appearing anywhere in the reply; any other result
				// shows no dialog.
				if (result != null && result.contains("Yes")) {
					builder1.setMessage("Sucessfully saved.");
					builder1.setCancelable(true);
					builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent in = new Intent(ConcurrentEvent.this, MyEventsMenu.class);
							// Opening the menu screen pauses this one, and onPause then finishes
							// it.
							startActivity(in);
						}
					});
					AlertDialog alert11 = builder1.create();
					alert11.show();

				}
			}

		}
	}
}
