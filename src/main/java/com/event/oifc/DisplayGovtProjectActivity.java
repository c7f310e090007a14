/*
 * Shows a paged list of government project records for the event saved in shared preferences,
 * loaded from a SOAP web service. onCreate wires the buttons and, when a network is up, starts
 * MyTask. Its background call turns the reply into text and caches the ProjectSectors block in
 * resultSectors, and onPostExecute passes the text to BindListView, which parses Project entries
 * into menuItems and sets the Next/Prev state. After the first reply that carries sectors,
 * SearchData builds SectorList for the sector spinner. A title or sector search stores strSearch
 * and strSearchOn, which Next and Prev resend on every reload, and tapping a row opens the detail
 * screen.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class DisplayGovtProjectActivity extends Activity {
	 ListView lv;
	 /**
	  * Current page, starting at 1; Prev clamps it to no lower than 1 and Next to no higher than
	  * PageCount.
	  */
	 int PageIndex=1;
	 /**
	  * Upper bound for PageIndex; BindListView disables both paging buttons while it equals 1.
	  */
	 int PageCount=1;
	 String Callfor="";
	 ImageButton button, imgmenu;
	 String strSectorId="";
	 String strEventID = "";
	 /**
	  * strSearch and strSearchOn hold the last accepted search, so Next and Prev reload with the
	  * same filter; the search button clears both before it reads the form again.
	  */
	 String strSearchType ="";
	 String strSearchOn ="";
	 String strSearch="";
	 String strPageSize="30";
	 String strTitle="";
	 ProgressBar progressBar;
	  ArrayAdapter<String> listAdapter ;
	  private ProgressDialog dialog;
	  /**
	   * Stays "0" until the sector list is built once in onPostExecute, then becomes "1" so later
	   * replies do not rebuild the spinner data.
	   */
	  String SpinerBind = "0";
	  String strEventId = "";
	  public static final int progress_bar_type = 0;
	  ListViewAdapterGvtProject adapter;
	  /**
	   * Rows parsed from the latest reply, one map per Project element; the detail screen gets the
	   * whole list plus the tapped position.
	   */
	  ArrayList<HashMap<String, String>> menuItems;
	  ListView mylistview;
	  Document doc;
	  ArrayList<HashMap<String, String>> SectorList;
	  ArrayList<HashMap<String, String>> StateList;
	  /**
	   * The ProjectSectors block, including both tags, cut from a reply in doInBackground and
	   * parsed on the UI thread by SearchData.
	   */
	  String resultSectors;

	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_display_govt_project);
	        RelativeLayout layout = (RelativeLayout) findViewById(R.id.navigation);
	        ImageButton imgsearch = (ImageButton) findViewById(R.id.imgsearch);// get button from xml with id
	        ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext);// get button from xml with id
	        ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);// get button from xml with id
	        SimpleDateFormat dfDate  = new SimpleDateFormat("dd MMM yyyy");
	        Calendar c = Calendar.getInstance();
	        String date = dfDate.format(c.getTime());
	        TextView dt = (TextView) findViewById(R.id.txtdate);
	        dt.setText(date);  
	        addListenerOnButton();
	        SearchButtonListener();
	        OpenMenu();
	        EnableNavigation();
	        Logout();
	        TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
	        
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        // This value is shown only for reference here; MyTask reads EventId from preferences
	        // again on each request.
	        strEventId = prefs.getString("EventId", null);
			GlobalClass.ContactId = prefs.getString("ContactId","");
			GlobalClass.DeviceId = prefs.getString("DeviceId","");
			String strEventTitle = prefs.getString("Eventtitle",null);
			TitleEvent.setText(strEventTitle);
			
	        // Data loads only when a connection exists; the search button is revealed and paging
	        // is enabled only on this path.
	        if(isNetworkAvailable(getApplicationContext())){
		        MyTask task = new MyTask();
		    	task.execute(new String[] { strEventId,"","",""});
		    	imgsearch.setVisibility(View.VISIBLE);
		    	btnnext.setEnabled(true);
         		btnprev.setEnabled(true);
         		btnnext.setAlpha(255);
         		btnprev.setAlpha(255);
	        }
	    }
	  protected Dialog onCreateDialog(int id) {
			switch (id) {
			case progress_bar_type:
				// The dialog is reused across calls, so repeated requests for the same id
				// reconfigure one instance and show it again.
				if (dialog == null){ 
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

	    public boolean isNetworkAvailable(Context cntx) {
	        boolean value = false;
	        ConnectivityManager connec =  (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);

	        // Index 0 and 1 are the mobile and Wi-Fi network types; either one being connected is
	        // enough to return true.
	        if ((connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED) ||
	        	 connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
	            value=true;
	        }

	        return value;
	    }
	    
	  /**
	   * Must run after BindListView has set lv. The listener reads menuItems when a row is tapped,
	   * so it always sends the list that is currently bound.
	   */
	  public void List_Detail_Click() {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(final AdapterView<?> parent,
						final View view, final int position, final long id) {
					final Intent in = new Intent(DisplayGovtProjectActivity.this,
							B2BGovtProjectDetail.class);
					in.putExtra("menuItems", menuItems);
					in.putExtra("position", position);
					startActivity(in);
				}
			});
	    }
	  @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        return true;
	    }
	  public void addListenerOnButton() {
			button = (ImageButton) findViewById(R.id.btnnext);
			ImageButton btnPrev = (ImageButton) findViewById(R.id.btnprev);
			ImageButton btnsearch = (ImageButton) findViewById(R.id.btnsearch);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View arg0) {
					// Example: with PageCount 3 and PageIndex 3, a tap makes 4, which is clamped
					// back to 3 before the reload.
					PageIndex = PageIndex + 1;
					if(PageIndex > PageCount){
						PageIndex = PageCount;
					}
					MyTask task = new MyTask();
			    	task.execute(new String[] { strEventId,strSearch,strSearchOn,""});	
				}
			});
			btnPrev.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View arg0) {
					PageIndex = PageIndex - 1;
					if(PageIndex < 1){
						PageIndex = 1;
					}
					MyTask task = new MyTask();
			    	task.execute(new String[] { strEventId,strSearch,strSearchOn,""});	
				}
			});
			btnsearch.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View arg0) {
					// Re-enables paging before a new search; BindListView then sets the final
					// button state from the new results.
					EnableNavigation();
					ImageButton button = (ImageButton) findViewById(R.id.btnprev);
					Spinner optfilter = (Spinner) findViewById(R.id.optfilter);
					final TextView txtsearch = (TextView) findViewById(R.id.txtsearch);
					MyTask task = new MyTask();
					LinearLayout DataSection = (LinearLayout)findViewById(R.id.DataSection); 
					LinearLayout SearchSection = (LinearLayout)findViewById(R.id.SearchSection);
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.navigation);
					layout.setVisibility(View.VISIBLE);
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(txtsearch.getWindowToken(), 0);
					 // All search fields are cleared first, so a rejected entry leaves no filter
					 // for the next Next/Prev tap.
					 strEventID = "";
					 strSearchType ="";
					 strSearchOn ="";
					 strSearch="";
					 strTitle="";
					 strSectorId="";
					 RadioButton b2bSector = (RadioButton) findViewById(R.id.b2bSector);
				     RadioButton b2bTitle = (RadioButton) findViewById(R.id.b2bTitle);		
				     if(b2bTitle.isChecked() == true){ // title
							strSearchOn = "title";
							strSearch = txtsearch.getText().toString();
							// A blank or whitespace-only title is rejected, and the search panel
							// stays open.
							if(strSearch.trim().equals("")){
								Toast.makeText(getApplicationContext(),"Please enter title",500).show();
							    }else{
							    	SearchSection.setVisibility(View.GONE);
							    	DataSection.setVisibility(View.VISIBLE);
							    	// A new search always restarts at the first page.
							    	PageIndex = 1;
							    	task.execute(new String[] { strEventId,strSearch,strSearchOn,""});	
							    }
							
						
					}else if(b2bSector.isChecked() == true){ // sector
				    	 String strSec = optfilter.getItemAtPosition(optfilter.getSelectedItemPosition()).toString();
				    	 strSearchOn = "sectors";
				    	 // Takes the text between the first "id=" and the first comma in the
				    	 // item's string; for an item whose text is "{id=7, name=Water}" this
				    	 // yields "7".
				    	 strSectorId = strSec.substring(strSec.trim().indexOf("id=")+3, strSec.trim().indexOf(","));
				    	 // "-1" is the id of the "Please select" entry that SearchData puts at the
				    	 // top of SectorList.
				    	 if(strSectorId.trim().equals("") || strSectorId.trim().equals("-1")){
				    		 Toast.makeText(getApplicationContext(),"Please select sector",500).show();
				    	 }else{
				    		 SearchSection.setVisibility(View.GONE);
						     DataSection.setVisibility(View.VISIBLE);
						   //search
						     PageIndex = 1;
						     // For a sector search, the sector id itself is sent as the search
						     // text, with strSearchOn set to "sectors".
						     strSearch = strSectorId.trim();
						     task.execute(new String[] { strEventId,strSearch,strSearchOn,""});		     
				    	 }
				    	    
				    }
				}
			});
		}
	  private void BindListView (String results){
		  // A bare ampersand is not valid XML text, so every one becomes a space before the pull
		  // parser sees the reply.
		  results = results.replace("&", " ");
		  lv	= (ListView) findViewById(R.id.lstDetails);
		  ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext);// get button from xml with id
	      ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);// get button from xml with id
		  // An empty result shows up as "anyType{" in the reply text, so this branch reports no
		  // records and dims both paging buttons.
		  if(results.trim().contains("AndroidGovProjectDetailResult=anyType{")){
			
			    NoRecordAlert();
				btnnext.setEnabled(false);
         		btnprev.setEnabled(false);
         		btnnext.setAlpha(125);
         		btnprev.setAlpha(125);
		  }else{
				menuItems = new ArrayList<HashMap<String, String>>();
				// Drops everything up to and including the first "=", which removes the result
				// name that comes before the payload.
				String strRes = results.substring(results.trim().indexOf("=")+1);
				String strSectors = strRes.substring(strRes.trim().indexOf("<ProjectSectors>"),strRes.trim().indexOf("</ProjectSectors>"));
				// Only the part from <Projects> up to one character before <Events> is parsed for
				// rows.
				String strFilter = strRes.substring(strRes.trim().indexOf("<Projects>"),strRes.trim().indexOf("<Events>")-1);
				
				try {
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setNamespaceAware(true);
					final XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(new StringReader(strFilter));
					int eventType = xpp.getEventType();
					HashMap<String, String> map = null;
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG) {
							if (xpp.getName().equals("Project")) {
								// A new map starts at each Project start tag, and the end tag
								// below adds it to menuItems, so child values go to the current
								// project.
								map = new HashMap<String, String>();
							} else if (xpp.getName().equals("Title")) {
								map.put("Title", xpp.nextText());
							} else if (xpp.getName().equals("ProjectId")) {
								map.put("ProjectId", xpp.nextText());
							} 
							else if (xpp.getName().equals("CompanyName")) {
								map.put("CreatedOn", xpp.nextText());
							}
						} else if (eventType == XmlPullParser.END_TAG) {
							if (xpp.getName().equals("Project")) {
								menuItems.add(map);
							}
						}
						eventType = xpp.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
					final String error = e.getMessage();
					final Throwable t = new Throwable();
			        t.fillInStackTrace();
			        final StackTraceElement[] trace = t.getStackTrace();
			        final String method = trace[0].getMethodName();
			        final String classname = trace[0].getClassName();
			        ErrorHandler err = new ErrorHandler();
			        err.showError(error, method, classname); 
				}
				//Next and Prev button 
				if(PageCount ==1){
					btnnext.setEnabled(false);
	         		btnprev.setEnabled(false);
	         		btnnext.setAlpha(125);
	         		btnprev.setAlpha(125);
				}else if(PageIndex == PageCount ){
					btnnext.setEnabled(false);
	         		btnprev.setEnabled(true);
	         		btnnext.setAlpha(125);
	         		btnprev.setAlpha(255);
				}else if(PageIndex == 1){
					btnprev.setEnabled(false);
	         		btnnext.setEnabled(true);
	         		btnnext.setAlpha(255);
	         		btnprev.setAlpha(125);
				}else{
					btnnext.setEnabled(true);
	         		btnprev.setEnabled(true);
	         		btnnext.setAlpha(255);
	         		btnprev.setAlpha(255);
				}
			     // A new adapter is built on every load, so the list always shows exactly the rows
			     // from this reply.
			     adapter = 	new ListViewAdapterGvtProject(this,menuItems,"event");
			     lv.setAdapter(adapter);
			}
	}
	  public void OpenMenu(){
	    	imgmenu = (ImageButton) findViewById(R.id.imgmenu);
	    	imgmenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View arg0) {
				}
			});
	    	ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
	    	imgHome.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View arg0) {
					final Intent myIntent = new Intent(DisplayGovtProjectActivity.this,
							MyEventsMenu.class);
					// The home screen is opened with an int extra named "key".
					myIntent.putExtra("key", 5); 
					DisplayGovtProjectActivity.this.startActivity(myIntent);
				}
			});
	    }
	  public void SearchButtonListener(){
		  ImageButton imgsearch = (ImageButton) findViewById(R.id.imgsearch);// get button from xml with id
		  ImageButton backresult = (ImageButton) findViewById(R.id.backresult);// get button from xml with id
		    // Opens the search panel in title mode: hides the results and the navigation bar,
		    // shows the text box and hides the sector spinner.
		    imgsearch.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View arg0) {
					 final TextView txtsearch = (TextView) findViewById(R.id.txtsearch); 
					 final TextView Titlesearch = (TextView) findViewById(R.id.Titlesearch);
					 final Spinner optfilter = (Spinner) findViewById(R.id.optfilter);
					 LinearLayout DataSection = (LinearLayout)findViewById(R.id.DataSection); 
					 LinearLayout SearchSection = (LinearLayout)findViewById(R.id.SearchSection);
					 RelativeLayout layout = (RelativeLayout) findViewById(R.id.navigation);
					 layout.setVisibility(View.GONE);
					 Titlesearch.setVisibility(View.VISIBLE);
					 SearchSection.setVisibility(View.VISIBLE);
					 DataSection.setVisibility(View.GONE);
					 txtsearch.setVisibility(View.VISIBLE);
					 optfilter.setVisibility(View.GONE);
					 final RadioButton b2bTitle = (RadioButton) findViewById(R.id.b2bTitle);
					 b2bTitle.setChecked(true);
					 UncheckRadioButton("title");
				}
			});
		    // Returns to the current results without starting a new request.
		    backresult.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View arg0) {
					LinearLayout DataSection = (LinearLayout)findViewById(R.id.DataSection); 
					LinearLayout SearchSection = (LinearLayout)findViewById(R.id.SearchSection);
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.navigation);
					layout.setVisibility(View.VISIBLE);
					SearchSection.setVisibility(View.GONE);
					DataSection.setVisibility(View.VISIBLE);
				}	
		    });
			    
	  }
	/**
	 * Needs resultSectors to be non-null; onPostExecute checks this before calling it.
	 */
	public void SearchData(){
					//resultSectors
					String xmlRes = resultSectors;
					// Drops up to the first "=", then removes ";" and "}", the separators left by
					// the reply's text form.
					xmlRes = xmlRes.substring(xmlRes.trim().indexOf("=")+1);
					xmlRes = xmlRes.replace(";","").replace("}", "");
					// Ampersands are swapped for "123" so the parser accepts them, and the
					// SectorName branch swaps them back for display.
					xmlRes = xmlRes.replace("&", "123");
					SectorList = new ArrayList<HashMap<String, String>>();
					StateList = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> map = null;
					// The first entry is a placeholder with id "-1"; the sector search refuses it.
					map = new HashMap<String, String>();
					map.put("id", "-1");
					map.put("name", "Please select");
					SectorList.add(map);
					try {
						XmlPullParserFactory factory = XmlPullParserFactory
								.newInstance();
						factory.setNamespaceAware(true);
						final XmlPullParser xpp = factory.newPullParser();
						xpp.setInput(new StringReader(xmlRes));
						int eventType = xpp.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.START_TAG) {
								if (xpp.getName().equals("ProjectSector")) {
									map = new HashMap<String, String>();
								} else if (xpp.getName().equals("sector_id")) {
									 map.put("id", xpp.nextText());
								} else if (xpp.getName().equals("SectorName")) {
									String vl = xpp.nextText();
									map.put("name", vl.replace("123", "&"));
								}
								
							} else if (eventType == XmlPullParser.END_TAG) {
								if (xpp.getName().equals("ProjectSector")) {
									// A sector is added only when its ProjectSector end tag is
									// reached, after its id and name have been read.
									SectorList.add(map);
								}
								
							}
							eventType = xpp.next();
						}
				} catch (Exception e) {
					e.printStackTrace();
					final String error = e.getMessage();
					final Throwable t = new Throwable();
			        t.fillInStackTrace();
			        final StackTraceElement[] trace = t.getStackTrace();
			        final String method = trace[0].getMethodName();
			        final String classname = trace[0].getClassName();
			        ErrorHandler err = new ErrorHandler();
			        err.showError(error, method, classname); 
				}
					
		}
		/**
		 * Called with the radio button that was clicked, and switches the search form between a
		 * title text box and a sector spinner.
		 */
		public void onRadioButtonClicked(View view) {
			    // Is the button now checked?
			    boolean checked = ((RadioButton) view).isChecked();
			     // get Button and TextBox
				 final TextView txtsearch = (TextView) findViewById(R.id.txtsearch); 
				 final TextView Titlesearch = (TextView) findViewById(R.id.Titlesearch);
				 final Spinner optfilter = (Spinner) findViewById(R.id.optfilter);
			    // Check which radio button was clicked
			    switch(view.getId()) {
			        case R.id.b2bTitle:
			            if (checked) {
			            	Titlesearch.setVisibility(View.VISIBLE);
			            	Titlesearch.setText("Search");
			            	txtsearch.setVisibility(View.VISIBLE);
			            	optfilter.setVisibility(View.GONE);
			            	UncheckRadioButton("title");
			            }
			            break;
			        case R.id.b2bSector:
			            if (checked) {
			            	Titlesearch.setVisibility(View.VISIBLE);
			            	Titlesearch.setText("Select");
			                txtsearch.setVisibility(View.GONE);
			                optfilter.setVisibility(View.VISIBLE);
			                // The spinner is rebound from SectorList every time sector mode is
			                // chosen.
			                BindSpinner(optfilter ,"Sector");
			                UncheckRadioButton("sector");
			            }
			            break;
			    }
	}
		public void BindSpinner(Spinner s, String Type){
			SpinAdapter adpt = null;
			// Only "Sector" builds an adapter; any other Type sets a null adapter on the spinner.
			if(Type.trim().equals("Sector")){
				 adpt = new SpinAdapter(this, android.R.layout.simple_spinner_item,SectorList);
			}
			s.setAdapter(adpt);
		}
		private void EnableNavigation() {
			ImageButton btnnext = (ImageButton) findViewById(R.id.btnnext);// get button from xml with id
		      ImageButton btnprev = (ImageButton) findViewById(R.id.btnprev);// get button from xml with id
				btnnext.setEnabled(true);
         		btnprev.setEnabled(true);
         		// Alpha 255 means full strength; elsewhere 125 marks a disabled button.
         		btnnext.setAlpha(255);
         		btnprev.setAlpha(255);			
		}
		/**
		 * Unchecks the opposite button by hand, so only one search mode stays checked.
		 */
		protected void UncheckRadioButton(String id) {
			final RadioButton b2bSector = (RadioButton) findViewById(R.id.b2bSector);
			final RadioButton b2bTitle = (RadioButton) findViewById(R.id.b2bTitle);
			if(id.trim().equals("title")){
				b2bSector.setChecked(false);
			}else if(id.trim().equals("sector")){
				b2bTitle.setChecked(false);
			}
		}
		
		public void Logout(){
		}
		private void NoRecordAlert() {
	        // A cancelable notice whose single OK button just dismisses it; the current list is
	        // left unchanged.
	        AlertDialog.Builder builder1 = new AlertDialog.Builder(DisplayGovtProjectActivity.this);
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
		class MyTask extends AsyncTask<String, Integer, String> {
            private String URL = URLS.DISPALGOVERMENTPROJECT;
            @Override	
            protected String doInBackground(final String... params) {	
            	String response = null;
				String NAMESPACE = "http://tempuri.org/";
				String SOAP_ACTION = "http://tempuri.org/AndroidGovProjectDetail";
				String methodname = "AndroidGovProjectDetail";
				Callfor = "";
				// Create the request
				SoapObject Request = new SoapObject(NAMESPACE, methodname);			
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DisplayGovtProjectActivity.this);
				// The event id is read from preferences, not from params[0]; only params[1] and
				// params[2] are sent, trimmed.
				final String strEventId = prefs.getString("EventId", null);
			   
			    Request.addProperty("EventId", strEventId);
			    Request.addProperty("strSearch", params[1].trim());
			    Request.addProperty("strSearchOn", params[2].trim());
				// create the SOAP parameter list
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Serializes the request in the style that .NET SOAP services expect.
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(Request);
			    // The timeout is in milliseconds: 25,000 ms is 25 seconds.
			    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 25000);
			    androidHttpTransport.debug = true;
				// On a network or parse failure the error is reported and the method goes on;
				// bodyIn is then usually not a SoapObject, so null is returned.
				try {
					androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				} catch (IOException e) {
					e.printStackTrace();
					    final String error = e.getMessage();
				        final Throwable t = new Throwable();
				        t.fillInStackTrace();
				        final StackTraceElement[] trace = t.getStackTrace();
				        final String method = trace[0].getMethodName();
				        final String classname = trace[0].getClassName();
				        ErrorHandler err = new ErrorHandler();
				        err.showError(error, method, classname); 
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					final String error = e.getMessage();
			        final Throwable t = new Throwable();
			        t.fillInStackTrace();
			        final StackTraceElement[] trace = t.getStackTrace();
			        final String method = trace[0].getMethodName();
			        final String classname = trace[0].getClassName();
			        ErrorHandler err = new ErrorHandler();
			        err.showError(error, method, classname); 
				}
				SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
				if (result != null) {
					response = result.toString();
					// Removes escaped ampersands, semicolons and closing braces, so the text that
					// BindListView and SearchData parse no longer has them.
					response = response.replace("&amp;"," ").replace("&Amp;"," ").replace(";", "").replace("}", "");
					// The sector block is cached only when its tag appears after position 0. The
					// +17 is the length of "</ProjectSectors>", so the closing tag stays in the
					// cut.
					if(response.indexOf("<ProjectSectors>") >0){
						resultSectors = response.substring(response.indexOf("<ProjectSectors>"),(response.indexOf("</ProjectSectors>")+17));
					}
				}
				return response;
			}

			@Override
			protected void onPreExecute() {
				// The inline progress bar stays visible until onPostExecute hides it, even when
				// the reply is null.
				ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressGovt);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressGovt);
				progressBar.setVisibility(View.GONE);
				// A null reply leaves the current list and buttons as they were.
				if (result != null) {
					// Bind project list
					BindListView(result);
				}
				// The sector list is built once, from the first reply that carries sectors.
				if(SpinerBind.contains("0") && resultSectors != null && resultSectors.length() >0){
					SearchData();	
					SpinerBind = "1";
				}
				// The click listener is set again after each load because lv is assigned in
				// BindListView; with no reply yet there is no list to click.
				if (lv != null) {
					List_Detail_Click();
				}
			}

		}
	
	
}
