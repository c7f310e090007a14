/*
 * Shows the stored contact's participation and payment status for the current event. onCreate
 * reads the contact id and event title from default preferences and offers a login dialog when no
 * contact id is stored. It then either runs MyTask or, when offline, rebinds the last cached
 * reply. MyTask sends EventId and ContactId to a SOAP service off the UI thread, strips the
 * printed reply, and hands it to BindGrid on the UI thread before caching it. BindGrid cuts each
 * value out from between its tags by plain string search rather than by parsing.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParserException;

public class ParticipationDetailsActivity extends Activity {
	ProgressBar progressBar;
	Document doc;
	GridView grd;
	GridAdapter adapter;

	ImageButton button,buttonNext,buttonPrev;
	int PageCount = 1;
	ArrayList<HashMap<String, String>> menuItems;
	ImageButton imgmenu;
	ArrayAdapter<String> listAdapter;
	ArrayList<HashMap<String, String>> SectorList;
	ArrayList<HashMap<String, String>> StateList;
	ListView mylistview;
	String Callfor = "";
	String DisplayAttachemntName = null;
	int PageIndex = 1;
	String SearchOn = "";
	String SearchValue = "";
	/**
	 * Set in onCreate before either branch runs. The offline branch and onPostExecute both open a
	 * database through it, so it must exist before MyTask can finish.
	 */
	private DBControllerParticipation database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_participation_details);
		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());
		TextView dt = (TextView) findViewById(R.id.txtdate);
		dt.setText(date);
		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Copied into the GlobalClass statics. The empty-string default lets the equals check
		// below run without a null test.
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);
		addListenerOnMenuButton();
		OpenMenu();
		Logout();
		// The dialog is only offered here; loading still goes ahead below. With no stored contact,
		// MyTask reads a null ContactId preference.
		if (GlobalClass.ContactId.equals("")) {
			LoginAlert();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		database = new DBControllerParticipation(getApplicationContext());
		// Connectivity picks the source: either a live request whose reply also refreshes the
		// cache, or the cached reply alone with no network call.
		if (isNetworkAvailable(getApplicationContext())) {
			MyTask task = new MyTask();
			task.execute("EventId", "ContactId");
		} else {
			// Offline: show the last cached response
			DBControllerParticipation objDataHandl = new DBControllerParticipation(
					getApplication());
			SQLiteDatabase db = database.getReadableDatabase();
			// BindGrid gets the same stripped text that onPostExecute stored, because
			// doInBackground strips the reply before returning it.
			String xml = objDataHandl.getXmlInfo("ParticipationDetails");
			BindGrid(xml);
			List_Detail_Click();
		}
	}

	public void Logout() {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	class MyTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String response = null;
			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/B2BAndroidParticipationStatus";
			String methodname = "B2BAndroidParticipationStatus";
			Callfor = "";
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ParticipationDetailsActivity.this);
			// A missing key yields null here, unlike the empty-string default used in onCreate.
			String strEventId = prefs.getString("EventId", null);
			SharedPreferences prefs1 = PreferenceManager
					.getDefaultSharedPreferences(ParticipationDetailsActivity.this);
			String ContactId = prefs1.getString("ContactId", null);
			Request.addProperty("EventId", strEventId);
			Request.addProperty("ContactId",ContactId);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			// The timeout is in milliseconds: 25000 ms is 25 seconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,25000);
			androidHttpTransport.debug = true;
			try {
				// The catches only report the error. Execution then falls through to the bodyIn
				// check, which gives null unless a body was parsed.
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
				String error = e.getMessage();
				// The top frame of a new Throwable is this method, so the report names
				// doInBackground in MyTask rather than the library call that failed.
				Throwable stack = new Throwable().fillInStackTrace();
				StackTraceElement[] trace = stack.getStackTrace();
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
			// A SOAP fault is not a SoapObject, and a failed call leaves bodyIn unset, so both
			// cases give null.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {
				response = result.toString();
				// ksoap2 prints a result as name{key=value; }. For example,
				// "Resp{Result=<amount>500</amount>; }" becomes "Resp{Result=<amount>500</amount>
				// ". Any } or ; inside the values is dropped too.
				response =response.replace("}", "").replace(";", "");
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarParticipation);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			  ScrollView sv =(ScrollView)findViewById(R.id.DataSection);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarParticipation);
			progressBar.setVisibility(View.GONE);
			if (result != null) {
					// Only closing braces were stripped, so the anyType{ marker survives. It
					// appears when the result field printed as a nested object rather than text,
					// and that case hides the data section instead of binding.
					if(result.contains("B2BAndroidParticipationStatusResult=anyType{"))
					{
						sv.setVisibility(View.GONE);
					}
				else {
					  BindGrid(result);
					sv.setVisibility(View.VISIBLE);
				}
				
				
				// The reply is stored whether or not it was bound. A later offline launch calls
				// BindGrid on it without this anyType check.
				DBControllerParticipation objDataHandl = new DBControllerParticipation(getApplication());
				SQLiteDatabase db = database.getWritableDatabase();
				objDataHandl.onCreate(db);
				objDataHandl.insert(result);
			}
		}
	}

	/**
	 * Each value is the text between the first opening and first closing tag of its name. For s =
	 * "<amount>500</amount>", start is 0+8=8, end is 11, and the text is "500". A missing tag
	 * makes the end -1, so substring throws; the catch reports it, and every field after that
	 * point keeps its old text.
	 */
	private void BindGrid(String results) {
		TextView txtMode=(TextView)findViewById(R.id.txtMode);
		TextView txtParticipationStatus = (TextView) findViewById(R.id.txtParticipationStatus);
		TextView txtPaymentStatus = (TextView) findViewById(R.id.txtPaymentStatus);
		TextView txtchequeno=(TextView)findViewById(R.id.txtchequeno);
		TextView txtbankname=(TextView)findViewById(R.id.txtbankname);
		TextView  txtAmount= (TextView) findViewById(R.id.txtamount);
		TextView txtchkdate=(TextView)findViewById(R.id.txtchkdate);
		LinearLayout pnlchq=(LinearLayout)findViewById(R.id.pnlchq);
		LinearLayout pnlstatusamount=(LinearLayout)findViewById(R.id.pnlstatusamount);

		menuItems = new ArrayList<HashMap<String, String>>();
		 // The position comes from the trimmed text but is applied to the untrimmed one; the two
		 // agree when there is no leading whitespace. If there is no =, indexOf gives -1 and the
		 // whole string is kept.
		 String s = results.substring(results.trim().indexOf("=") + 1);
       
        try {
        	int StartIndx = s.indexOf("<ParticipantTypeText>")+"<ParticipantTypeText>".length();
			int EndIndx = s.indexOf("</ParticipantTypeText>");
        	txtParticipationStatus.setText(s.substring(StartIndx, EndIndx));
        	
        	StartIndx = s.indexOf("<paymentstatus>")+"<paymentstatus>".length();
			EndIndx = s.indexOf("</paymentstatus>");
        	txtPaymentStatus.setText(s.substring(StartIndx, EndIndx));
        	
        	StartIndx = s.indexOf("<amount>")+"<amount>".length();
			EndIndx = s.indexOf("</amount>");
        	txtAmount.setText(s.substring(StartIndx, EndIndx));
        	
        	StartIndx = s.indexOf("<cc_chq_no>")+"<cc_chq_no>".length();
			EndIndx = s.indexOf("</cc_chq_no>");
			String chequeno=s.substring(StartIndx, EndIndx);
        	txtchequeno.setText(chequeno);
        	
        	StartIndx = s.indexOf("<CC_Type_Bank>")+"<CC_Type_Bank>".length();
			EndIndx = s.indexOf("</CC_Type_Bank>");
        	txtbankname.setText(s.substring(StartIndx, EndIndx));
        	
        	StartIndx = s.indexOf("<chqdate>")+"<chqdate>".length();
			EndIndx = s.indexOf("</chqdate>");
        	txtchkdate.setText(s.substring(StartIndx, EndIndx));
        	
        	// The cheque-number field also decides the mode. Exactly "Cash" or "Cheque" sets the
        	// mode label; any other value leaves the label as it was.
        	if(chequeno.equals("Cash"))
        	{
        		pnlchq.setVisibility(View.GONE);
        		txtMode.setText("Cash");
        	}
        	else if(chequeno.equals("Cheque"))
        	{
        		txtMode.setText("Cheque");
        		pnlchq.setVisibility(View.GONE);
        	}
        	if(txtPaymentStatus.getText().toString().equals("Not Applicable"))
        	{
        		pnlstatusamount.setVisibility(View.GONE);
        	}
        	else
        	{
        		pnlstatusamount.setVisibility(View.GONE);
        	}
        	// Whatever the branches above chose, these two calls leave both panels GONE, so only
        	// the text fields stay visible.
        	pnlstatusamount.setVisibility(View.GONE);
        	pnlchq.setVisibility(View.GONE);
        	
			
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
	 * Returns true only when the mobile (0) or Wi-Fi (1) network is CONNECTED. A connection of any
	 * other type counts as offline.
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
	public void List_Detail_Click() {
	}

	public void OpenMenu() {
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(ParticipationDetailsActivity.this,
						MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});
	}

	/**
	 * Login clears the global contact id, records this screen as CurrentActivity, and opens
	 * LogActivity with extra key=5. Sign Up opens the sign-up page through ACTION_VIEW. Cancel
	 * dismisses the dialog, and because it is cancelable, back does too.
	 */
	private void LoginAlert() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(
				ParticipationDetailsActivity.this);
		builder1.setMessage("Do you want to Login ?");
		builder1.setCancelable(true);
		builder1.setPositiveButton("Login",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						GlobalClass.ContactId = "";
						GlobalClass.CurrentActivity = "ParticipationDetails";
						Intent myIntent = new Intent(
								ParticipationDetailsActivity.this,
								LogActivity.class);
						myIntent.putExtra("key", 5);
						startActivity(myIntent);
					}
				});
		builder1.setNeutralButton("Sign Up",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Uri uri = Uri
								.parse("https://www.eventportal.example/ME/SignUp/SignUp.aspx");

						Intent intent = new Intent(Intent.ACTION_VIEW, uri);

						startActivity(intent);
					}
				});

		builder1.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.setTitle("Login to see detail");
		alert11.show();
	}

	/**
	 * A field initializer, so it is set when the activity is constructed, before onCreate starts
	 * MyTask.
	 */
	private String URL = URLS.PARTICIPANTSDETAIL;
}
