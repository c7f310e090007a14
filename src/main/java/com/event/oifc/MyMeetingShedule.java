/*
 * Shows the signed-in contact's meeting schedule for an event as a list, with a horizontal strip
 * of proposed dates above it that filters the list. When a network is up, MyTask fetches the
 * schedule from a SOAP service. BindListView then parses the meetings into menuItems, with the
 * first date's meetings in menuItemsFirsBind, BindGrid parses the date strip, and the raw response
 * is cached in SQLite. Offline, BindListView alone re-parses the cached response. Tapping a date
 * fills menuItemsNew, and tapping a row opens the detail screen; lv and the meeting lists are
 * fields shared by these steps, so BindListView must run before any listener that reads them.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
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

public class MyMeetingShedule extends Activity {
ProgressBar progressBar;
ListView mylistview;
ListView lv;
ListViewAdapter adapter;
Document doc;
Gallery myGallery;
/**
 * Every parsed meeting in response order; each map's "index" entry is its position here, and the
 * detail screen receives this whole list.
 */
ArrayList<HashMap<String, String>> menuItems;
int SelectedIndex;
ArrayList<HashMap<String, String>> GridItems;
GridAdapter GrdAdapter;
String Callfor = "";
int PageIndex = 1;
int PageCount = 1;
/**
 * Meetings whose SlDate equals the first one parsed; this is what the list shows until a date is
 * tapped.
 */
ArrayList<HashMap<String, String>> menuItemsFirsBind;
/**
 * Stays null until a date is tapped; from then on List_Detail_Click reads tapped rows from it.
 */
ArrayList<HashMap<String, String>> menuItemsNew;
/**
 * Today's date as text, set in onCreate; BindGrid selects the strip entry whose text contains it.
 */
String date = "";
ArrayAdapter<String> listAdapter;
ImageButton imgmenu;
private MyScheduleDBController database;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_my_meeting_shedule); 
	addListenerOnMenuButton();
	    TextView TitleEvent=(TextView)findViewById(R.id.TitleEvent);
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	// MyTask reads the same preference again with a null default and overwrites this value.
	GlobalClass.ContactId = prefs.getString("ContactId", "");
	String strEventTitle = prefs.getString("Eventtitle", null);
	TitleEvent.setText(strEventTitle);
	// No Locale is passed, so the month abbreviation follows the device's default locale;
	// BindGrid's match against the service's dates depends on that text.
	SimpleDateFormat dfDate  = new SimpleDateFormat("dd MMM yyyy");
	    Calendar c = Calendar.getInstance();
	    date = dfDate.format(c.getTime());
	    TextView dt = (TextView) findViewById(R.id.txtdate);
	    dt.setText(date);
	    OpenMenu();
	    addListenerOnMenuButton();
		Logout();
		       database=new MyScheduleDBController(getApplicationContext());
		       // Only the online path builds the date strip and rewrites the cache; offline, only
		       // the list is rebuilt from the last stored response.
		       if( isNetworkAvailable(getApplicationContext()))
		       {
		    	   MyTask task=new MyTask();
				task.execute();
		       }
		       else
		       {
		    	   // offline: show the last cached schedule
		    	   MyScheduleDBController objDataHandl=new MyScheduleDBController(getApplication());
						SQLiteDatabase db = database.getReadableDatabase();
				 String xml= objDataHandl.getXmlInfo("MySchedule");
				 // getXmlInfo returns an empty string when nothing is stored, so a first launch
				 // without a network shows an empty screen.
				 if(xml.trim().length()>0)
				 {
					 BindListView(xml);
					 // Must follow BindListView, which assigns lv.
					 List_Detail_Click();
				 }
		       }

}
/**
 * Installs the date strip's tap handler; BindGrid calls it after setting the strip's adapter. The
 * handler reads menuItems and lv, which BindListView sets, so that must run first.
 */
public void BindEventOnGrid()
{
	myGallery = (Gallery) findViewById(R.id.gridview);
	myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        		GlobalClass.SelectedIndex = position;
			
			
        	try
        	{
        		 // Marks the tapped date black and every other shown date blue. A failure while
        		 // recolouring is reported, and filtering still goes ahead.
        		 for (int ctr = 0; ctr < parent.getChildCount(); ctr++)
                 {
                     TextView GridText = (TextView)parent.getChildAt(ctr).findViewById(R.id.GridText);
                     
                     // Child views cover only the visible entries, so child ctr stands for adapter
                     // position first-visible plus ctr; with first visible 3, child 2 is position
                     // 5.
                     if (position == parent.getFirstVisiblePosition() + ctr)
                     {
                     	GridText.setTextColor(Color.BLACK);
                     }
                     else
                     {
                     	GridText.setTextColor(Color.BLUE);
                     }
                 }
        	}	catch(Exception e)
        	{
        		e.printStackTrace();
            	String error= e.getMessage();
                  // The first frame of a new Throwable is the method that built it, so the
                  // reported method and class are this handler's own, not where the exception
                  // arose; every catch block here uses the same pattern.
                  Throwable thr = new Throwable(); 
                  thr.fillInStackTrace(); 
                  StackTraceElement[] trace = thr.getStackTrace();
                  String method=trace[0].getMethodName();
                  String classname=trace[0].getClassName();
                  ErrorHandler err=new ErrorHandler();
                  err.showError(error,method,classname);   
        	}
        	HashMap<String,String> itemLast = new HashMap<String,String>();
       
   	    	// GridItems backs the strip's adapter, so position picks the tapped entry's "Title"
   	    	// text.
   	    	String ProposedDate = GridItems.get(position).get("Title");
   	       
			// collect all meetings on the selected date
			menuItemsNew = new ArrayList<HashMap<String,String>>();
			for(int i=0;i<menuItems.size();i++)
			{
				itemLast = new HashMap<String,String>();
				itemLast=menuItems.get(i);
				
				// Matching is by substring: a meeting is kept when its SlDate text contains the
				// date text, so the two need not be equal.
				if( itemLast.get("SlDate").contains(ProposedDate))
				{
					 menuItemsNew.add(itemLast);
					
				}
			
		}
			// menuItems itself is left whole, so each later tap filters again from every meeting.
			adapter = new ListViewAdapter(MyMeetingShedule.this,menuItemsNew,"MySchedule");
			lv.setAdapter(adapter);
		}
	});
}
	/**
	 * Builds the date strip from the ProposedDates section of the response text, one GridItems map
	 * per PDate element with its ProposedDate under "Title", then sets the adapter and the tap
	 * handler.
	 */
	private void BindGrid(String results) 
	{
		Gallery grd = (Gallery) findViewById(R.id.gridview);
		 GridItems = new ArrayList<HashMap<String,String>>();
		 // Cuts out the text between the first opening and the last closing ProposedDates tag; the
		 // tags themselves are excluded.
		 int start = results.trim().indexOf("<ProposedDates>");
		 int End = results.trim().lastIndexOf("</ProposedDates>");
		  String s = results.substring(start+"<ProposedDates>".length(), End);
			 		 try
			   {
				      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				      factory.setNamespaceAware(true);
				      XmlPullParser xpp = factory.newPullParser();
				     xpp.setInput(new StringReader( s));
				      int eventType = xpp.getEventType();
				      int index=0;
				      HashMap<String,String> map = null;
				      while (eventType != XmlPullParser.END_DOCUMENT) 
				      {
				     	 if(eventType == XmlPullParser.START_DOCUMENT)
				      	{
				        }
				     	else if(eventType == XmlPullParser.START_TAG) 
				         {
				        	  // A PDate start opens a new map, its ProposedDate child fills it,
				        	  // and the PDate end adds it to GridItems.
				        	  if(xpp.getName().equals("PDate"))
				        	  {
				        		  map = new HashMap<String,String>();
				        		  
				        	  }
				        	  else if(xpp.getName().equals("ProposedDate"))
				        	  {
				        		  String Proposeddate=xpp.nextText();
				        		  
				        		  // index counts PDate elements already closed, so it is this
				        		  // entry's position in GridItems; if several entries contain
				        		  // today's text the last one stays selected, and if none does the
				        		  // previous selection is kept.
				        		  if(Proposeddate.contains(date))
				        		  {
				        			  GlobalClass.SelectedIndex=index;
				        		  }
				        		  map.put("Title", Proposeddate);
				        	  }
				         }
				         else if(eventType == XmlPullParser.END_TAG) 
				         {
				     
				          
				       	  if(xpp.getName().equals("PDate"))
				       	  {
				       		GridItems.add(map);   
				   			index++;
				       	  }
				           
				         }
				         eventType = xpp.next();
				   }
		          
				
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					 String error= ex.getMessage();
		                 Throwable thr = new Throwable(); 
		                 thr.fillInStackTrace(); 
		                 StackTraceElement[] trace = thr.getStackTrace();
		                 String method=trace[0].getMethodName();
		                 String classname=trace[0].getClassName();
		                 ErrorHandler err=new ErrorHandler();
		                 err.showError(error,method,classname);    
				}	
			     
				// Runs even after a parse error, so the entries read before the error still
				// appear.
				try
				{
				  GrdAdapter = new GridAdapter(MyMeetingShedule.this, GridItems);
				
				   grd.setAdapter(GrdAdapter);
				   BindEventOnGrid();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					String error= ex.getMessage();
                    Throwable thr = new Throwable(); 
                    thr.fillInStackTrace(); 
                    StackTraceElement[] trace = thr.getStackTrace();
                    String method=trace[0].getMethodName();
                    String classname=trace[0].getClassName();
                    ErrorHandler err=new ErrorHandler();
                    err.showError(error,method,classname);    
				}
			
	}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Returning true with no items added leaves the options menu empty.
	return true;
}

public void OpenMenu()
{
	ImageButton imgHome=(ImageButton)findViewById(R.id.imgHome);
	imgHome.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			final Intent myIntent = new Intent(MyMeetingShedule.this,MyEventsMenu.class);
			myIntent.putExtra("key",5); 
		    startActivity(myIntent);
						
			}
	});
}
public void addListenerOnMenuButton()
{
	imgmenu = (ImageButton) findViewById(R.id.imgmenu);
	  imgmenu.setOnClickListener(new View.OnClickListener() {
		 
		  public void onClick(View arg0) {
	  }


	  });

}
/**
 * Reports true when the mobile or Wi-Fi network is connected; a type the device lacks yields null
 * info and counts as off, and other transports are not checked.
 */
public boolean isNetworkAvailable(Context contxt) 
{
    ConnectivityManager connec = (ConnectivityManager)contxt.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean value=false;
    {       
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
        		|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))
       	{
            value=true;
       	}
        
    }
    return value;
}
/**
 * Fetches the schedule off the UI thread: doInBackground returns the SOAP body as text, or null,
 * and onPostExecute binds and caches it on the UI thread.
 */
class MyTask extends AsyncTask<String, Integer, String>
	{
      private String URL = URLS.MYMEETINGSHEDULE;
      protected String doInBackground(String... urls) {
       
    		  String response = null;
              final String NAMESPACE = "http://tempuri.org/";
             final String SOAP_ACTION = "http://tempuri.org/B2BAndroidMySchedule";
                final String methodname = "B2BAndroidMySchedule";
                Callfor = "";
                SoapObject Request = new SoapObject(NAMESPACE,methodname);
				// EventId and ContactId come from the default preferences and are null when
				// absent; both are sent as they are.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyMeetingShedule.this);
				String strEventId = prefs.getString("EventId", null);
				SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(MyMeetingShedule.this);
				String ContactId = prefs1.getString("ContactId", null);
				 GlobalClass.ContactId=ContactId;
		    Request.addProperty("strEventId",strEventId);
	        Request.addProperty("ContactId",ContactId);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 build the request in the form ASP.NET web services expect.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                // The second argument is the timeout in milliseconds. 25000 ms is 25
                // seconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);
                androidHttpTransport.debug = true;
                // Both catch blocks report the error and fall through, so a failed call still
                // reaches the bodyIn check below.
                try
                {
                    //this is the actual part that will call the webservice
                    androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                    
                } 
                catch (IOException e) 
                {
                	e.printStackTrace();
                	String error= e.getMessage();
                    Throwable thr = new Throwable(); 
                    thr.fillInStackTrace(); 
                    StackTraceElement[] trace = thr.getStackTrace();
                    String method=trace[0].getMethodName();
                    String classname=trace[0].getClassName();
                    ErrorHandler err=new ErrorHandler();
                    err.showError(error,method,classname);    
                    
    			} 
                catch (XmlPullParserException e) {
                	e.printStackTrace();
                	String error= e.getMessage();
                    Throwable thr = new Throwable(); 
                    thr.fillInStackTrace(); 
                    StackTraceElement[] trace = thr.getStackTrace();
                    String method=trace[0].getMethodName();
                    String classname=trace[0].getClassName();
                    ErrorHandler err=new ErrorHandler();
                    err.showError(error,method,classname);    
    			}

            // A fault or an empty body is not a SoapObject, so response stays null and
            // onPostExecute only hides the progress bar.
            SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
            if(result!=null)
            {
           // ksoap2 renders the object as name=value; pairs inside braces; BindListView strips
           // that wrapper before parsing.
           response=  result.toString();
            }
          

          return response;
      }

      protected void onPreExecute() 
      {
          ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBarCtg);
          progressBar.setVisibility(View.VISIBLE);
      }

      protected void onPostExecute(String result) 
      {
    	  ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBarCtg);
          progressBar.setVisibility(View.GONE);
    	  if(result!=null)
    	  {
    		// An empty result prints as anyType{}, so this text means the service returned no
    		// schedule.
    		if(result.trim().contains("B2BAndroidMyScheduleResult=anyType{};"))
    		{
    			NoRecordAlert();	
    		}
    		else
    		{
    			 // Order matters: BindListView assigns lv and menuItems, which List_Detail_Click
    			 // and the strip's tap handler read.
    			 BindListView(result);
    			 BindGrid(result);
    			 List_Detail_Click();
    			MyScheduleDBController objDataHandl=new MyScheduleDBController(getApplication());
  						SQLiteDatabase db = database.getWritableDatabase();
  						// onCreate issues CREATE TABLE IF NOT EXISTS, so insert has a table to
  						// write to.
  						objDataHandl.onCreate(db);
  						// Replaces the stored MySchedule response with this raw text, which the
  						// offline path later parses again.
  						objDataHandl.insert(result);
    		}
    	  }
          
      }
      private void NoRecordAlert()
      {
      	// Cancelable alert with one OK button that only dismisses it; nothing is bound.
      	AlertDialog.Builder builder1 = new AlertDialog.Builder(MyMeetingShedule.this);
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
	}

public void Logout()
{
}

/**
 * Opens the detail screen only for meetings whose AvailableforMeeting value is "1". It passes the
 * whole menuItems list and the tapped meeting's place in it.
 */
public void List_Detail_Click()
{
lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) 
         {
        	 
           // getting values from selected ListItem
        	 HashMap<String,String> m = new HashMap<String,String>();
        	 // Rows come from whichever list the adapter shows: menuItemsNew once a date has been
        	 // tapped, otherwise menuItemsFirsBind.
        	 m = (menuItemsNew != null ? menuItemsNew : menuItemsFirsBind).get(position);
        	 String s=m.get("Access");
        	    		if(m.get("AvailableforMeeting").trim().equals("1"))
        	    		{
        	    			 Intent in = new Intent(MyMeetingShedule.this,MyMeetingScheduleDetail.class);
        	                 in.putExtra("menuItems", menuItems);
        	                 // The row's "index" maps back to menuItems: if a tapped date's
        	                 // meetings sit at indexes 3 and 4, tapping row 0 sends position 3.
        	                 in.putExtra("position",Integer.parseInt(m.get("index")));
        	                 startActivity(in);
        	    		}
               
          }
          });
}
/**
 * Parses the response into meeting maps: menuItems gets all, menuItemsFirsBind those on the first
 * date, IsTitleShow is set per meeting, and lv shows menuItemsFirsBind. It also assigns lv and
 * menuItems, so it must run before any click handler.
 */
private void BindListView(String results) 
{
	lv=(ListView)findViewById(R.id.lstDetails);

 menuItems = new ArrayList<HashMap<String,String>>();
 // A bare ampersand would be read as the start of an XML entity reference, so each one becomes a
 // space before parsing.
 if(results.contains("&"))
 {
 results = results.replace("&", " ");
 }
 int k=0;
 // Keeps what follows the first '=' and removes every ';' and '}', stripping ksoap2's name=value;
 // wrapper; these characters are also removed from field values.
 int start = results.trim().indexOf("=");
 String s = results.substring(start+1);
s=s.replace(";", "");
s=s.replace("}", "");
 		 try
		   {
			 	menuItemsFirsBind = new ArrayList<HashMap<String,String>>();
			      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			      factory.setNamespaceAware(true);
			      XmlPullParser xpp = factory.newPullParser();
			     xpp.setInput(new StringReader( s));
			      int eventType = xpp.getEventType();
			      int index=0;
			      // t is 1 while the current meeting falls on the first date
			      int t=0;
			      HashMap<String,String> map = null;
			      String firstDate = "";
			      while (eventType != XmlPullParser.END_DOCUMENT) 
			      {
			     	 if(eventType == XmlPullParser.START_DOCUMENT)
			      	{
			        }
			     	else if(eventType == XmlPullParser.START_TAG) 
			         {
			        	  // A MeetingSchedule start opens a new map, its child elements fill it,
			        	  // and its end tag adds it to the lists.
			        	  if(xpp.getName().equals("MeetingSchedule"))
			        	  {
			        		  map = new HashMap<String,String>();
			        		  
			        	  }
			        	  else if(xpp.getName().equals("SlDate"))
			        	  {
			        		  String PDate=xpp.nextText();
			        		  // firstDate is the first SlDate seen; comparing each later one to
			        		  // it, ignoring case, sets t for the meeting being read.
			        		  if(firstDate.equalsIgnoreCase(""))
			        		  {
			        			  firstDate = PDate;
			        		  }
			        		  if(firstDate.equalsIgnoreCase(PDate))
			        		  {
			        			  t=1;
			        		  }
			        		  else
			        		  {
			        			  t=0;
			        		  }
			        		  map.put("SlDate", PDate);
			        		  // Provisional; the pass after parsing sets the final value.
			        		  map.put("IsTitleShow", "1");
			        	  }
			        	  else if(xpp.getName().equals("Timing"))
			        	  {
			        		  String Time=xpp.nextText();
			        		  
			        		  map.put("Timing", Time);
			        	  }
			        	  else if(xpp.getName().equals("Agenda"))
			        	  {
			        		  String Agenda=xpp.nextText();
			        		  
			        		  map.put("Agenda", Agenda);
			        		   
			        	  }
			        	  else if(xpp.getName().equals("MeetingStatus"))
			        	  {
			        		  String Status=xpp.nextText();
			        		  
			        		  map.put("MeetingStatus", Status);
			        		   
			        	  }
			        	  else if(xpp.getName().equals("RequestBy"))
			        	  {
			        		  String Engage=xpp.nextText();
			        		  
			        		  // Some keys differ from tag names: RequestBy is stored as "title",
			        		  // Image as "picture" and ObjectiveMeeting as "MeetingObjective", and
			        		  // code reading these maps must use the keys.
			        		  map.put("title", Engage);
			        		   
			        	  }
			        	  else if(xpp.getName().equals("Mobile"))
			        	  {
			        		  String Mobile=xpp.nextText();
			        		  
			        		  map.put("Mobile", Mobile);
			        		   
			        	  }
			        	  else if(xpp.getName().equals("Image"))
			        	  {
			        		  String Image=xpp.nextText();
			        		  
			        		  map.put("picture", Image);
			        		   
			        	  }
			        	  else if(xpp.getName().equals("ObjectiveMeeting"))
			        	  {
			        		  String MeetingObjective=xpp.nextText();
			        		  
			        		  map.put("MeetingObjective", MeetingObjective);
			        		   
			        	  }
			        	  else if(xpp.getName().equals("Venue"))
			        	  {
			        		  String Venue=xpp.nextText();
			        		  
			        		  map.put("Venue", Venue);
			        		   
			        	  }
			        	  else if(xpp.getName().equals("AvailableforMeeting"))
			        	  {
			        		  String AvailableforMeeting=xpp.nextText();
			        		  
			        		  map.put("AvailableforMeeting", AvailableforMeeting);
			        		   
			        	  }
			        	  
			         }
			         else if(eventType == XmlPullParser.END_TAG) 
			         {
			        	  if(xpp.getName().equals("MeetingSchedule"))
				             {
				            	  
			        		  // Stored as text so List_Detail_Click can parse it back into a
			        		  // position in menuItems.
			        		  map.put("index",String.valueOf(index));
			        		  menuItems.add(map);
			        		  index++;
			        		  
			        		  if(index == 1)
			        		  {
			        			  new HashMap<String,String>();
			        		  }
			        		  // Meetings on the first date are kept wherever they appear: with
			        		  // dates A, A, B, A, the first, second and fourth go into
			        		  // menuItemsFirsBind.
			        		  if(t==1)
				        	  {
			        			  k++;
				        		  menuItemsFirsBind.add(map);
				        	  }
				             }
			       
			         }
			         eventType = xpp.next();
			   }
	          
			}catch(Exception ex)
			{
				ex.printStackTrace();
				 String error= ex.getMessage();
                 Throwable thr = new Throwable(); 
                 thr.fillInStackTrace(); 
                 StackTraceElement[] trace = thr.getStackTrace();
                 String method=trace[0].getMethodName();
                 String classname=trace[0].getClassName();
                 ErrorHandler err=new ErrorHandler();
                 err.showError(error,method,classname);    
			}	  
		      
	          // show the date title only on the first meeting of each date
	          HashMap<String,String> map = new HashMap<String,String>();
	         // Title flags follow runs of equal trimmed SlDate text: dates A, A, B, A give 1, 0,
	         // 1, 1. menuItemsFirsBind holds the same map objects, so these flags show there too.
	         map=menuItems.get(0);
	          String date=map.get("SlDate");
	          map.put("IsTitleShow","1");
	          menuItems.set(0, map);
	          for(int i=1; i<menuItems.size(); i++)
	          {
	        	  map = new HashMap<String,String>();
		         map=menuItems.get(i);
		         if(date.trim().equals(map.get("SlDate").trim()))
		         {
		        	 map.put("IsTitleShow","0");
		        	 menuItems.set(i, map);
		         }
		         else
		         {
		        	 date=map.get("SlDate");
		        	 
		        	 map.put("IsTitleShow","1");
		        	 menuItems.set(i, map);
		         }   
	          }
	          
		  adapter = new ListViewAdapter(MyMeetingShedule.this,menuItemsFirsBind,"MySchedule");
			 lv.setAdapter(adapter);
		
}
}
