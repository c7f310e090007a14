/*
 * Loads the resources of the event whose id is stored in preferences from a SOAP service on a
 * background task, turns the reply text into a list of string maps and shows them in a list view.
 * onCreate reads the stored contact, device and event title values, wires the header buttons and
 * starts MyTask. MyTask shows the spinner dialog, calls the service, then dismisses the dialog and
 * passes a non-null reply to BindListView. BindListView either shows a no-record alert or parses
 * the reply into menuItems, binds the adapter and installs the row click handler.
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
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EventResourceList extends Activity {

	ProgressBar progressBar;
	EventresourceAdapter adapter;
	ArrayAdapter<String> listAdapter;
	ListView lv;
	/**
	 * Filled by BindListView with one map per Resource element; the row click handler sends this
	 * whole list to the detail screen, not just the tapped row.
	 */
	ArrayList<HashMap<String, String>> menuItems;
	ImageButton imgmenu;

	/* Progress bar style. */
	public static final int progress_bar_type = 0;

	/* Show the progress bar. */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_resource_list);

		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");

		/* Get current Date. */
		Calendar c = Calendar.getInstance();

		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// These go into shared static fields, and a missing key becomes an empty string, while a
		// missing event title gives null.
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);
		addListenerOnMenuButton();
		OpenMenu();
		Logout();

		/* Call the asyncronous task method for calling web services. */
		MyTask task = new MyTask();
		// The argument is not read by doInBackground, which takes the event id from preferences
		// instead.
		task.execute("");
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type:
			// The dialog is built once and reused, so each later showDialog only resets its style
			// and message.
			if (dialog == null) {
				dialog = new ProgressDialog(this);
			}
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

	public void addListenerOnMenuButton() {

		imgmenu = (ImageButton) findViewById(R.id.imgmenu);

		imgmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void OpenMenu() {
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(EventResourceList.this,
						MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});
	}

	public void Logout() {
	}

	/**
	 * Runs the service call off the main thread; onPreExecute and onPostExecute bracket it with
	 * the spinner dialog on the main thread.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		private String URL = URLS.EVENTRESOURCELIST;

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/EventResources";

			/* Name of the method to be invoked. */
			String methodname = "EventResources";

			/* Request object for the method. */
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(EventResourceList.this);
			// Null when no event id was stored; it is added to the request as is.
			String strEventId = prefs.getString("EventId", null);

			/* Add a property to a SoapObject. */
			Request.addProperty("EventId", strEventId);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Switches ksoap2 to its .NET-compatible encoding for the request.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			/*
			 * Set the url for calling soap services and specifeid the inc time
			 * for server high availability.
			 */
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					25000);
			// The 25000 passed above is the transport timeout in milliseconds; debug makes the
			// transport keep request and response dumps.
			androidHttpTransport.debug = true;
			try {
				// A failed call is only reported here and the method carries on, so the bodyIn
				// check below turns a missing or non-SoapObject body into a null response.
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
				String error = e.getMessage();
				// The trace comes from a new Throwable, so trace[0] names the method and class
				// where this handler runs, not where the exception started.
				Throwable t = new Throwable().fillInStackTrace();
				StackTraceElement[] trace = t.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error = e.getMessage();
				Throwable t = new Throwable().fillInStackTrace();
				StackTraceElement[] trace = t.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}

			/*
			 * Here we will get values from body tags of soap. This class is
			 * used for SOAP input streams. We can get the value from the
			 * webservice. And get the respected values and store in the string
			 * response.
			 */
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {
				// BindListView works on this toString form, not on the SoapObject. Replacing
				// "&amp" with a space leaves the ";" behind, which BindListView strips later.
				response = result.toString();
				response = response.replace("&amp", " ").replace("&Amp", " ");
			}
			return response;
		}

		@Override
		protected void onPreExecute() {

			/* Show pop up the progress dialog. */
			showDialog(progress_bar_type);
		}

		@Override
		protected void onPostExecute(String result) {
			/* Remove the progress dialog. */
			dismissDialog(progress_bar_type);
			// Only a non-null result is bound.
			if (result != null) {
				BindListView(result);
			}
		}

	}

	private void NoRecordAlert() {
		// Shown when the service reports no resources; the list view is then left without an
		// adapter.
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
	 * Runs on the main thread from onPostExecute and is only given a non-null response.
	 */
	private void BindListView(String results) {

		// In the toString form an empty result reads "EventResourcesResult=anyType{};", so
		// containing that text means no records and anything else is parsed.
		if (results.trim().contains("EventResourcesResult=anyType{};")) {
			NoRecordAlert();
		} else {
			/* For showing details in the list array is used. */
			lv = (ListView) findViewById(R.id.lstDetails);
			menuItems = new ArrayList<HashMap<String, String>>();

			try {

				/*
				 * Parse the xml response and getting the values for particular
				 * tag.
				 */
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				// A bare ampersand would stop the XML parser, so every one becomes a space.
				if (results.contains("&")) {
					results = results.replace("&", " ");
				}
				// Drops everything up to and including the first "=", then removes every ";" and
				// "}" so the rest reads as XML; for "X{R=<a>b</a>; }" this leaves "<a>b</a> ". Any
				// ";" or "}" inside a field value is lost as well.
				int index = results.trim().indexOf("=");
				results = results.substring(index + 1);

				results = results.replace(";", "");
				results = results.replace("}", "");
				xpp.setInput(new StringReader(results));
				int eventType = xpp.getEventType();
				// Each field tag is stored into the map opened by the latest Resource start tag.
				HashMap<String, String> map = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {

						if (xpp.getName().equals("Resource")) {
							map = new HashMap<String, String>();
						}

						else if (xpp.getName().equals("KMResourceType")) {
							// nextText returns the element's text and leaves the parser on its end
							// tag, so the next() below moves past that element.
							String KMResourceType = xpp.nextText();
							map.put("KMResourceType", KMResourceType);
						} else if (xpp.getName().equals("Title")) {
							String Title = xpp.nextText();
							map.put("Title", Title);
						} else if (xpp.getName().equals("KMResourceid")) {
							String KMResourceid = xpp.nextText();
							map.put("KMResourceid", KMResourceid);
						} else if (xpp.getName().equals("event")) {
							String event = xpp.nextText();
							map.put("event", event);
						} else if (xpp.getName().equals("img")) {
							String img = xpp.nextText();
							map.put("img", img);
						} else if (xpp.getName().equals("sectors")) {
							String sector = xpp.nextText();
							map.put("sectors", sector);
						} else if (xpp.getName().equals("Attachment")) {
							String Attachment = xpp.nextText();
							map.put("Attachment", Attachment);
						} else if (xpp.getName().equals("VedioEmbeddedCode")) {
							String VedioEmbeddedCode = xpp.nextText();
							map.put("VedioEmbeddedCode", VedioEmbeddedCode);
						} else if (xpp.getName().equals("Keywords")) {
							String Keywords = xpp.nextText();
							map.put("Keywords", Keywords);
						} else if (xpp.getName().equals("EventName")) {
							String EventName = xpp.nextText();
							map.put("EventName", EventName);
						} else if (xpp.getName().equals("Description")) {
							String Description = xpp.nextText();
							map.put("Description", Description);
						}

					} else if (eventType == XmlPullParser.END_TAG) {
						// A map joins the list only when its Resource element closes; tags not
						// named above are skipped.
						if (xpp.getName().equals("Resource")) {
							menuItems.add(map);

						}
					}
					eventType = xpp.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
				String error = e.getMessage();
				Throwable t = new Throwable().fillInStackTrace();
				StackTraceElement[] trace = t.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}

			/*
			 * By using adapter getting the onwn design as we required and
			 * setting the value.
			 */
			adapter = new EventresourceAdapter(this, menuItems);
			lv.setAdapter(adapter);
			List_Detail_Click();
		}
	}

	/**
	 * Depends on lv, which BindListView assigns just before calling this.
	 */
	public void List_Detail_Click() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent in = new Intent(EventResourceList.this,
						EventResourceDetail.class);
				// The list of HashMaps is serializable, so EventResourceDetail reads it back with
				// getSerializableExtra and picks the row with the position extra.
				in.putExtra("menuItems", menuItems);
				in.putExtra("position", position);
				startActivity(in);
			}
		});
	}
}
