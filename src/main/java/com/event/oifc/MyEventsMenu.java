/*
 * Shows an event's menu as an expandable list whose groups depend on a feature flag fetched from a
 * SOAP web service. onCreate copies the stored contact and device ids into GlobalClass and starts
 * MyTask. The task sends the saved event id to the service on a background thread. Back on the UI
 * thread it pulls the B2BFeature and Title values out of the response text and saves both to
 * default SharedPreferences. It then picks the data or NonB2BData table for the adapter, shows the
 * title, and only then installs the click handler, which reads the B2BFeature and tagresult fields
 * the task filled in.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Menu screen whose layout depends on the event's B2BFeature flag from the web service. The flag
 * is "1" for the full menu and anything else for the reduced one.
 */
public class MyEventsMenu extends Activity {

	private ExpandableListView expandableListView;
	final Context context = this;
	Button button1;
	/**
	 * Full menu with four groups; the outer index is the group position and the inner index the
	 * child position that the click handler switches on.
	 */
	public String[][] data = new String[][] { { "List of Participants",
			"Shortlisted Participants", "Project Proposals" },
			{ "Email Messages", "SMS Messages", "Event Coordinators" },
			{ "My Meetings", "Concurrent Event Registration", "My Schedule",
					"Scheduled Meetings", "Meeting Requests",
					"Meetings Requested", "Meetings Cancelled" },
			{ "My Meeting Objective", "My Visibility", "My Profile",
					"My Participation Status" } };

	/**
	 * Reduced menu with three groups, so the same positions mean different items; for example,
	 * group 0 child 0 here is "Project Proposals", which the handler routes through its non-"1"
	 * branch to DisplayGovtProjectActivity.
	 */
	public String[][] NonB2BData = new String[][] {
			{ "Project Proposals" }, { "Email Messages", "SMS Messages" },
			{ "My Participation Status" } };

	/**
	 * Stays null until onPostExecute receives a non-null response; after that it holds "" or the
	 * text found between the B2BFeature tags.
	 */
	public String B2BFeature = null;
	String strEventId = "";
	/**
	 * Holds the whole response string, which is later passed to EventCoordinator as the "Detail"
	 * extra.
	 */
	String tagresult = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_events_menu);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		GlobalClass.ContactId = pref.getString("ContactId", "");
		GlobalClass.DeviceId = pref.getString("DeviceId", "");

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
		// Until the task finishes, the list has no adapter and no click handler.
		sendRequest();
	}

	void sendRequest() {
		MyTask objTask = new MyTask();
		objTask.execute();
	}

	/**
	 * Must run only after B2BFeature is assigned, because the handler calls B2BFeature.equals;
	 * onPostExecute calls it last for that reason.
	 */
	public void List() {

		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						if (groupPosition == 0) {
							if (B2BFeature.equals("1")) {
								if (childPosition == 0) {
									Intent in = new Intent(
											MyEventsMenu.this,
											ListOfParticipant.class);
									in.putExtra("IsShortListed", "0");
									startActivity(in);
								}
								if (childPosition == 1) {
									Intent in = new Intent(
											MyEventsMenu.this,
											ListOfParticipant.class);
									in.putExtra("IsShortListed", "1");
									startActivity(in);
								}
							}
							// && binds tighter than ||, so this reads (child 0 and not "1") or
							// child 2; Project Proposals sits at child 2 in the full menu and at
							// child 0 in the reduced one.
							if (childPosition == 0
									&& !B2BFeature.equals("1")
									|| childPosition == 2) {
								Intent in = new Intent(MyEventsMenu.this,
										DisplayGovtProjectActivity.class);
								startActivity(in);
							}
						} else if (groupPosition == 1) {
							if (childPosition == 0) {
								Intent in = new Intent(MyEventsMenu.this,
										EmailMessage.class);
								startActivity(in);
							}
							if (childPosition == 1) {
								Intent in = new Intent(MyEventsMenu.this,
										SMSList.class);
								startActivity(in);
							}
							if (childPosition == 2) {
								Intent in = new Intent(MyEventsMenu.this,
										EventCoordinator.class);
								in.putExtra("Detail", tagresult);
								startActivity(in);
							}
						} else if (groupPosition == 2) {
							if (B2BFeature.equals("1")) {
								if (childPosition == 0) {
									Intent in = new Intent(MyEventsMenu.this,
											MymeetingStatus.class);
									startActivity(in);
								}
								if (childPosition == 1) {
									Intent in = new Intent(MyEventsMenu.this,
											ConcurrentEvent.class);
									startActivity(in);
								}
								if (childPosition == 2) {
									Intent in = new Intent(MyEventsMenu.this,
											MyMeetingShedule.class);
									startActivity(in);
								}
								if (childPosition == 3) {
									Intent in = new Intent(MyEventsMenu.this,
											ScheduledMeetingActivity.class);
									startActivity(in);
								}
								if (childPosition == 4) {
									Intent in = new Intent(
											MyEventsMenu.this,
											MeetingRequestReceivedActivity.class);
									startActivity(in);
								}
								if (childPosition == 5) {
									Intent in = new Intent(MyEventsMenu.this,
											MeetingRequestSentActivity.class);
									startActivity(in);
								}
								if (childPosition == 6) {
									Intent in = new Intent(MyEventsMenu.this,
											MeetingCancelActivity.class);
									startActivity(in);
								}
							} else {
								// In the reduced menu, group 2 holds only "My Participation
								// Status", so any child here opens ParticipationDetailsActivity.
								Intent in = new Intent(MyEventsMenu.this,
										ParticipationDetailsActivity.class);
								startActivity(in);
							}
						} else if (groupPosition == 3) {
							if (B2BFeature.equals("1")) {
								if (childPosition == 0) {
									Intent in = new Intent(MyEventsMenu.this,
											MeetingObjective.class);
									in.putExtra("CallFor", "");
									startActivity(in);
								}
								if (childPosition == 1) {
									Intent in = new Intent(MyEventsMenu.this,
											ChangesVisibility.class);
									startActivity(in);
								}
								if (childPosition == 2) {
									Intent in = new Intent(MyEventsMenu.this,
											ContactProfile.class);
									startActivity(in);
								}
							}
							// Child 3 exists only in group 3 of the full menu; the reduced menu
							// has no group 3.
							if (childPosition == 3) {
								Intent in = new Intent(MyEventsMenu.this,
										ParticipationDetailsActivity.class);
								startActivity(in);
							}
						}

						// Returning true marks every child click as handled, including positions
						// that match no branch.
						return true;
					}
				});
	}

	/**
	 * Runs the SOAP request off the UI thread and hands the response text, or null, to
	 * onPostExecute.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		private String URL = URLS.MYEVENTMENU;

		// Sending Request to Webservices
		protected String doInBackground(String... arg0) {

			String response = null;

			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(MyEventsMenu.this);
			// Uses the saved event id, falling back to a fixed id when none is stored.
			strEventId = pref.getString("EventId", "XE000000014");

			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/GetEventAppBannerDetail";
			String methodname = "GetEventAppBannerDetail";
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			Request.addProperty("eventid", strEventId);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Sets ksoap2 to build the request in the form .NET web services expect.
			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					25000);
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

			} catch (IOException e) {
				e.printStackTrace();
				String error = e.getMessage();
				// A fresh Throwable's first stack frame is this method in MyTask, so the method
				// and class names passed to ErrorHandler locate where the error was caught.
				Throwable t = new Throwable();
				t.fillInStackTrace();
				StackTraceElement[] trace = t.getStackTrace();
				String MethodName = trace[0].getMethodName();
				String Classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, MethodName, Classname);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error = e.getMessage();
				Throwable t = new Throwable();
				t.fillInStackTrace();
				StackTraceElement[] trace = t.getStackTrace();
				String MethodName = trace[0].getMethodName();
				String Classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, MethodName, Classname);
			}

			// Any body that is not a SoapObject, such as a fault, gives null, so onPostExecute
			// skips the whole update.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;

			if (result != null) {
				response = result.toString();
				// Turns both "&amp;" and "&Amp;" into a space.
				response = response.replace("&amp;", " ").replace("&Amp;", " ");
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			// Shown before the request starts; onPostExecute hides it whether or not a result
			// arrived.
			ProgressBar bar = (ProgressBar) findViewById(R.id.progressBarBar);
			bar.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(String result) {
			ProgressBar bar = (ProgressBar) findViewById(R.id.progressBarBar);
			bar.setVisibility(View.GONE);
			if (result != null) {
				tagresult = result;

				// Takes the text between the first opening and closing tags, or "" when the response
				// lacks them. For example, "<B2BFeature>1</B2BFeature>" gives "1".
				B2BFeature = !result.contains("</B2BFeature>") ? "" : result.substring(result.indexOf("<B2BFeature>")
						+ "<B2BFeature>".length(), result.indexOf("</B2BFeature>"));

				// Extracted the same way as B2BFeature; for example, "<Title>Expo</Title>" gives
				// "Expo", and a response without the closing tag gives "".
				String Title = !result.contains("</Title>") ? "" : result.substring(result.indexOf("<Title>")
						+ "<Title>".length(), result.indexOf("</Title>"));

				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(MyEventsMenu.this);

				SharedPreferences.Editor editor = pref.edit();

				// Each commit writes synchronously, and the second commit also carries the first
				// value, since both use the same editor.
				editor.putString("B2BFeaure", B2BFeature).commit();

				editor.putString("Eventtitle", Title).commit();

				// B2BFeature was just assigned a non-null string, so any value other than "1",
				// including "", selects the reduced menu.
				if (B2BFeature != null && !B2BFeature.equals("1")) {
					expandableListView
							.setAdapter(new SampleExpandableListAdapter(context,
									MyEventsMenu.this, NonB2BData));
				} else {
					expandableListView
							.setAdapter(new SampleExpandableListAdapter(context,
									MyEventsMenu.this, data));
				}

				TextView title = (TextView) findViewById(R.id.title);
				// Reads back the title that was committed just above, so it shows the extracted
				// Title, possibly "".
				title.setText(pref.getString("Eventtitle", null).toString());

				// Installs the click handler only now, after the adapter and B2BFeature are both
				// set.
				List();
			}

		}

	}

}
