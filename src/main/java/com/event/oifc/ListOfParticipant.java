/*
 * Shows a paged list of event participants fetched from a SOAP service, with a search panel that
 * filters by name, organisation, country, sector or shortlist. onCreate checks connectivity,
 * copies the contact and device ids into GlobalClass, reads the event id from default shared
 * preferences and starts MyTask for page 1. MyTask's onPostExecute fills the spinner lists once
 * through SearchData, then BindListView parses the rows into the list adapter and sets the
 * navigation buttons. PageIndex, PageCount, ShownPage and the filter strings are state shared by
 * every fetch: Prev, Next and the search button change them and then start a new MyTask. A nested
 * SQLiteOpenHelper keeps XML strings keyed by module name in one table.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One layout holds two panels, DataSection (the list plus the navigation bar) and SearchSection.
 * The listeners switch between them only by changing visibility, so no state is lost when the user
 * moves back and forth.
 */
public class ListOfParticipant extends Activity{

	ImageButton imgmenu,btnsearch;
	String Callfor="";
	/**
	 * One-based page number of the latest request, sent as "pageindex". It is changed before a
	 * fetch starts, and onPostExecute rolls it back to ShownPage when the fetch returns null.
	 */
	int PageIndex=1;
	/**
	 * Replaced by the PageCount element of each parsed response. It starts at 1, so pressing Next
	 * before any response clamps the page back to 1.
	 */
	int PageCount=1;
	// The page whose rows are shown; a failed fetch goes back to it.
	int ShownPage=1;
	/**
	 * The only dialog id that onCreateDialog answers.
	 */
	public static final int progress_bar_type = 0; 
	String SearchOn="";
	String SearchValue="";
	ListViewAdapterForParticipant adapter;
	ArrayList<HashMap<String, String>> menuItems;
	/**
	 * The screen's shortlist flag, taken from the intent: "0" for all participants, "1" for the
	 * shortlist. It picks the title, is sent by the text and spinner searches, and is handed to
	 * the list adapter.
	 */
	String IsShortlist="0";
	ListView mylistview;
	ArrayAdapter<String> listAdapter ;
	Document doc ;
	ProgressBar progressBar;
	/**
	 * The search filters, sent as Name, Company, Sector, Country and sort. The search button
	 * clears them all before it sets one, so at most one filter is non-empty per search.
	 * SpinerBind stays "1" until a non-empty response has filled the spinner lists.
	 */
	String strName="",strOrgnisation="",strCountry="",strSector="",strShort="",SpinerBind="0",strEventId="";
	// The shortlisted flag that Prev and Next send: the screen's, or "1" after a shortlist search.
	String strShortlisted="0";
	/**
	 * Both lists are built by SearchData, with a "Please select" entry of id -1 at index 0. They
	 * stay null until SearchData has run.
	 */
	ArrayList<HashMap<String, String>> SectorList;	
	ArrayList<HashMap<String, String>> CountryList;	
	ListView lv;
	ImageButton buttonNext, buttonPrev ;
	
	//Database Declaration
	private GNDBController database;
	
	/**
	 * A single ProgressDialog that onCreateDialog creates once and then reuses.
	 */
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_of_participant);
		// Listeners and the first fetch are set up only when a network is connected. Otherwise the
		// screen shows just the alert below and stays inert.
		if(isNetworkAvailable(getApplicationContext())){
			MyTask task = new MyTask();
			Intent in1 = getIntent();
			TextView title = (TextView) findViewById(R.id.title);
			if(in1!=null){
			 // A null extra, or any extra containing the character "0", is normalised to "0". An
			 // extra that contains "1" but no "0" is kept as is. An extra with neither leaves the
			 // title text unchanged.
			 IsShortlist = in1.getStringExtra("IsShortListed");
			if(IsShortlist==null || IsShortlist.contains("0")){				
				IsShortlist="0";
			    title.setText("List of Participants");
			}
			else if(IsShortlist.contains("1")){
			    title.setText("Shortlisted Participants");
			}
			}
			// Prev and Next start out paging with the screen's own flag.
			strShortlisted=IsShortlist;
			OpenMenu();
			TextView TitleEvent =(TextView)findViewById(R.id.TitleEvent);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// MyTask sends GlobalClass.ContactId as contactid, so this must run before the first
			// execute.
			GlobalClass.ContactId = prefs.getString("ContactId", "");
			GlobalClass.DeviceId = prefs.getString("DeviceId", "");
			strEventId = prefs.getString("EventId", "");
			String strEventTitle = prefs.getString("Eventtitle", null); 
			TitleEvent.setText(strEventTitle);
			// Argument order is read by doInBackground: 0 event id, 1 name, 2 organisation, 3
			// sector, 4 country, 5 sort, 7 shortlist flag, 8 page size, 9 page index. Every call
			// site must keep this order.
			task.execute(strEventId,strName,strOrgnisation,strSector,strCountry,strShort,"",IsShortlist,"5",String.valueOf(PageIndex).trim(),Callfor);
			// execute only queues the work. onPostExecute runs later on this same UI thread, so it
			// already sees "1" here and fills the spinner lists from the first response.
			SpinerBind="1";
			SearchButtonListener();
		
			addListenerOnMenuButton();
			addListenerOnPrevNextButton();
			
			Logout();
		}
		else{
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("No Newtwork Connectivity");
                        builder1.setNegativeButton("OK",new DialogInterface.OnClickListener(){                          
                            public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();                           
                            }
                         });                                                              
            AlertDialog alert11 = builder1.create();
            alert11.show();
		}
		
	}
	
	/**
	 * ConnectivityManager network type 0 is mobile and type 1 is Wi-Fi. The result is true when
	 * either one reports CONNECTED.
	 */
	public boolean isNetworkAvailable(Context context)
    {
        boolean value = false;
        ConnectivityManager connec =(ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
       
            if ((connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED) ||
                            connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED ) 
            {
            	value = true; 
                  
            }
            else 
            {
            	value = false;
            
            }
            return value;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}
	
	/**
	 * The home button opens MyEventsMenu with the extra "key" set to 5. It does not finish this
	 * activity.
	 */
	public void OpenMenu()
	{
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);		
		imgHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {									
				Intent myIntent = new Intent(ListOfParticipant.this,MyEventsMenu.class);
	            myIntent.putExtra("key",5); 
	            startActivity(myIntent);
			}
		});
	}
	
 	@Override
    protected Dialog onCreateDialog(int id) {
        // For progress_bar_type the dialog is configured and shown here, then returned. Any other
        // id gives null.
        switch(id){
            case progress_bar_type:
                 if (dialog == null)
                        dialog = new ProgressDialog(this);
                 dialog.setIndeterminate(false);
                 dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                 dialog.setCancelable(true);
                 dialog.setMessage("Please wait...!");
                 dialog.show();
                 return dialog;
                 default:
            }
        return null;
 	}	 
	 
 	/**
 	 * The search icon opens the search panel with the name filter preselected. backresult returns
 	 * to the list without fetching, so the rows already shown stay in place.
 	 */
 	public void SearchButtonListener(){
 		
 		final ImageButton imgsearch = (ImageButton) findViewById(R.id.imgsearch);
 		final ImageButton backresult = (ImageButton) findViewById(R.id.backresult);

 		imgsearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				TextView txtsearch = (TextView) findViewById(R.id.txtsearch);
				TextView Titlesearch = (TextView)findViewById(R.id.Titlesearch);
				Spinner optfilter = (Spinner)findViewById(R.id.optfilter);
				LinearLayout DataSection = (LinearLayout)findViewById(R.id.DataSection);
				LinearLayout SearchSection = (LinearLayout)findViewById(R.id.SearchSection);
				RelativeLayout navigation = (RelativeLayout)findViewById(R.id.navigation);
				// The Prev and Next bar is hidden while the search panel is open and comes back
				// when a search runs or the user goes back.
				navigation.setVisibility(View.GONE);
				Titlesearch.setVisibility(View.VISIBLE);
				SearchSection.setVisibility(View.VISIBLE);
				DataSection.setVisibility(View.GONE);
				txtsearch.setVisibility(View.VISIBLE);
				optfilter.setVisibility(View.GONE);
				
				
				// Checking the name button and clearing the others makes the visible text box
				// match the selected filter on every open.
				RadioButton FName = (RadioButton) findViewById(R.id.FName);
				FName.setChecked(true);
				UncheckRadioButton("FName");
				
				
			}

		});
 		
 		backresult.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				LinearLayout DataSection = (LinearLayout)findViewById(R.id.DataSection);
				LinearLayout SearchSection = (LinearLayout)findViewById(R.id.SearchSection);
				RelativeLayout navigation = (RelativeLayout)findViewById(R.id.navigation);
				navigation.setVisibility(View.VISIBLE);
				SearchSection.setVisibility(View.GONE);
				DataSection.setVisibility(View.VISIBLE);
				
			}

		});
 	}
 	
 	/**
 	 * Shown by BindListView when the service returns an empty result.
 	 */
 	private void NoRecordAlert(){
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("No record found.");
                    builder1.setCancelable(true);
        builder1.setNegativeButton("OK",new DialogInterface.OnClickListener(){                          
                        public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();                           
                        }
                     });                                                              
        
		AlertDialog alert11 = builder1.create();
        alert11.setTitle("");
        alert11.show();
	}

	/**
	 * The response arrives as the text form of a SoapObject. The method cuts that text down to XML
	 * and walks it with a pull parser, building one map per participant. It then sets the enabled
	 * state of Prev and Next from PageIndex and PageCount and replaces the list adapter.
	 */
	@SuppressWarnings("unchecked")
	private void BindListView(String results){
 		
		ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext);
		ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);
		
		// On an empty result both navigation buttons are disabled and the list keeps the rows it
		// already showed.
		if(results.trim().contains("B2BAndroidListOfParticipantsResult=anyType{};"))
		{
			NoRecordAlert();
			btnnext.setEnabled(false);
			btnprev.setEnabled(false);
		}
		else{
			
		lv = (ListView) findViewById(R.id.lstDetails);
		menuItems = new ArrayList<HashMap<String, String>>();  
		
		// Every "&" becomes a space before parsing, so an escaped "&amp;" ends up as " amp" once
		// the semicolons are stripped.
		if(results.contains("&")){
			results = results.replace("&"," ");	
		}
		
		// Running row number, stored in each row's map under "index", starting at 0 for every
		// page.
		int index = 0;
		// Drops everything up to and including the first "=", then every ";" and "}", because
		// those belong to the SoapObject text form and not to the XML. Any such character inside a
		// field value is removed as well.
		results = results.substring(results.trim().indexOf("=")+1);
		results = results.replace(";", "").replace("}", "");
		// Both tag pairs must be present in the text, because these cuts run before the try below.
		// The two values are passed to the adapter for every row.
		String EnableEmailnMeetingReq = results.substring(results.trim().indexOf("<EnableEmailnMeetingReq>") + "<EnableEmailnMeetingReq>".length(), results.trim().indexOf("</EnableEmailnMeetingReq>"));
		String EventStatus = results.substring(results.trim().indexOf("<Status>") + "<Status>".length(), results.trim().indexOf("</Status>"));
		
		try {
	           
			// A fresh map starts at each ListOfParticipant opening tag. Field tags then fill it
			// under the keys the adapter reads, for example fullname becomes Name, SectorName
			// becomes Interestedin and photograph becomes picture.
			HashMap<String, String> map = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(results));

			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("ListOfParticipant")) {
							map = new HashMap<String, String>();
					} else if (xpp.getName().equals("fullname")) {
						map.put("Name", xpp.nextText());
					}else if (xpp.getName().equals("Designation")) {
						map.put("Designation", xpp.nextText());
					}else if (xpp.getName().equals("OrganisationType")) {
						map.put("Orgnisation", xpp.nextText());
					}else if (xpp.getName().equals("CityCountry")) {
						map.put("CityNCountry", xpp.nextText());
					}else if (xpp.getName().equals("CompanyName")) {
						map.put("Company", xpp.nextText());
					}else if (xpp.getName().equals("OrgProfile")) {
						map.put("OrgProfile", xpp.nextText());
					}else if (xpp.getName().equals("SectorName")) {
						map.put("Interestedin", xpp.nextText());
					}else if (xpp.getName().equals("DelegateProfile")) {
						map.put("DelegateProfile", xpp.nextText());
					}else if (xpp.getName().equals("PaymentStatus")) {
						map.put("PaymentStatus", xpp.nextText());
					}else if (xpp.getName().equals("MeetingStatus")) {
						map.put("MeetingStatus", xpp.nextText());
					}else if (xpp.getName().equals("RequestforMeeting")) {
						map.put("RequestforMeeting", xpp.nextText());
					}else if (xpp.getName().equals("MeetingObjective")) {
						map.put("MeetingObjective", xpp.nextText());
					}else if (xpp.getName().equals("photograph")) {
						map.put("picture", xpp.nextText());
					}else if (xpp.getName().equals("AcceptStatus")) {
						map.put("AcceptStatus", xpp.nextText());
					}else if (xpp.getName().equals("MeetingReqCount")) {
						map.put("MeetingReqCount", xpp.nextText());
					}else if (xpp.getName().equals("AutoConfirmB2BMeeting")) {
						map.put("AutoConfirmB2BMeeting", xpp.nextText());
					}else if (xpp.getName().equals("AvailableforMeeting")) {
						map.put("AvailableforMeeting", xpp.nextText());
					}else if (xpp.getName().equals("Email")) {
						map.put("Email", xpp.nextText());
					}else if (xpp.getName().equals("contactid")) {
						map.put("ContactId", xpp.nextText());
					}else if (xpp.getName().equals("IsShortList")) {
						map.put("IsShortList", xpp.nextText());
					}else if (xpp.getName().equals("MobileNo")) {
						map.put("Mobile", xpp.nextText());
					}
					else if(xpp.getName().equals("PageCount")){
							// A non-numeric PageCount throws. The catch below keeps the rows
							// already parsed and leaves PageCount at its old value.
							PageCount = Integer.parseInt(xpp.nextText());
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					
					// When a participant element closes, its map is numbered and added to
					// menuItems.
					if (xpp.getName().equals("ListOfParticipant")) {
						// adding each child node to HashMap key => value
						map.put("index", String.valueOf(index));
						menuItems.add(map);
						index++;
					}
					
					// Stops at the closing ListOfParticipants tag, so the Sectors and Countries
					// sections that SearchData reads from the same text are not walked.
					if(xpp.getName().equals("ListOfParticipants"))
						break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
		    e.printStackTrace();

		    String error = e.getMessage();
		    Throwable t = new Throwable();
		    t.fillInStackTrace();
		    StackTraceElement[] stackTraceElements = t.getStackTrace();
		    String method = stackTraceElements[0].getMethodName();
		    String classname = stackTraceElements[0].getClassName();
		    ErrorHandler err = new ErrorHandler();
		    err.showError(error, method, classname);

		}
		
		// For example, with PageCount 3: page 1 enables only Next, page 2 enables both buttons,
		// and page 3 enables only Prev. A single page disables both.
		if(PageCount==1){
			btnnext.setEnabled(false);				
			btnprev.setEnabled(false);
		}else{	
			if(PageIndex==PageCount){
				btnnext.setEnabled(false);				
				btnprev.setEnabled(true);
			}else if(PageIndex==1){
				btnprev.setEnabled(false);
				btnnext.setEnabled(true);
			}
			else{
				btnnext.setEnabled(true);
				btnprev.setEnabled(true);
			}
		}
		
		try {
			// The adapter receives IsShortlist, the screen's flag, even after a shortlist search
			// has sent "1".
			adapter = new ListViewAdapterForParticipant(ListOfParticipant.this, menuItems, EnableEmailnMeetingReq,EventStatus,IsShortlist);        
			lv.setAdapter(adapter);
		} catch (Exception e) {
		    e.printStackTrace();

		    String error = e.getMessage();
		    Throwable t = new Throwable();
		    t.fillInStackTrace();
		    StackTraceElement[] stackTraceElements = t.getStackTrace();
		    String method = stackTraceElements[0].getMethodName();
		    String classname = stackTraceElements[0].getClassName();
		    ErrorHandler err = new ErrorHandler();
		    err.showError(error, method, classname);

		}
		
	}
}
	
	public void Logout()
	{
	}
	
	/**
	 * Prev and Next step PageIndex, clamp it to the range 1 to PageCount, and fetch again with the
	 * current filters and strShortlisted. The search button rebuilds the filters from the panel
	 * and fetches page 1.
	 */
	public void addListenerOnPrevNextButton() {
		buttonPrev = (ImageButton) findViewById(R.id.btnprev);
		buttonNext = (ImageButton) findViewById(R.id.btnnext);
		btnsearch = (ImageButton) findViewById(R.id.btnsearch);
		buttonPrev.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// For example, on page 1 Prev computes 0, clamps it to 1 and fetches page 1 again.
				PageIndex = PageIndex - 1;

				if (PageIndex < 1) {
					PageIndex = 1;
				}

			

				MyTask task = new MyTask();
				task.execute(strEventId,strName,strOrgnisation,strSector,strCountry,strShort,"",strShortlisted,"5",String.valueOf(PageIndex).trim(),Callfor);

			}

		});

		buttonNext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PageIndex = PageIndex + 1;

				// Likewise, on the last page Next clamps to PageCount and re-fetches that same
				// page.
				if (PageIndex > PageCount) {
					PageIndex = PageCount;

				}


			
				MyTask task = new MyTask();
				task.execute(strEventId,strName,strOrgnisation,strSector,strCountry,strShort,"",strShortlisted,"5",String.valueOf(PageIndex).trim(),Callfor);

			}

		});

		btnsearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Both buttons are enabled before the fetch. BindListView sets their final state
				// once the response is parsed.
				EnableNavigation();
				ImageButton Button = (ImageButton) findViewById(R.id.btnprev);
				
				Spinner optfilter = (Spinner)findViewById(R.id.optfilter);
				TextView txtsearch = (TextView)findViewById(R.id.txtsearch);
				TextView Titlesearch = (TextView)findViewById(R.id.Titlesearch);
				LinearLayout DataSection = (LinearLayout)findViewById(R.id.DataSection);
				LinearLayout SearchSection = (LinearLayout)findViewById(R.id.SearchSection);
				RelativeLayout navigation = (RelativeLayout)findViewById(R.id.navigation);
				navigation.setVisibility(View.VISIBLE);
				
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				strName="";
				strOrgnisation="";
				strCountry="";
				strSector="";
				strShort="";
				// Resetting the flag to the screen's value means only the shortlist branch below
				// sends "1".
				strShortlisted=IsShortlist;
				
				RadioButton FName = (RadioButton) findViewById(R.id.FName);
				RadioButton FOrgnisation = (RadioButton) findViewById(R.id.FOrgnisation);
				RadioButton FCountry = (RadioButton) findViewById(R.id.FCountry);
				RadioButton FSector = (RadioButton) findViewById(R.id.FSector);
				RadioButton FShortListParticipants = (RadioButton) findViewById(R.id.FShortListParticipants);
				MyTask task = new MyTask();
				
				// Hides the soft keyboard whichever branch runs, including the branches that only
				// show a toast.
				mgr.hideSoftInputFromWindow(txtsearch.getWindowToken(), 0);
				if(FName.isChecked()){
					strName = txtsearch.getText().toString();
					if(strName.trim().equals("")){
						 Toast.makeText(getApplicationContext(), "Please enter title",500).show();
					}else{
						SearchSection.setVisibility(View.GONE);
						DataSection.setVisibility(View.VISIBLE);
						PageIndex=1;
						task.execute(strEventId,strName,strOrgnisation,strSector,strCountry,strShort,"",IsShortlist,"5",String.valueOf(PageIndex).trim(),Callfor);
					}
				}else if(FOrgnisation.isChecked()){
					strOrgnisation= txtsearch.getText().toString();
					if(strOrgnisation.trim().equals("")){
						 Toast.makeText(getApplicationContext(), "Please enter orgnisation",500).show();
					}else{
						SearchSection.setVisibility(View.GONE);
						DataSection.setVisibility(View.VISIBLE);
						PageIndex=1;
						task.execute(strEventId,strName,strOrgnisation,strSector,strCountry,strShort,"",IsShortlist,"5",String.valueOf(PageIndex).trim(),Callfor);
					}
				}else if(FCountry.isChecked()){
					String Country = optfilter.getItemAtPosition(optfilter.getSelectedItemPosition()).toString();					
					 // Takes the text between "id=" and the first comma of the selected item's
					 // string. If an item prints as "{id=12, name=X}", the result is "12".
					 strCountry =  Country.substring(Country.trim().indexOf("id=")+3,Country.trim().indexOf(","));
					// "-1" is the id of the "Please select" entry that SearchData puts first.
					// Choosing it shows a toast and sends nothing.
					if(strCountry.trim().equals("") || strCountry.trim().equals("-1")){
						 Toast.makeText(getApplicationContext(), "Please select Country",500).show();
					}else{
						SearchSection.setVisibility(View.GONE);
						DataSection.setVisibility(View.VISIBLE);
						PageIndex=1;
						task.execute(strEventId,strName,strOrgnisation,strSector,strCountry,strShort,"",IsShortlist,"5",String.valueOf(PageIndex).trim(),Callfor);
					}
				}else if(FSector.isChecked()){
					String Sector = optfilter.getItemAtPosition(optfilter.getSelectedItemPosition()).toString();
					 // The same cut as the country branch, applied to the sector spinner.
					 strSector =  Sector.substring(Sector.trim().indexOf("id=")+3,Sector.trim().indexOf(","));
					 if(strSector.trim().equals("") || strSector.trim().equals("-1")){
						 Toast.makeText(getApplicationContext(), "Please select secltor",500).show();
					 }else{
							SearchSection.setVisibility(View.GONE);
							DataSection.setVisibility(View.VISIBLE);
							PageIndex=1;
							task.execute(strEventId,strName,strOrgnisation,strSector,strCountry,strShort,"",IsShortlist,"5",String.valueOf(PageIndex).trim(),Callfor);
					 }
				}else if(FShortListParticipants.isChecked())
					{
					SearchSection.setVisibility(View.GONE);
					DataSection.setVisibility(View.VISIBLE);
					PageIndex=1;
					// Shortlist search sends "1" without changing IsShortlist; Prev and Next page
					// through the shortlist too.
					strShortlisted="1";
					task.execute(strEventId,strName,strOrgnisation,strSector,strCountry,strShort,"",strShortlisted,"5",String.valueOf(PageIndex).trim(),Callfor);
				}
			}
		});

	}
	
	/**
	 * Enables both navigation buttons without looking at the page state.
	 */
	private void EnableNavigation(){
		ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext);
		ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);
		btnnext.setEnabled(true);				
		btnprev.setEnabled(true);
	}
	
	public void addListenerOnMenuButton() {
	}
	
	//Add Listener on listOfParticipant
		public void List_Detail_Click(){
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				HashMap<String, String> map = new HashMap<String, String>();
				map = menuItems.get(position);
					Intent in = new Intent(ListOfParticipant.this,G_N_DetailsActivity.class);
					in.putExtra("menuItems", menuItems);
					in.putExtra("position", position);
				}
			});
		}
		
		
	/**
	 * One fetch of one page. Each execution needs a new instance, which is why every caller
	 * creates its own. The work runs off the UI thread, and both callbacks touch the views on the
	 * UI thread.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		private String URL = URLS.LISTOFPARTICIPANT;

		@Override
		protected String doInBackground(String... params) {
 
			SoapObject result = null;
			String response = null;

			final String NAMESPACE = "http://tempuri.org/";
			final String SOAP_ACTION = "http://tempuri.org/B2BAndroidListOfParticipants";
			final String methodname = "B2BAndroidListOfParticipants";

			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			// Each argument is trimmed before sending. Index 2, the organisation filter, goes out
			// as Company.
			Request.addProperty("Name",params[1].trim());
			Request.addProperty("Company",params[2].trim());
			Request.addProperty("Sector",params[3].trim());
			Request.addProperty("country",params[4].trim());
			Request.addProperty("sort",params[5].trim());
			Request.addProperty("isshortlisted",params[7].trim());
			Request.addProperty("PageSize",params[8].trim());
			Request.addProperty("pageindex",params[9].trim());
			Request.addProperty("Callfor","");
			Request.addProperty("contactid",GlobalClass.ContactId);
			Request.addProperty("strEventId",params[0].trim());
			
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			// dotNet makes ksoap2 encode the request the way .NET web services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			// The second argument is the timeout in milliseconds; 25000 ms is 25
			// seconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

			// On a failed call the exception is only printed. When bodyIn holds no result the
			// method returns null, and onPostExecute then hides the progress bar and goes back to
			// the page shown.
			result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			
			if(result!=null){				
				// The text form of the SoapObject is what BindListView and SearchData cut apart by
				// string search.
				response = result.toString();
			}
			return response;
		}

		@Override		   
		protected void onPreExecute() {
		   ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBarlist);
		   progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
		   ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBarlist);
		   progressBar.setVisibility(View.GONE);
		   if(result==null){
			   PageIndex=ShownPage;
		   }else{
			   ShownPage=PageIndex;
		   }
		   // PageCount here still holds the previous response's value, because BindListView, which
		   // reads the new one, runs below. Only the last branch sets both buttons back to their
		   // normal images.
		   if(PageIndex==1){
				buttonPrev.setImageResource(R.drawable.disable_previous);
			  }else if (PageIndex == PageCount) {
					buttonNext.setImageResource(R.drawable.disable_next);
			  }
			  else{
				  buttonPrev.setImageResource(R.drawable.previous);
				  buttonNext.setImageResource(R.drawable.next);
			  }
		  if(result!=null){
			  
			  // The spinner lists are built once, from the first response that is not an empty
			  // result. After that the flag is "0" and later pages skip this step.
			  if(SpinerBind.equals("1") && !result.contains("B2BAndroidListOfParticipantsResult=anyType"))
				{
					SearchData(result);
					SpinerBind="0";
				}
			
		  BindListView(result);
		  }
		}
	}
	
	// Fill the sector and country lists used by the search spinner
	public void SearchData(String data)
	{		
		CountryList = new ArrayList<HashMap<String, String>>();
		SectorList = new ArrayList<HashMap<String, String>>();
		
		// The text must contain "<Sectors>", because this cut runs before the try. Parsing starts
		// there, so the participant rows are skipped.
		String s=data.substring(data.trim().indexOf("<Sectors>"));
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "-1");
		map.put("name","Please select"); 
		SectorList.add(map) ;
		
		// Sector Xml
		try {
		    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    factory.setNamespaceAware(true);
		    XmlPullParser xpp = factory.newPullParser();
		    		    
		    xpp.setInput( new StringReader ( s ));
		    int eventType = xpp.getEventType();
		   
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		      if(eventType == XmlPullParser.START_TAG) {
		    	  // Each Sector element opens a new map, filled with its Id and SectorName under
		    	  // "id" and "name". The map is added to SectorList when the element closes.
		    	  if (xpp.getName().equals("Sector")) {		        
					map = new HashMap<String, String>();
					} else if (xpp.getName().equals("Id")) {
						map.put("id", xpp.nextText());
					}
					else if (xpp.getName().equals("SectorName")) {
						map.put("name", xpp.nextText());							
					}		       
		      } else if(eventType == XmlPullParser.END_TAG) {
		    	  if (xpp.getName().equals("Sector")) {
						// adding HashList to ArrayList
					  SectorList.add(map);
					}
		    	  // Stops at the closing Sectors tag, so the Countries section is left for the
		    	  // second pass.
		    	  if(xpp.getName().equals("Sectors"))
		    			  break;
		      }		      
		     eventType = xpp.next();
		    }
		  }
		  catch (Exception e) {		      
		      e.printStackTrace();
		       String error = e.getMessage();
				
				Throwable t = new Throwable();
				t.fillInStackTrace();
				StackTraceElement[] stackTraceElements = t.getStackTrace();
				String method = stackTraceElements[0].getMethodName();
				String classname=stackTraceElements[0].getClassName();
				
				ErrorHandler err=new ErrorHandler();
				err.showError(error, method, classname);
		  }
		
		  // Country Xml
		  
		  map = new HashMap<String, String>();
			map.put("id", "-1");
			map.put("name","Please select"); 
			CountryList.add(map) ;
		  
		  try {
			    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			    factory.setNamespaceAware(true);
			    XmlPullParser xpp = factory.newPullParser();
			    
			    // The text already starts at "<Sectors>", so Countries must come later in it. This
			    // cut runs inside the try, so a missing section leaves CountryList holding only
			    // its placeholder.
			    s=s.substring(s.trim().indexOf("<Countries>"));
			    
			    xpp.setInput( new StringReader (s));
			    int eventType = xpp.getEventType();
			    while (eventType != XmlPullParser.END_DOCUMENT) {
			      if(eventType == XmlPullParser.START_TAG) {
					// The country elements mirror the sectors, except that the display text comes
					// from Name rather than SectorName.
					if (xpp.getName().equals("Country")) {		        
						map = new HashMap<String, String>();
						} else if (xpp.getName().equals("Id")) {
							map.put("id", xpp.nextText());
						}
						else if (xpp.getName().equals("Name")) {
							map.put("name", xpp.nextText());							
						}		       
			    } else if(eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equals("Country")) {
							// adding HashList to ArrayList
							CountryList.add(map);
						}
					if(xpp.getName().equals("Countries"))
							  break;
			    }		      
			     eventType = xpp.next();
			    }
			  }
			  catch (Exception e) {		      
			      e.printStackTrace();
			   
			        String error = e.getMessage();
					
					Throwable t = new Throwable();
					t.fillInStackTrace();
					StackTraceElement[] stackTraceElements = t.getStackTrace();
					String method = stackTraceElements[0].getMethodName();
					String classname=stackTraceElements[0].getClassName();
					
					ErrorHandler err=new ErrorHandler();
					err.showError(error, method, classname);
			  }
		
	}
    //Spinner Event Bind
	public void BindSpinner(Spinner s, String type)
    {
    	SpinAdapter adpt=null;
    	if(type.trim().equals("Country")){    		
    		adpt=new SpinAdapter(this, android.R.layout.simple_spinner_item,CountryList );    		
    	}
    	else if(type.trim().equals("Sector"))
    	{
    		adpt=new SpinAdapter(this, android.R.layout.simple_spinner_item, SectorList);
    	}
    	s.setAdapter(adpt);
    }
    
    //Uncheck The Other Radio Button
	 protected void UncheckRadioButton(String id){
		 RadioButton FCountry = (RadioButton) findViewById(R.id.FCountry);
			RadioButton FOrgnisation = (RadioButton) findViewById(R.id.FOrgnisation);
			RadioButton FSector = (RadioButton) findViewById(R.id.FSector);
			RadioButton FName = (RadioButton) findViewById(R.id.FName);
			RadioButton FShortListParticipants = (RadioButton) findViewById(R.id.FShortListParticipants);
			
			if(id.trim().equals("FName")){
				FCountry.setChecked(false);
				FOrgnisation.setChecked(false);
				FSector.setChecked(false);
				FShortListParticipants.setChecked(false);
			}else if(id.trim().equals("FOrgnisation")){
				FCountry.setChecked(false);
				FSector.setChecked(false);
				FName.setChecked(false);
				FShortListParticipants.setChecked(false);
			}else if(id.trim().equals("FSector")){
				FOrgnisation.setChecked(false);
				FCountry.setChecked(false);
				FName.setChecked(false);
				FShortListParticipants.setChecked(false);
			}else if(id.trim().equals("FCountry")){
				FOrgnisation.setChecked(false);
				FSector.setChecked(false);
				FName.setChecked(false);
				FShortListParticipants.setChecked(false);
			}else if(id.trim().equals("FShortListParticipants")){
				FOrgnisation.setChecked(false);
				FSector.setChecked(false);
				FName.setChecked(false);
				FCountry.setChecked(false);
			}
	 }
	 /**
	  * Switches the search panel between the text box, for the name and organisation filters, and
	  * the spinner, for sector and country. It then clears the other buttons. A click that leaves
	  * the button unchecked does nothing.
	  */
	 public void onRadioButtonClicked(View view) {
			// Perform action on clicks
		    boolean checked = ((RadioButton) view).isChecked();
		    TextView txtsearch = (TextView)findViewById(R.id.txtsearch);
			TextView Titlesearch = (TextView)findViewById(R.id.Titlesearch);
			Spinner optfilter = (Spinner)findViewById(R.id.optfilter);
		    
		    // Check which radio button was clicked
		    switch(view.getId()) {
		        case R.id.FName:
		            if (checked){
		            	txtsearch.setVisibility(View.VISIBLE);
						Titlesearch.setVisibility(View.VISIBLE);
						Titlesearch.setText("Search");
						optfilter.setVisibility(View.GONE);
		            	UncheckRadioButton("FName");
		            }
		            break;
		        case R.id.FOrgnisation:
		            if (checked){
		            	Titlesearch.setText("Search");
		            	Titlesearch.setVisibility(View.VISIBLE);
		            	txtsearch.setVisibility(View.VISIBLE);
		            	optfilter.setVisibility(View.GONE);
		            	UncheckRadioButton("FOrgnisation");
		            }	               
		            break;
		        case R.id.FSector:
		            if (checked){
		            	Titlesearch.setVisibility(View.VISIBLE);
		            	Titlesearch.setText("Select");
		            	txtsearch.setVisibility(View.GONE);
		            	optfilter.setVisibility(View.VISIBLE);
		            	// The spinner is rebound on every selection, so switching from Country to
		            	// Sector swaps its list.
		            	BindSpinner(optfilter,"Sector");
		            	UncheckRadioButton("FSector");
		            }
		            break;
		        case R.id.FCountry:
		            if (checked){
		            	Titlesearch.setVisibility(View.VISIBLE);
		            	Titlesearch.setText("Select");
		            	txtsearch.setVisibility(View.GONE);
		            	optfilter.setVisibility(View.VISIBLE);
		            	BindSpinner(optfilter,"Country");
		            	UncheckRadioButton("FCountry");
		            }
		            break;
		        case R.id.FShortListParticipants:
		            // The shortlist search needs no input, so the title, the text box and the
		            // spinner are all hidden.
		            if (checked){
		            	Titlesearch.setVisibility(View.GONE);
		            	txtsearch.setVisibility(View.GONE);
		            	txtsearch.setVisibility(View.GONE);
		            	optfilter.setVisibility(View.GONE);
		            	UncheckRadioButton("FShortListParticipants");
		            }
		            break;
		    }
		}
	
	//class  Database
		class GNDBController extends SQLiteOpenHelper {

		    private final String LOGCAT = null;
		    int IsExists=0;
			
		    public GNDBController(Context applicationcontext) {
		        super(applicationcontext, "androidsqlite.db", null, 1);
		        Log.d(LOGCAT,"Created");
		    }
		    @Override
		    public void onCreate(SQLiteDatabase database) {
		    	
		    	// IsExists is set to 1 once this instance has issued its CREATE statement. A later
		    	// onCreate call on the same instance, including the one made from onUpgrade,
		    	// issues nothing.
		    	if(IsExists==0)
		    	{
			        String query = "CREATE TABLE IF NOT EXISTS AndroidData ( ModuleName TEXT, XMLData TEXT)";
			        IsExists=1;
			        database.execSQL(query);
			        Log.d(LOGCAT,"AndroidData Created");
		    	}
		    }
		    @Override
		    public void onUpgrade(SQLiteDatabase database, int version_old, int current_version) {
		        String query = "DROP TABLE IF EXISTS AndroidData";
		        database.execSQL(query);
		        onCreate(database);
		    }
		    
		    //Insert New Record
		    public void insert(String xml) {
		    	delete("GovernmentNotification");
		    	
		    	SQLiteDatabase database = this.getWritableDatabase();
	    	
		        ContentValues values = new ContentValues();
		        values.put("ModuleName", "GovernmentNotification");
		        values.put("XMLData", xml);
		        database.insert("AndroidData", null, values);
		        database.close();
		    }
		    
		    /**
		     * The module name is bound as a query argument rather than pasted into the SQL text.
		     */
		    public void delete(String ModuleName) {
		        Log.d(LOGCAT,"delete");
		        SQLiteDatabase database = this.getWritableDatabase();
		        String deleteQuery = "DELETE FROM  AndroidData where ModuleName=?";
		        Log.d("query",deleteQuery);
		        database.execSQL(deleteQuery, new Object[]{ModuleName});    
		    }
		    
		    /**
		     * Column 1 of SELECT * is XMLData, by the table's column order. The loop keeps the
		     * last matching row, and the method returns "" when no row matches.
		     */
		    public String getXmlInfo(String ModuleName){
		        String xml = "";
		        SQLiteDatabase database = this.getReadableDatabase();
		        String selectQuery = "SELECT * FROM AndroidData where ModuleName=?";
		        Cursor cursor = database.rawQuery(selectQuery, new String[]{ModuleName});
		        if (cursor.moveToFirst()) {
		        do {
		        	xml = cursor.getString(1);
	           } while (cursor.moveToNext());
		        }
		        return xml;
		    }
		}

	
	}
