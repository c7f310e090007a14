/*
 * Lists the e-mail messages of the current event, fetched from a SOAP service when a network is up
 * and read from a local store otherwise. Online, MyTask sends the stored event and contact ids,
 * and onPostExecute passes the reply to BindListView, wires item clicks and saves the raw reply
 * through EmailMsgDBController. Offline, onCreate reads that stored text back and binds it the
 * same way. BindListView turns the reply into one map per EmailMessages element in menuItems and
 * sets lv's adapter. It must therefore run before List_Detail_Click, which uses lv and hands the
 * whole list plus the tapped position to EmailMessageDetail.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EmailMessage extends Activity{
	private ProgressDialog dialog;
	/**
	 * Controller kept for the activity's life; both the offline read and the post-fetch write open
	 * their database through it.
	 */
	private EmailMsgDBController database;
	public static final int progress_bar_type = 0;
	ArrayAdapter<String> listAdapter ;
	/**
	 * Rebuilt by each BindListView call and shared with the adapter and the detail screen; it is
	 * null until the first bind.
	 */
	ArrayList<HashMap<String, String>> menuItems;
	ArrayList<HashMap<String, String>> StateList;
	ArrayList<HashMap<String, String>> SectorList;
	ListViewAdapter adapter;
	ListView mylistview;
	ListView lv;
	
	    ImageButton imgmenu;
	    ProgressBar progressBar;
	    String Callfor="";
		int PageIndex = 1;
		int PageCount = 1;
	    Document doc;
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_email_message);
	        addListenerOnMenuButton();
			// Shows today's date as the day, the abbreviated month name and a four-digit year, in
			// the device's default locale.
			SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");  
			Calendar c = Calendar.getInstance();
			String date = dfDate.format(c.getTime());
			TextView dt = (TextView) findViewById(R.id.txtdate);
			TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			GlobalClass.ContactId=prefs.getString("ContactId", "");
			GlobalClass.DeviceId=prefs.getString("DeviceId", "");
			String strEventTitle= prefs.getString("Eventtitle", null);
			TitleEvent.setText(strEventTitle);
			dt.setText(date);
	        addListenerOnMenuButton();
		    OpenMenu();
			Logout();
	        database= new EmailMsgDBController(getApplicationContext());            
            
	        // The choice is made once per creation: the stored copy is shown only when no
	        // connection is up at that moment.
	        if(isNetworkAvailable(getApplicationContext())){
	        	  	        
					
					MyTask task = new MyTask();
				 	task.execute();
            } else{
            	  EmailMsgDBController objDataHandl = new EmailMsgDBController(getApplication());
	               database.getReadableDatabase();
	                                   
	               String xmlInfo = objDataHandl.getXmlInfo("EmailMsg");
	               // A blank stored reply leaves the list unbound and lv unset, so no click
	               // listener is added either.
	               if(xmlInfo.trim().length()>0){
	      			    BindListView(xmlInfo);
	      			    List_Detail_Click();           
	               }
	                
		      	 }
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
	             return this.dialog;
	         }
	         return null;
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
		public void OpenMenu()
		{
			ImageButton imgHome=(ImageButton) findViewById(R.id.imgHome);
			imgHome.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0) 
					{
						Intent myIntent = new Intent(EmailMessage.this, MyEventsMenu.class);
						myIntent.putExtra("key",5);
						startActivity(myIntent);
					}
			});
		}
		public boolean isNetworkAvailable(Context context) {
         ConnectivityManager connec = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
         boolean value = false;
    	 // Network types 0 and 1 are ConnectivityManager's mobile and Wi-Fi types; either one
    	 // being connected counts as available.
    	 if ((connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).getState() == android.net.NetworkInfo.State.CONNECTED)
    			    || connec.getNetworkInfo(1).getState() == android.net.NetworkInfo.State.CONNECTED) {
    		 value = true;
    			   } 
    	 
    	 return value;

        	
        }

		public void List_Detail_Click()
		{
			// lv is assigned only in BindListView, so this must run after a bind.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> arg0, View arg1,  int position, long arg3) {
	                  Intent in = new Intent(EmailMessage.this,EmailMessageDetail.class);
	                  // The list of HashMaps is Serializable, so the detail screen receives every
	                  // parsed message and uses the position to pick one.
	                  in.putExtra("menuItems", menuItems);
	                  in.putExtra("position", position);
	                  startActivity(in); 

	            }
	          });
		}
		public void Logout()
		{
		}
		private void BindListView(String results)
	    	{       
			    // Starts a new menuItems on each call, so a later bind replaces the earlier items
			    // rather than adding to them.
			    lv = (ListView)findViewById(R.id.lstDetails);
				menuItems = new ArrayList<HashMap<String, String>>();
				
				// Bare ampersands would stop the pull parser, so each one becomes a space. An
				// escaped entity such as &amp; turns into " amp;" and then into " amp" once the
				// semicolons are removed.
				if(results.contains("&")){
					results = results.replace("&", " ");
				}
				// Drops everything up to and including the first "=", then every ";" and "}". The
				// SoapObject text Name{Result=<xml>; } is left as just the XML, but those two
				// characters are also removed from inside message text.
				int intStart = results.trim().indexOf("=");
				results = results.substring(intStart + 1);			
	    	    results = results.replace(";", "");
	    	    results = results.replace("}", "");
		    	
				try {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					// map is replaced at each EmailMessages start tag, filled from its child
					// elements and added at its end tag. nextText reads a child's text and moves
					// the parser to that child's end tag.
					HashMap<String, String> map = null ;
					xpp.setInput( new StringReader ( results ));
					
					int eventType = xpp.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if(eventType == XmlPullParser.START_TAG) {
							if(xpp.getName().equals("EmailMessages")) {                   
								map = new HashMap<String, String>();
							}else if(xpp.getName().equals("Subject")) {
								// The stored keys differ from the tag names: Subject becomes
								// title, Sender becomes PostedBy and PostedOn becomes showdate.
								// These keys are what the adapter and the detail screen receive.
								map.put("title", xpp.nextText());
							}else if(xpp.getName().equals("Sender")) {
								map.put("PostedBy",xpp.nextText());
								}else if(xpp.getName().equals("PostedOn")) {
									map.put("showdate", xpp.nextText());
								}else if(xpp.getName().equals("Message")) {
									map.put("Message", xpp.nextText());
								}else if(xpp.getName().equals("FileAttachments")) {
									map.put("Attachment", xpp.nextText());
								}else if(xpp.getName().equals("ContactName")) {
									map.put("ContactName", xpp.nextText());
								}
							
						} else if(eventType == XmlPullParser.END_TAG) {
							if(xpp.getName().equals("EmailMessages")) {                   
								menuItems.add(map);
							}
						}
						
						 eventType = xpp.next();
					}
				} catch (Exception e) {
					// On a parse error the items already added stay in menuItems and are still
					// bound below.
					e.printStackTrace();
					String error = e.getMessage();
					
					 final Throwable stack = new Throwable().fillInStackTrace();
					    StackTraceElement[] trace= stack.getStackTrace();
					    String methodName= trace[0].getMethodName();
					    String classname= trace[0].getClassName();
					    ErrorHandler err = new ErrorHandler();
					    err.showError(error, methodName, classname);
				}
				
		    	   
		    	   adapter = new ListViewAdapter(this, menuItems, "EmailMessage");
		    	   lv.setAdapter(adapter);
	    	} 
		
	    /**
	     * Sends the stored event and contact ids to the e-mail message method. It returns ksoap2's
	     * text form of the reply, or null when the call threw or the reply was a fault.
	     */
	    class MyTask extends AsyncTask<String, Integer, String> {
	    	private String URL = URLS.EVENTMESSAGES;
	    	
	    	@Override
	    	protected String doInBackground(String... params) {
	    		String response=null;
	        	String strEventId = null;
	        	String strContactId = null;	        	
	        	String NAMESPACE = "http://tempuri.org/";
    			String SOAP_ACTION = "http://tempuri.org/B2BAndroidEmailMessage";
    			String methodname ="B2BAndroidEmailMessage";
    			Callfor = "";
    			
					
					SoapObject Request=new SoapObject(NAMESPACE,methodname);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EmailMessage.this);
		        	strEventId=prefs.getString("EventId", "");
		        	strContactId=prefs.getString("ContactId", "");
				
						
					Request.addProperty("strEventId",strEventId );
					Request.addProperty("ContactId",strContactId );
					
					//initialize soap serialized envelope with version
					SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
					// Makes ksoap2 write the request in the form that .NET web services expect.
					soapEnvelope.dotNet=true;
					soapEnvelope.setOutputSoapObject(Request);
					// The timeout is in milliseconds; 25000 ms is 25 seconds.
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
					 // receives that method and the MyTask class name. Afterwards bodyIn stays
					 // unset and the task returns null.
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
					// Only a SoapObject body gives a response; a fault or a missing body leaves it
					// null.
					SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
					if (result != null) {
						response=result.toString();
					}

					

					
	    		return response;
	    }
	    	
	    protected void onPreExecute() {
	    	
		    	// Shows the inline progress bar instead of a dialog; onPostExecute hides it
		    	// whatever the reply.
		    	ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressEmailMessages);
				progressBar.setVisibility(View.VISIBLE);	    
	    }
	    
		

	    protected void onPostExecute(String result) {
	    	ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressEmailMessages);
			// Hidden before the null check, so a failed fetch also clears the spinner and leaves
			// whatever list is already shown.
			progressBar.setVisibility(View.GONE);
	    	
			// With no reply, lv may be unassigned and the cached messages are kept.
			if(result != null)
	    		{
	    			BindListView(result);
	    			
	    		List_Detail_Click();
	    	// Saves the same raw reply that was just bound, giving the offline branch in onCreate
	    	// text it can pass to BindListView. The controller's onCreate is called with the
	    	// writable database before the insert.
	    	EmailMsgDBController objDataHandl = new EmailMsgDBController(getApplication());
            SQLiteDatabase db = database.getWritableDatabase();
            objDataHandl.onCreate(db);
            objDataHandl.insert(result);
	    		}
	    
	    	
	    }

	    }

}
