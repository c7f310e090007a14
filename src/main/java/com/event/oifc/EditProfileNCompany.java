/*
 * Edits one free-text profile field over a SOAP web service: either the contact's own write-up or
 * a company profile. onCreate copies the stored ids into GlobalClass, titles the screen from the
 * CallFor extra and runs MyTask with "Bind", which fetches the display profile. onPostExecute
 * passes that reply to BindData, which cuts the name and the text out from between XML tags and
 * puts them on screen. The save button runs MyTask again with "Save" and the edited text; a reply
 * holding the success marker opens a dialog that leads on to ContactProfile. Each task shows the
 * managed progress dialog before it starts and dismisses it when it ends.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class EditProfileNCompany extends Activity{
	/**
	 * A single ProgressDialog, built lazily in onCreateDialog and reused for every later task.
	 */
	private ProgressDialog dialog;	
	TextView txtName;
    /**
     * Managed-dialog id that MyTask passes to showDialog and dismissDialog, and that
     * onCreateDialog matches.
     */
    public static final int progress_bar_type = 0;
    ImageButton Save;
    ImageButton imgmenu;
    /**
     * Chooses which field is bound and saved: "Profile" reads BriefWriteUp and any other value
     * reads BriefProfile. It is also sent as the Callfor property and shown in the title after "My
     * ".
     */
    String CallFor="";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile_ncompany);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		GlobalClass.ContactId=prefs.getString("ContactId", "");
		GlobalClass.DeviceId=prefs.getString("DeviceId", "");
		Intent i = getIntent();
    	if(i!=null)
    	{
    		CallFor= i.getStringExtra("CallFor");
    		TextView txtTitle = (TextView) findViewById(R.id.Title);
    		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
    		txtTitle.setText("My "+this.CallFor);
    		// This is the event title saved under "Eventtitle"; with no entry the view receives
    		// null and shows nothing.
    		String strEventTitle= prefs.getString("Eventtitle", null);
    		TitleEvent.setText(strEventTitle);
    	}
    	// Any first argument other than "Save" makes MyTask call the display method, so this fetch
    	// fills the screen before the user edits.
    	MyTask task = new MyTask();
    	task.execute("Bind"); 
	    addListenerOnMenuButton();
		Logout();
		addListener();
	    OpenMenu();
    }
	@Override    
    protected void onPause() {
	    super.onPause();
	    finish();
	}

	public void OpenMenu()
	{
		ImageButton imgHome=(ImageButton) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
				{
					Intent myIntent = new Intent(EditProfileNCompany.this, MyEventsMenu.class);
					myIntent.putExtra("key",5);
					startActivity(myIntent);
				}
		});
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    public void addListenerOnMenuButton()
	{
	 imgmenu = (ImageButton) findViewById(R.id.imgmenu);
	 imgmenu.setOnClickListener(new View.OnClickListener() 
	 {
      @Override
      public void onClick(View arg0) {
      }	
	 });
     }
    
	public void Logout()
	{
	}
	public void addListener(){
    	
		Save = (ImageButton) findViewById(R.id.btnSave);
		ImageButton btnclose = (ImageButton) findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener() 
		  {
        	public void onClick(View arg0) 
        	{   Intent in = new Intent(EditProfileNCompany.this, ContactProfile.class);
				startActivity(in); 
			}
		});
		Save.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
				{
					MyTask task = new MyTask();
					// The edited text goes in as the second argument; doInBackground trims it
					// before it becomes the Profile property.
					task.execute("Save", ((EditText) findViewById(R.id.txtmessage)).getText().toString());
				}
		});
	
	}
	/**
	 * Runs one SOAP call off the UI thread: params[0] picks the method and, for "Save", params[1]
	 * carries the text. A new instance is made for each run because an AsyncTask executes only
	 * once.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
    	private String URL=URLS.EDITPROFILENCOMPANY;

    	@Override
    	protected String doInBackground(String... params) {
    		String response=null;
        	String NAMESPACE,SOAP_ACTION,methodname;
        	if(params[0].equals("Save")){//if user click on "button"
        		NAMESPACE="http://tempuri.org/";
            	SOAP_ACTION="http://tempuri.org/UpdateMyProfileCompanyProfile";
            	methodname="UpdateMyProfileCompanyProfile";
        	}else{
        		NAMESPACE="http://tempuri.org/";
            	SOAP_ACTION="http://tempuri.org/B2BAndroidDisplayProfile";
            	methodname="B2BAndroidDisplayProfile";
        	}
            
			SoapObject Request=new SoapObject(NAMESPACE,methodname);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EditProfileNCompany.this);
        	String strEventId=prefs.getString("EventId", "");
        	String ContactId=prefs.getString("ContactId", "");
    		// Refreshes the shared GlobalClass.ContactId from preferences just before the request
    		// reads it.
    		GlobalClass.ContactId=ContactId;
			
	    	if(!params[0].equals("Save")){
	    		Request.addProperty("strEventId",strEventId );
                Request.addProperty("MemberId", "");
                Request.addProperty("ContactId", GlobalClass.ContactId);
	    	}else{
	    		Request.addProperty("Callfor",CallFor);
	    		Request.addProperty("Profile",params[1].trim());
	    		// The save request sends the stored id with an "X" in front, while the display
	    		// request sends it unchanged.
	    		Request.addProperty("ContactId","X"+ GlobalClass.ContactId);
            
	    	}
			
			//initialize soap serialized envelope with version
			SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// Makes ksoap2 write the request in the form that .NET web services expect.
			soapEnvelope.dotNet=true;
			soapEnvelope.setOutputSoapObject(Request);
			// The second argument is the timeout in milliseconds; 25000 ms is 25 seconds.
			HttpTransportSE androidHttpTransport=new HttpTransportSE(URL,25000);
			// Keeps the raw request and reply text on the transport after the call.
			androidHttpTransport.debug = true;
			try
			{
				//This calls web service
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			}catch(IOException e){e.printStackTrace();
             String error = e.getMessage();
			    
			    // Frame 0 of this fresh Throwable is doInBackground itself, so the handler
			    // receives this method and the MyTask class name. After either catch the envelope
			    // has no body, and the task goes on to return null.
			    final Throwable stack = new Throwable().fillInStackTrace();
			    StackTraceElement[] trace= stack.getStackTrace();
			    String methodName= trace[0].getMethodName();
			    String classname= trace[0].getClassName();
			    ErrorHandler err = new ErrorHandler();
			    err.showError(error, methodName, classname);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error = e.getMessage();
			    
			    final Throwable stack = new Throwable().fillInStackTrace();
			    StackTraceElement[] trace= stack.getStackTrace();
			    String methodName= trace[0].getMethodName();
			    String classname= trace[0].getClassName();
			    ErrorHandler err = new ErrorHandler();
			    err.showError(error, methodName, classname);
			}
			// A fault, or a missing body, is not a SoapObject and leaves response null. toString
			// gives ksoap2's text form, Name{property=value; ...}, which onPostExecute searches
			// for its markers.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {
				response=result.toString();
			}
			
    		return response;
    }
    	
    protected void onPreExecute() {
    	
	    showDialog(progress_bar_type);
	    }
    
	

    protected void onPostExecute(String result) {
    	// onPause finishes this screen; a reply that comes after that touches no window.
    	if (isFinishing()) {
    		return;
    	}
    	
    	// The branches run in order: the update's Yes marker shows the success dialog, while its
    	// No marker and a null reply do nothing. An empty display result, anyType{}, also does
    	// nothing, and every other reply is parsed by BindData.
    	if(result != null && result.trim().contains("UpdateMyProfileCompanyProfileResult=Yes;"))
		{
			AlertDialog.Builder builder1 = new AlertDialog.Builder(EditProfileNCompany.this);		    
		    builder1.setMessage("Sucessfully saved.");
		    builder1.setCancelable(true);
		    builder1.setPositiveButton( "Ok", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                // Pressing Ok opens ContactProfile, which pauses and so finishes this
		                // screen.
		                Intent in = new Intent(EditProfileNCompany.this, ContactProfile.class);
						startActivity(in); 
		            }
		        });
		   
		    AlertDialog alert11 = builder1.create();
		    alert11.show();
		}
		else if(result != null && result.trim().contains("UpdateMyProfileCompanyProfileResult=No;"))
		{
		}
		else if(result == null || result.contains("B2BAndroidDisplayProfileResult=anyType{}")){
			
		}
		else{
			BindData(result);
		}
    	// Reached on every branch while the screen is still active, so the spinner shown in
    	// onPreExecute is closed.
    	dismissDialog(progress_bar_type);
    
    	
    }

    }
	/**
	 * Takes each value as the text between the first opening tag and the first closing tag. If
	 * "<ContactName>" starts at index 40, the name starts at 53 because the tag is 13 characters
	 * long. The reply must hold every tag used here, since a -1 from indexOf makes substring
	 * throw.
	 */
	public void BindData(String results)
    {
		String IndexOfContact ="<ContactName>";
		int intIndexOfContact = results.trim().indexOf(IndexOfContact);
		String ContactName = results.substring(intIndexOfContact + "<ContactName>".length(), results.trim().indexOf("</ContactName>"));
		
		String strText = "";
		if(this.CallFor.equals("Profile"))
		{
			strText = results.substring(results.indexOf("<BriefWriteUp>") + "<BriefWriteUp>".length(), results.indexOf("</BriefWriteUp>"));
		}
		else
		{
			strText = results.substring(results.indexOf("<BriefProfile>") + "<BriefProfile>".length(), results.indexOf("</BriefProfile>"));
			
		}
		String strMemberdId=results.substring(results.indexOf("<MemberId>") + "<MemberId>".length(), results.indexOf("</MemberId>"));
		// Fills the edit box that the save button later reads back.
		final EditText txtmessage = (EditText) findViewById(R.id.txtmessage);
		txtmessage.setText(strText);
		TextView txtName = (TextView) findViewById(R.id.txtName);
		txtName.setText(ContactName);
		
    }
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case progress_bar_type:
            
            if(this.dialog==null){
               this. dialog = new ProgressDialog(this);
            }
            this.dialog.setIndeterminate(false);
            this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.dialog.setCancelable(true);
            this.dialog.setMessage("Please wait...!");
            this.dialog.show();
            return this.dialog;
        }
        return null;
    }
}
