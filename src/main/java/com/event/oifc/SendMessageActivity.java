/*
 * Lets the contact write a subject and a message to one participant and sends them through a SOAP
 * service. onCreate reads the ids and the event title from default shared preferences, then takes
 * the recipient's Name, PContactId and IsShortListed from the starting intent. The post button
 * checks that both fields are non-blank and starts MyTask, which sends the event, recipient,
 * sender, subject and message off the UI thread. onPostExecute treats a result containing
 * 'SendMessageListOfPartiResult=1;' as success and returns to ListOfParticipant, passing
 * IsShortListed back; the close button goes there too.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SendMessageActivity extends Activity {
	ProgressBar progressBar;
	ImageButton imgmenu = null;
	ImageButton post = null;
	EditText subject = null;
	EditText message = null;

	String Contact = "";
	/**
	 * Passed back to ListOfParticipant on close and after a send; it defaults to "0" when the
	 * intent carries no such extra.
	 */
	String IsShortListed = "";
	/**
	 * The recipient id from the intent, sent as the Contact property.
	 */
	String PContactId = "";

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String WriteMethod = "SendMessageListOfParti";
	private static final String SOAP_ACTION1 = "http://tempuri.org/SendMessageListOfParti";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);

		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");

		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);

		addListenerOnMenuButton();

		Intent i = getIntent();
		if (i != null) {
			TextView lblContactName = (TextView) findViewById(R.id.lblContactName);
			// A missing Name extra shows as 'To : null', since string concatenation renders null
			// that way.
			lblContactName.setText("To : " + i.getStringExtra("Name"));
			IsShortListed = i.getStringExtra("IsShortListed");
			PContactId = i.getStringExtra("PContactId");
			if (IsShortListed == null) {
				IsShortListed = "0";
			}
		}

		Logout();
		addListener();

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

		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);

		imgHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent myIntent = new Intent(SendMessageActivity.this,
						MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});

	}

	public void Logout() {

	}

	public void addListener() {

		post = (ImageButton) findViewById(R.id.posttext);
		ImageButton postClose = (ImageButton) findViewById(R.id.postClose);

		postClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SendMessageActivity.this,
						ListOfParticipant.class);
				intent.putExtra("IsShortListed", IsShortListed);
				startActivity(intent);
			}
		});

		post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Assigned here, before MyTask starts, because doInBackground reads these fields
				// for the subject and message.
				subject = (EditText) findViewById(R.id.txtsubject);
				message = (EditText) findViewById(R.id.txtmessage);

				// Whitespace-only input counts as empty. The subject is checked first, so when
				// both fields are empty only the subject prompt shows.
				if (subject.getText().toString().trim().length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter the subject", 500).show();
					return;
				}

				else if (message.getText().toString().trim().length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter the message", 500).show();
					return;
				}

				else {
					MyTask t = new MyTask();
					// doInBackground never reads this argument.
					String args[] = { "" };
					t.execute(args);

				}

			}
		});

	}

	class MyTask extends AsyncTask<String, Integer, String> {

		private String URL = URLS.SENDMESSAGE;

		@Override
		protected String doInBackground(String... params) {

			String response = null;

			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/SendMessageListOfParti";
			String methodname = "SendMessageListOfParti";

			SoapObject Request = new SoapObject(NAMESPACE, methodname);

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(SendMessageActivity.this);
			// The event id is read fresh from preferences here, and is null if it was never
			// stored.
			String strEventId = prefs.getString("EventId", null);

			SharedPreferences prefs1 = PreferenceManager
					.getDefaultSharedPreferences(SendMessageActivity.this);
			prefs1.getString("ContactId", null);
			Request.addProperty("Event", strEventId);

			Request.addProperty("Contact", PContactId);

			// The sender is the stored contact id, trimmed; it is an empty string if the
			// preference was missing.
			Request.addProperty("EmailByContact", GlobalClass.ContactId.trim());

			Request.addProperty("subject", subject.getText().toString().trim());

			Request.addProperty("Message", message.getText().toString().trim());

			// strIPAdd is always sent empty.
			Request.addProperty("strIPAdd", "");

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			// 25,000 ms is 25 seconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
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
			}

			return response;
		}

		@Override
		protected void onPreExecute() {
			((ProgressBar) findViewById(R.id.progressBarMessages)).setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			((ProgressBar) findViewById(R.id.progressBarMessages)).setVisibility(View.GONE);
			if (result != null) {
				// Success needs the exact text '=1;' after the result name, so a result of 0 gives
				// 'Email not sent.'. A null result, from a failed call, shows nothing at all.
				if (result.contains("SendMessageListOfPartiResult=1;")) {

					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							SendMessageActivity.this);
					builder1.setMessage("Email sent.");
					builder1.setCancelable(true);

					builder1.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// After the dialog is dismissed, the user goes back to
									// ListOfParticipant with the same IsShortListed value that was
									// received.
									dialog.cancel();
									Intent intent = new Intent(
											SendMessageActivity.this,
											ListOfParticipant.class);
									intent.putExtra("IsShortListed",
											IsShortListed);
									startActivity(intent);
								}
							});

					AlertDialog alert11 = builder1.create();
					alert11.show();

				} else {
					Toast.makeText(getApplicationContext(),
							"Email not sent.", 500).show();
				}

			}

		}
	}
}
