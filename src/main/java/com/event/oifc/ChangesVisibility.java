/*
 * Shows and edits two visibility settings for the current contact at one event by calling a SOAP
 * web service. onCreate loads the contact, device and event ids from the default shared
 * preferences and starts MyTask with no mode, which fetches the current settings. onPostExecute
 * hands that response to BindListView, which parses the XML and sets the checkboxes, the name and
 * the title. Save starts MyTask in "Save" mode with flags built from the checkboxes. The Callfor
 * field, set on the background thread, tells onPostExecute that a save has finished.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChangesVisibility extends Activity {

	/**
	 * Filled by BindListView from the matching XML elements; a value stays from an earlier parse
	 * if the element is missing later.
	 */
	String ShowHideNameInParticipant;
	String Title;
	String AddAvailableforMeeting = null;
	/**
	 * Read from preferences in onCreate and sent as params[1] by every MyTask run.
	 */
	String strEventId = "";
	ImageButton imgmenu = null;
	String ContactName="";
	/**
	 * Null until the first save; set to "Save" in doInBackground and reset to "" after a
	 * successful save.
	 */
	String Callfor;
 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changes_visibility);
		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		// Day, short month name and four-digit year in the default locale.
		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());
		TextView dt = (TextView) findViewById(R.id.txtdate);
		dt.setText(date);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");
		strEventId = prefs.getString("EventId", null);
		String strEventTitle = prefs.getString("Eventtitle",null);
		TitleEvent.setText(strEventTitle);
		
		// Argument layout used by MyTask: index 1 is the event id, 2 the participant-list flag, 3
		// the B2B meeting flag and 4 the mode; index 0 is never read, and an empty mode means
		// fetch.
		MyTask task = new MyTask();
		task.execute("", strEventId, "", "", "");
		SetSaveNClose();
		addListenerOnMenuButton();
		OpenMenu();
		Logout();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void OpenMenu() {
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(ChangesVisibility.this,
						MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});
	}

	public void Logout() {
	}

	public void addListenerOnMenuButton() {
		imgmenu = (ImageButton) findViewById(R.id.imgmenu);
		imgmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void SetSaveNClose() {
		ImageButton btnSave = (ImageButton) findViewById(R.id.btnSave);
		ImageButton btnClose = (ImageButton) findViewById(R.id.btnClose);

		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox donotDisplay = (CheckBox) findViewById(R.id.doNotDisplayName);
				CheckBox notAvaliable = (CheckBox) findViewById(R.id.notAvailable);
				
				// A checked "do not display" box is sent as "0" and an unchecked one as "1";
				// BindListView applies the reverse and checks the box when the server returns "0".
				String partlist=null;
				if(donotDisplay.isChecked())
				{
					partlist="0";
				}
				else
					partlist="1";
				
				String b2bmeet=null;
				// Same inverted mapping: checked "not available" sends "0".
				if(notAvaliable.isChecked())
				{
					b2bmeet="0";
				}
					else
					b2bmeet="1";
				// A new task is needed for each click because an AsyncTask instance can be
				// executed only once.
				MyTask task = new MyTask();
				task.execute("", strEventId, partlist, b2bmeet, "Save");
				
			}
		});
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(ChangesVisibility.this,
						MyEventsMenu.class);

				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});
	}
	
	private void BindListView(String result) {
		// This exact text is what the response becomes when the service returns an empty result,
		// so nothing is bound and the checkboxes keep their state.
		if (result.trim().contains("B2BAndroidShowVisibilityResult=anyType{};")) {
			

		} else {
			try
			{
				// A bare "&" would be read as the start of an entity reference and make the pull
				// parser fail.
				if (result.contains("&")) {
				result = result.replace("&", " ");
			}
			// Strip the SOAP result wrapper so only the XML payload is parsed
			result = result.substring(result.trim().indexOf("=")+1);
			// Removes the "; }" that SoapObject.toString adds, so
			// "B2BAndroidShowVisibilityResult=<Visibility>...</Visibility>; }" leaves only the
			// markup; any ';' or '}' inside the data values is removed too.
			result = result.replace(";", "");
			result = result.replace("}", "");

			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		
	 
		factory.setNamespaceAware(true);			
		XmlPullParser xpp = factory.newPullParser();		
		xpp.setInput(new StringReader(result)); 
		int eventType = xpp.getEventType();		
		
		// nextText leaves the parser on the child's end tag and xpp.next() steps past it, so the
		// END_TAG branch only acts on Visibility.
		while (eventType != XmlPullParser.END_DOCUMENT) 
		{		    	
			    if(eventType == XmlPullParser.START_TAG) 
			    {		    	
			    	// Nothing happens at the opening tag; the values are applied at the closing
			    	// tag, once all the children have been read.
			    	if (xpp.getName().equals("Visibility")) 	
					{						
			    	}
					else if (xpp.getName().equals("ShowHideNameInParticipant")) 
					{
						ShowHideNameInParticipant = xpp.nextText();						
					} 
						else if (xpp.getName().equals("Title")) 
						{
							Title = xpp.nextText();						
						}
						else if (xpp.getName().equals("ContactName")) 
						{
							ContactName = xpp.nextText();						
						}
					else if (xpp.getName().equals("AddAvailableforMeeting")) 
					{
						AddAvailableforMeeting = xpp.nextText();						
					}
		
			    }
			    else if(eventType == XmlPullParser.END_TAG) 
			    {
			        if (xpp.getName().equals("Visibility")) 
					{
			        	CheckBox donotDisplay = (CheckBox) ChangesVisibility.this
								.findViewById(R.id.doNotDisplayName);
			        	CheckBox notAvaliable = (CheckBox) ChangesVisibility.this
			        			.findViewById(R.id.notAvailable);
			        	
			        	// The boxes are only ever checked here, never cleared; with several
			        	// Visibility elements, the last name and title win.
			        	if(ShowHideNameInParticipant!= null && ShowHideNameInParticipant.equals("0"))
			        	{
			        		donotDisplay.setChecked(true);
			        	}
			        		
			        	if(AddAvailableforMeeting!=null && AddAvailableforMeeting.equals("0"))
			        	{
			        		notAvaliable.setChecked(true);
			        	}
			        	TextView txtName = (TextView) findViewById(R.id.Name);
						txtName.setText(ContactName);						
			        	TextView title = (TextView) findViewById(R.id.TitleEvent);
			        	title.setText(Title);		
			        }
			    }			
			    xpp.next();			    		    
			    eventType = xpp.getEventType();
		}
			}	
			 catch (Exception e) {
				
					e.printStackTrace();
					String error = e.getMessage();
					// A new Throwable is used, so trace[0] names BindListView in this class rather
					// than the place where the parse error was thrown.
					Throwable stack = new Throwable().fillInStackTrace();

				StackTraceElement[] trace = stack.getStackTrace();

				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();

				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			 
			}
		}
	}

	/**
	 * An inner class, so it can reach the activity's views and fields; the SOAP call runs off the
	 * UI thread and the result comes back in onPostExecute.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		private static final String NAMESPACE = "http://tempuri.org/";
		private final String URL = URLS.CHANGESVISIBLITY;
		private String SOAP_ACTION;
		
		

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			String methodname;
			// "Save" selects the change operation; any other mode selects the read operation.
			if(params[4].equals("Save"))
			{
			SOAP_ACTION = "http://tempuri.org/B2BAndroidChangeVisibility";
			methodname = "B2BAndroidChangeVisibility";
			}
			else
			{
				SOAP_ACTION = "http://tempuri.org/B2BAndroidShowVisibility";
				methodname = "B2BAndroidShowVisibility";
			}
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			// Only a save sends the two flags; both operations send ContactId and strEventId.
			if(params[4].equals("Save"))
			{
				Callfor="Save";
				Request.addProperty("PartiList", params[2].trim());
				Request.addProperty("B2Bmeet", params[3].trim());
			}
			
				
				Request.addProperty("ContactId", GlobalClass.ContactId);
				Request.addProperty("strEventId", params[1].trim());
			

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Tells ksoap2 to use the encoding that .NET web services expect.
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(Request);
				// The timeout is 25000 ms.
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,25000);
				androidHttpTransport.debug = true;
				try 
				{
					androidHttpTransport.call(SOAP_ACTION,soapEnvelope);
				} 
				catch (IOException e) 
				{
						// The error is reported and execution continues; bodyIn is then usually
						// not a SoapObject, so null is returned.
						e.printStackTrace();
						String error = e.getMessage();
						Throwable stack = new Throwable().fillInStackTrace();
						StackTraceElement[] trace = stack.getStackTrace();
						String method = trace[0].getMethodName();
						String classname = trace[0].getClassName();
						ErrorHandler err = new ErrorHandler();
						err.showError(error, method, classname);
				} 
				catch (XmlPullParserException e) 
	            {
					e.printStackTrace();
					String error = e.getMessage();
					Throwable stack = new Throwable().fillInStackTrace();
					StackTraceElement[] trace = stack.getStackTrace();
					String method = trace[0].getMethodName();
					String classname = trace[0].getClassName();
					ErrorHandler err = new ErrorHandler();
					err.showError(error, method, classname);
	            }
				// A SoapFault or a missing body is not a SoapObject, so the response stays null
				// and onPostExecute does nothing.
				SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
				if (result != null) {
				response = result.toString();
				}				
			return response;
		}

		@Override
		protected void onPreExecute() {
			
			// Runs on the UI thread before doInBackground; onPostExecute hides the bar again.
			ProgressBar bar = (ProgressBar) findViewById(R.id.progressChangeVisiblity);
			bar.setVisibility(View.VISIBLE);			
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressBar bar = (ProgressBar) findViewById(R.id.progressChangeVisiblity);
			bar.setVisibility(View.GONE);
			
			// The dialog appears only when the last call was a save and the reply contains "Yes";
			// any other non-null reply, including one from a save without "Yes", goes to
			// BindListView.
			if(Callfor!=null && Callfor.equals("Save")&& result != null && result.contains("Yes"))
			{
				// Reset so that a later fetch is not treated as a save.
				Callfor="";
				AlertDialog.Builder builder1 = new AlertDialog.Builder(ChangesVisibility.this);
				builder1.setMessage("Visibility has been changed");
				builder1.setCancelable(true);
				builder1.setNegativeButton("OK",
				        new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				        		Intent myIntent = new Intent(ChangesVisibility.this,
				    					MyEventsMenu.class);

				    			// Close and the home button send the same extra value to
				    			// MyEventsMenu.
				    			myIntent.putExtra("key", 5);
				    			startActivity(myIntent);
				              
				            }
				        });
				 AlertDialog alert11 = builder1.create();						
				 alert11.show();
			}
			else
			if (result != null) 
			{
				BindListView(result);
			}
		}
	}
}
