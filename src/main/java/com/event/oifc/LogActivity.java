/*
 * Signs a contact in through the AndroidLogin SOAP call. The button checks the fields and starts
 * MyTask, whose background step sends the user name, password and device id and returns the reply
 * body as a string. onPostExecute pulls ContactId and EventId out of that string. It stores them
 * with the device id in the default preferences and in GlobalClass, then moves on.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sign-in screen. Stores the contact's ContactId, EventId and DeviceId prefs that every other
 * screen reads, then opens the screen that asked for the sign-in, or the event menu.
 */
public class LogActivity extends Activity {

	EditText txtuser;
	EditText txtpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);

		txtuser = (EditText) findViewById(R.id.txtuser);
		txtpass = (EditText) findViewById(R.id.txtpass);
		Button btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user = txtuser.getText().toString().trim();
				String pass = txtpass.getText().toString().trim();
				// Both fields are trimmed first, so input of only spaces counts as empty and no
				// request is sent.
				if (user.length() == 0 || pass.length() == 0) {
					Toast.makeText(LogActivity.this, "Please enter user name and password", Toast.LENGTH_SHORT).show();
				} else {
					new MyTask().execute(user, pass);
				}
			}
		});
	}

	class MyTask extends AsyncTask<String, Integer, String> {
		private String URL = URLS.LOGIN;
		/**
		 * The device id is read once, when the task is created, and that same value is both sent
		 * and stored.
		 */
		String DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		protected String doInBackground(String... params) {
			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/AndroidLogin";
			String methodname = "AndroidLogin";
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			Request.addProperty("UserName", params[0]);
			Request.addProperty("Password", params[1]);
			Request.addProperty("DeviceId", DeviceId);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
				// A failed call is only reported; the body check below still decides what the task
				// returns.
				new ErrorHandler().showError(e.getMessage(), "doInBackground", getClass().getName());
			} catch (XmlPullParserException e) {
				new ErrorHandler().showError(e.getMessage(), "doInBackground", getClass().getName());
			}
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			return result == null ? null : result.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply, or one without a ContactId element, is taken as wrong credentials.
			if (result == null || !result.contains("<ContactId>")) {
				Toast.makeText(LogActivity.this, "Invalid user name or password", Toast.LENGTH_LONG).show();
				return;
			}
			// Takes the text between the tags: from
			// "<ContactId>C1</ContactId><EventId>E7</EventId>" it reads "C1" and "E7".
			String ContactId = result.substring(result.indexOf("<ContactId>") + "<ContactId>".length(),
					result.indexOf("</ContactId>"));
			String EventId = result.substring(result.indexOf("<EventId>") + "<EventId>".length(),
					result.indexOf("</EventId>"));

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LogActivity.this);
			// commit writes synchronously, so the ids are stored before the next screen starts and
			// reads them.
			pref.edit().putString("ContactId", ContactId).putString("EventId", EventId)
					.putString("DeviceId", DeviceId).commit();
			GlobalClass.ContactId = ContactId;
			GlobalClass.DeviceId = DeviceId;

			// Only a sign-in asked for by ParticipationDetails returns there; every other case
			// opens the event menu.
			Intent in = new Intent(LogActivity.this, GlobalClass.CurrentActivity.equals("ParticipationDetails")
					? ParticipationDetailsActivity.class : MyEventsMenu.class);
			// Cleared so that a later sign-in is not sent back to the same screen.
			GlobalClass.CurrentActivity = "";
			startActivity(in);
			// Finishing keeps the sign-in screen out of the back stack.
			finish();
		}
	}
}
