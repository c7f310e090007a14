/*
 * Shows one project and the participants linked to it, for a row picked from a list passed in the
 * launching Intent. onCreate reads that row's ProjectId and starts MyTask. MyTask sends a SOAP
 * request built from shared preferences and the id, then hands the flattened response string to
 * BindListView on the UI thread. BindListView splits the string into a Projects part and a
 * Participants part and pull-parses each one. From them it fills the views, rebuilds menuItem with
 * one map per participant, and sets up the meeting-request button from the status fields. The
 * download button runs DownloadImageFromURL on the attachment address that BindListView stored,
 * with a horizontal progress dialog showing while the file is written to external storage.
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
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Its fields carry parsed values between BindListView, the click listeners and the two background
 * tasks, and most are overwritten on every parse.
 */
public class B2BGovtProjectDetail extends Activity {
	ImageButton buttonNext;
	ImageButton buttonPrev;
	ImageButton imgmenu;
	/**
	 * Index into menuItems, taken from the Intent extra "position" (0 when absent) and moved by
	 * the previous/next handlers.
	 */
	int position = 0;
	/**
	 * Response string that the previous/next handlers pass back to BindListView.
	 */
	String result;
	/**
	 * Project rows from the launching Intent; the row at position must hold a "ProjectId" entry.
	 */
	ArrayList<HashMap<String, String>> menuItems;
	/**
	 * Replaced with a new list on each BindListView run, holding one map per Participant element;
	 * listeners read it at click time and pass it to OpenPopDialogBox.
	 */
	ArrayList<HashMap<String, String>> menuItem;
	String Attachment = null, date = null, title = null, Message = null,
			PostedBy = null, Callfor = "", DisplayAttachemntName = null,
			Title = null, BriefDescrptn = null, SectorOfInterest = null, Name=null, 
			Designation=null,Organisation=null,CityCountry=null,InterestedIn=null,BriefWriteUp=null,
			B2BObjective=null,Email=null,ProjectId=null;
	/**
	 * Static, so it is shared by every instance of this activity; BindListView sets it from the
	 * Attachments tag with spaces escaped as %20, and an empty value hides the download button.
	 */
	private static String image_url = "";
	
	/**
	 * Overwritten for each Participant element, so the end-tag logic and the meeting-request click
	 * handler see the most recently parsed participant's values.
	 */
	String Status=null, PaymentStatus=null, MeetingStatus=null, RequestforMeeting=null,PContactId=null;
	// Progress Dialog
	private ProgressDialog dialog;
	ImageView myimage;
	Button bdownload;
	String Image;
	/**
	 * Connect timeout in milliseconds (20 seconds) for the attachment download; the SOAP call uses
	 * its own 25000 ms value.
	 */
	private int TIME_OUT = 20000;

	// Progress dialog type (0 - spinner, 1 - horizontal progress bar)
	public static final int progress_bar_type = 0;
	/**
	 * Ids passed to showDialog/dismissDialog and switched on in onCreateDialog.
	 */
	public static final int progress_bar_types = 1;
	/**
	 * Set on the background thread when the download times out, then read and cleared in
	 * onPostExecute on the UI thread.
	 */
	private boolean connectionTimeout = false;
	String DisPic = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b2_bgovt_project_detail);
		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Copies the stored ids into GlobalClass, using an empty string when a key is missing.
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");

		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);

		// Day, abbreviated month name and four-digit year in the default locale; this local date
		// hides the field of the same name.
		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());
		TextView dt = (TextView) findViewById(R.id.txtdate);
		dt.setText(date);
		Intent in1 = getIntent();
		OpenMenu();
		if (in1 != null) {
			position = in1.getIntExtra("position", position);
			HashMap<String, String> menuItem = new HashMap<String, String>();
			menuItems = (ArrayList<HashMap<String, String>>) in1
					.getSerializableExtra("menuItems");
			HashMap<String, String> map = new HashMap<String, String>();
			
			// Must be set before MyTask starts, because doInBackground sends it as the ProjectId
			// SOAP property.
			ProjectId = menuItems.get(position).get("ProjectId");			
			
			MyTask task = new MyTask();
			// The three empty strings are ignored; doInBackground reads its inputs from
			// preferences and fields.
			task.execute(new String[] { "", "", "" });
			
			Logout();
		}
		AddListenerOnbDownload();
	}
	
	/**
	 * The menu button gets an empty handler, and the home button opens MyEventsMenu with an int
	 * extra under "key".
	 */
	public void OpenMenu() {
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
				Intent myIntent = new Intent(B2BGovtProjectDetail.this,
						MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});
	}
	
	public void Logout() {
	}
	
	/**
	 * Wires the participant name and photo to a popup and the button to the attachment download.
	 */
	public void AddListenerOnbDownload() {
		bdownload = (Button) findViewById(R.id.bdownload);
		ImageView pic=(ImageView)findViewById(R.id.IMGPIC);
		TextView Names=(TextView)findViewById(R.id.Name);

		Names.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// menuItem is read when the click happens, so the popup gets the participants from
				// the latest BindListView run, or null before the first one.
				OpenPopDialogBox objectdail=new OpenPopDialogBox(B2BGovtProjectDetail.this,menuItem,v,0);
				objectdail.SetClick();   		
				
			}
		});
		
		pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenPopDialogBox objectdail=new OpenPopDialogBox(B2BGovtProjectDetail.this,menuItem,v,0);
				objectdail.SetClick();   		
				
			}
		});
		
		bdownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// starting new Async Task
				new DownloadImageFromURL().execute(image_url);
			}
		});
	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity caches the Dialog returned for each id, so this normally builds each dialog
		// once; later showDialog calls reuse it.
		switch (id) {
		case progress_bar_type: // we set this to 0
			if (dialog == null) {
				dialog = new ProgressDialog(B2BGovtProjectDetail.this);
			}

			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(true);
			dialog.setMessage("Please wait...!");
			dialog.show();
			return dialog;

		case progress_bar_types: // we set this to 1
			// Max 100 matches the percentage strings that the download publishes.
			dialog = new ProgressDialog(this);
			dialog.setMessage("Downloading file. Please wait...");
			dialog.setIndeterminate(false);
			dialog.setMax(100);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(true);
			dialog.show();
			return dialog;

		default:
			return null;
		}
	}

	public void addListenerOnPrevNextButton() {

		buttonPrev = (ImageButton) findViewById(R.id.btnprev);
		buttonNext = (ImageButton) findViewById(R.id.btnnext);
		buttonPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Previous stops at 0 but still rebinds; for example, at position 0 a click keeps
				// 0 and reparses result.
				if (position > 0) {
					position--;
				}
				BindListView(result);
			}
		});

		buttonNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				int count = menuItems.size();
				// Next only moves when a later row exists; with 3 rows, position 2 stays at 2 and
				// nothing is rebound.
				if (((count - 1) > position)) {
					position++;
					BindListView(result);
				}
			}
		});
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
	}

	/**
	 * Parses the SOAP result text into the project header and the participant section, then
	 * updates the views and menuItem.
	 */
	public void BindListView(String results) {

		try {
			// Turns each ampersand into a space so that a bare '&' cannot make the pull parser
			// fail on an entity.
			if (results.contains("&")) {
				results = results.replace("&", " ");
			}
			
			TextView Names = (TextView) findViewById(R.id.Name);
			TextView Designations = (TextView) findViewById(R.id.Designation);
			TextView Organisations = (TextView) findViewById(R.id.Organisation);
			TextView Citycountries = (TextView) findViewById(R.id.CityCountry);
			TextView InterestedIns = (TextView) findViewById(R.id.InterestedIn);
			TextView B2bobjectives = (TextView) findViewById(R.id.B2BObjective);
			TextView OrgProfile = (TextView) findViewById(R.id.OrgProfile);
			TextView lblOrgProfile = (TextView) findViewById(R.id.lblOrgProfile);
			
			
			// Drops everything up to the first '=' and removes ';' and '}', leaving the XML
			// payload from the SOAP result's string form.
			results = results.substring(results.trim().indexOf("=") + 1);
			results = results.replace(";", "");
			results = results.replace("}", "");
			
			// Projects runs from "<Projects>" up to but not including "<Participants>", and
			// Participants runs to the end; if either tag is missing or they are out of order,
			// substring throws and the catch below handles it.
			String Projects = results.substring(results.trim().indexOf("<Projects>"), results.trim().indexOf("<Participants>"));				
			String Participants = results.substring(results.trim().indexOf("<Participants>"));
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// The same parser is reused for the Participants part, because setInput resets its
			// state.
			XmlPullParser xpp = factory.newPullParser();
			
			xpp.setInput(new StringReader(Projects));
			int eventType = xpp.getEventType();
			// A fresh list, so participants from an earlier parse (such as a previous/next rebind)
			// do not build up.
			menuItem = new ArrayList<HashMap<String, String>>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xpp.getName().equals("Project")) {
						HashMap<String, String> map = new HashMap<String, String>();
					} else if (xpp.getName().equals("Title")) {
						// nextText returns the element's text and leaves the parser on its
						// END_TAG; the next() at the bottom of the loop then moves past it.
						Title = xpp.nextText();
					} else if (xpp.getName().equals("BriefDesc")) {
						BriefDescrptn = xpp.nextText();
					} else if (xpp.getName().equals("Sectors")) {
						SectorOfInterest = xpp.nextText();
					} else if (xpp.getName().equals("Attachments")) {
						// Keeps only the text before the first '|'; for example, "files/a b.pdf|x"
						// becomes "files/a b.pdf", the display name becomes "a b.pdf", and
						// image_url becomes "files/a%20b.pdf".
						Attachment = xpp.nextText();
						if (Attachment.trim().contains("|")) {
							Attachment = Attachment.trim().substring(0,
									Attachment.trim().indexOf("|"));
						}

						// Without a '/' the split returns the whole string, so the display name is
						// the full attachment text.
						String[] ArrAttachment = Attachment.split("/");
						DisplayAttachemntName = ArrAttachment[ArrAttachment.length - 1];

						// Only spaces are escaped; any other character goes into the URL
						// unchanged.
						String strAttachment = Attachment.replace(" ", "%20");
						image_url = strAttachment;
						Button bdownload = (Button) findViewById(R.id.bdownload);

						if (image_url.trim().length() > 0) {
							bdownload.setVisibility(View.VISIBLE);
						} else {
							bdownload.setVisibility(View.GONE);
						}
					}	
					
					else if (xpp.getName().equals("photograph")) {
						Image = xpp.nextText();
					}								
					else if (xpp.getName().equals("BriefWriteUp")) {
						BriefWriteUp = xpp.nextText();
					}	
					else if (xpp.getName().equals("Name")) {
						Name = xpp.nextText();
					}	
					else if (xpp.getName().equals("Designation")) {
						Designation = xpp.nextText();
					}	
					else if (xpp.getName().equals("CompanyName")) {
						Organisation = xpp.nextText();
					}	
					else if (xpp.getName().equals("CityCountry")) {
						CityCountry = xpp.nextText();
					}
					else if (xpp.getName().equals("Email")) {
						Email = xpp.nextText();
					}
					else if (xpp.getName().equals("MeetingObjective")) {
						B2BObjective = xpp.nextText();
					}
					
					
					break;
				case XmlPullParser.CDSECT:
					break;
				case XmlPullParser.END_TAG:
					// Only Title, BriefDescrptn and SectorOfInterest are pushed to views, when a
					// Project closes; with several Project elements the last one is what stays on
					// screen.
					if (xpp.getName().equals("Project")) {
					TextView title = (TextView) findViewById(R.id.title);
					TextView BriefDescrptns = (TextView) findViewById(R.id.BriefDescription);
					TextView SectorofInterests = (TextView) findViewById(R.id.SectorOfInterest);
					
					
					title.setText(Title);
					BriefDescrptns.setText(BriefDescrptn);
					SectorofInterests.setText(SectorOfInterest);
					
					
					}
					
					break;

				}
				eventType = xpp.next();
			}
			
			
			xpp.setInput(new StringReader(Participants));
			int eventTypes = xpp.getEventType();
			// Stays null until the first Participant start tag, so child tags must sit inside a
			// Participant element.
			HashMap<String, String> maps = null;
			TextView lblb2bobj=(TextView)findViewById(R.id.lblb2bobj);
			while (eventTypes != XmlPullParser.END_DOCUMENT) {
				switch (eventTypes) {

				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xpp.getName().equals("Participant")) {
						maps = new HashMap<String, String>();
					}
					
					else if (xpp.getName().equals("photograph")) {
						Image = xpp.nextText();
					}
					else if (xpp.getName().equals("BriefWriteUp")) {
						BriefWriteUp = xpp.nextText();
						maps.put("DelegateProfile", BriefWriteUp);
						
					}
					else if (xpp.getName().equals("Name")) {
						// The name is shown on screen and stored under both "Name" and "fullname"
						// for the popup.
						String fname=xpp.nextText();
						Names.setText(fname);
						maps.put("Name", fname);
						maps.put("fullname", fname);
					}
					else if (xpp.getName().equals("Designation")) {
						String strDesing=xpp.nextText();
						Designations.setText(strDesing);
						maps.put("Designation", strDesing);
					}
					else if (xpp.getName().equals("CompanyName")) {
						String strOrganisations=xpp.nextText();
						Organisations.setText(strOrganisations);
						maps.put("OrganisationType", strOrganisations);	
					}
					else if (xpp.getName().equals("CityCountry")) {
						// CityCountry is only displayed; it is not put in the participant map.
						Citycountries.setText(xpp.nextText());
					}
					else if (xpp.getName().equals("Email")) {
						Email = xpp.nextText();
					}

					else if (xpp.getName().equals("PaymentStatus")) {
						PaymentStatus = xpp.nextText();						
					}
					else if (xpp.getName().equals("Status")) {
						Status = xpp.nextText();						
					}
					else if (xpp.getName().equals("MeetingStatus")) {
						MeetingStatus = xpp.nextText();						
					}
					else if (xpp.getName().equals("RequestforMeeting")) {
						RequestforMeeting = xpp.nextText();						
					}
					else if (xpp.getName().equals("contactid")) {
						PContactId = xpp.nextText();			
					}
					else if (xpp.getName().equals("SectorName")) {
						String INtrest=xpp.nextText();
						InterestedIns.setText(INtrest);
						maps.put("Interestedin", INtrest);
					}
					
					else if (xpp.getName().equals("MeetingObjective")) {
						String MeetObj=xpp.nextText();
						maps.put("MeetingObjective", MeetObj);
						
						// The objective views are shown only for non-blank text and are never
						// hidden here.
						if(MeetObj.trim().length()>0){
							B2bobjectives.setVisibility(View.VISIBLE);
							B2bobjectives.setText(MeetObj);
							lblb2bobj.setVisibility(View.VISIBLE);
						}
					}
					
					else if (xpp.getName().equals("OrgProfile")) {
						String orgProfile=xpp.nextText();
						maps.put("OrgProfile", orgProfile);
						
						// Unlike MeetingObjective, this tests the untrimmed length, so
						// whitespace-only text still reveals the section.
						if(orgProfile.length()>0){
							lblOrgProfile.setVisibility(View.VISIBLE);
							OrgProfile.setVisibility(View.VISIBLE);
							OrgProfile.setText(orgProfile);
						}
					}
						
					break;
				case XmlPullParser.CDSECT:
					break;
				case XmlPullParser.END_TAG:
					// Each closing Participant adds its map and sets the button listener again, so
					// the listener set for the last participant is the one that stays.
					if (xpp.getName().equals("Participant")) {
						menuItem.add(maps);
						
						TextView MeetingRequest=(TextView)findViewById(R.id.MeetingRequest);
						TextView MeetingRequestDisable=(TextView)findViewById(R.id.MeetingRequestDisable);

						MeetingRequest.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								TextView Names = (TextView) findViewById(R.id.Name);
								// An exact "OutStanding" payment status (after trimming) blocks
								// the request with an alert that shows the name in bold. Any other
								// value opens RequestForMeeting with the shown name and
								// PContactId.
								if (PaymentStatus.trim().equals("OutStanding")) {
									AlertDialog.Builder builder1 = new AlertDialog.Builder(B2BGovtProjectDetail.this);
									builder1.setMessage(Html.fromHtml("<b>"+Names.getText().toString()+"</b>"+" has payment status 'outstanding' for this event therefore you will not be able to send a meeting request to this person."));
									builder1.setCancelable(true);
									builder1.setNegativeButton("OK",new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
																						
											}
									});
									

								AlertDialog alert11 = builder1.create();
								alert11.show();
								}
								
								
								else
								{
									
									TextView ParticipantName = (TextView) findViewById(R.id.Name);
									Intent myIntent=new Intent(B2BGovtProjectDetail.this,RequestForMeeting.class);
									myIntent.putExtra("IsShortListed", "0");
									myIntent.putExtra("Name", ParticipantName.getText().toString());
									myIntent.putExtra("PContactId", PContactId);
									myIntent.putExtra("CallFor", "B2BGovtProjectDetail");
									startActivity(myIntent);
									
								}
									
								}
							});
						
						
						// Both buttons start hidden and are shown only for a "Forthcoming" status
						// that is not "Self". For example, RequestforMeeting "No" with
						// MeetingStatus "Meeting request sent" shows the disabled view with the
						// sent background.
						MeetingRequestDisable.setVisibility(View.GONE);
						MeetingRequest.setVisibility(View.GONE);
						if (Status.equals("Forthcoming")) {
							// If Meeting Request is from self - do not show
							// button
							if (MeetingStatus.equals("Self")) {
								MeetingRequest.setVisibility(View.GONE);
								MeetingRequestDisable.setVisibility(View.GONE);
							} else {
								// "Yes" shows the active button; any other value shows the
								// disabled view instead.
								if (RequestforMeeting.equals("Yes")) {
									
									MeetingRequestDisable.setVisibility(View.GONE);
									MeetingRequest.setVisibility(View.VISIBLE);

								} else {
									
									MeetingRequestDisable.setVisibility(View.VISIBLE);
									MeetingRequest.setVisibility(View.GONE);

								}

								// The disabled view's background follows four exact MeetingStatus
								// texts; any other text leaves its background unchanged.
								if (MeetingStatus.equals("Meeting request accepted")) {
									MeetingRequestDisable.setBackgroundResource(R.drawable.request_accepted_btn);
									
								} else if (MeetingStatus.equals("Meeting request cancelled")) {
									MeetingRequestDisable.setBackgroundResource(R.drawable.request_cancelled_btn);
									
								} else if (MeetingStatus.equals("Meeting request sent")) {
									MeetingRequestDisable.setBackgroundResource(R.drawable.meeting_request_sent_btn);
									
								} else if (MeetingStatus.equals("Meeting request declined")) {
									MeetingRequestDisable.setBackgroundResource(R.drawable.request_declined);
								}

							}
						}
						
					}
					break;

				}
				eventTypes = xpp.next();
			}

		} catch (Exception e) {
			// Any parse or substring failure ends here, and views set before the failure keep
			// their new values.
			e.printStackTrace();
			String error=e.getMessage();

	        //Get stack trace elements.
	        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
	        // The new Throwable is created in this method, so frame 0 names BindListView and this
	        // class for ErrorHandler.
	        String method = trace[0].getMethodName();
	        String classname = trace[0].getClassName();
	        ErrorHandler err=new ErrorHandler();
	        err.showError(error, method, classname);  
			
		}
	}

	// showing toast message
	private void showToast(String text) {
		Toast.makeText(B2BGovtProjectDetail.this, text, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadImageFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the horizontal dialog, whose onCreateDialog case sets a 0 to 100 range.
			showDialog(progress_bar_types);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			
			
			try {
				URL url = new URL(f_url[0]);
				// This connection supplies the timeout and the content length; the bytes are read
				// through url.openStream(), which opens a new connection.
				URLConnection conection = url.openConnection();
				conection.setConnectTimeout(TIME_OUT);
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 100k buffer
				InputStream input = new BufferedInputStream(url.openStream(),
						1024 * 100);

				// Output stream to write file
				OutputStream output = new FileOutputStream("/sdcard/"
						+ DisplayAttachemntName);

				// Copies in 1 KB chunks through a 100 KB buffered stream.
				byte[] data = new byte[1024];

				long total = 0;
				int count;
				// Progress is total*100/length; for example, 1024 of 2048 bytes publishes "50".
				// getContentLength gives -1 when the length is unknown, so no progress is
				// published then, and the long total keeps total*100 from overflowing on large
				// files.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				
			} catch(SocketTimeoutException e){
				// Only a timeout sets the flag; other failures are reported to ErrorHandler and
				// produce no toast.
				connectionTimeout = true;

				e.printStackTrace();
				String error=e.getMessage();

		        //Get stack trace elements.
		        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
		        String method = trace[0].getMethodName();
		        String classname = trace[0].getClassName();
		        ErrorHandler err=new ErrorHandler();
		        err.showError(error, method, classname);   
			}catch (Exception e) {
				e.printStackTrace();
				String error=e.getMessage();

		        //Get stack trace elements.
		        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
		        String method = trace[0].getMethodName();
		        String classname = trace[0].getClassName();
		        ErrorHandler err=new ErrorHandler();
		        err.showError(error, method, classname);
					
			}

			// The result is always null; onPostExecute does not use its argument.
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			dialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog *
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			
			// The flag is cleared so that a later download does not show a stale timeout message.
			if (connectionTimeout) {
				showToast("Connection Timeout");
				connectionTimeout = false;
			}
			// dismiss the dialog after the file was downloaded
			dismissDialog(progress_bar_types);

			// path of the downloaded file on external storage
			String imagePath = Environment.getExternalStorageDirectory()
					.toString() + "/" + DisplayAttachemntName;
		}

	}


	/**
	 * Fetches the project and participant data over SOAP; its string result goes to BindListView.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		private final String URL = URLS.B2BGOVERMENTPROJECTDETAILS;

		@Override
		protected String doInBackground(String... params) {

			String response = null;
			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/GetAllPageLoadData_AndroidB2BViewGovtProject";
			String methodname = "GetAllPageLoadData_AndroidB2BViewGovtProject";
			Callfor = "";
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(B2BGovtProjectDetail.this);

			// Missing EventId or ContactId preferences give null, which is sent as is.
			String strEventId = prefs.getString("EventId", null);
			
			SharedPreferences ContactId = PreferenceManager
					.getDefaultSharedPreferences(B2BGovtProjectDetail.this);
			String ContactIds = prefs.getString("ContactId", null);
			GlobalClass.ContactId = ContactIds;
			// Properties are added in the order ContactId, EventId, ProjectId.
			Request.addProperty("ContactId", ContactIds);
			Request.addProperty("EventId", strEventId);
			Request.addProperty("ProjectId",ProjectId);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// ksoap2's dotNet flag shapes the envelope the way .NET-style services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			// 25000 ms read/connect timeout for the SOAP call.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					25000);
			androidHttpTransport.debug = true;
			try {
				// Network or parse failures are reported but do not stop the method; the check
				// below then finds no SoapObject body and the method returns null.
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
				String error=e.getMessage();

		        //Get stack trace elements.
		        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
		        String method = trace[0].getMethodName();
		        String classname = trace[0].getClassName();
		        ErrorHandler err=new ErrorHandler();
		        err.showError(error, method, classname);
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				String error=e.getMessage();

		        //Get stack trace elements.
		        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
		        String method = trace[0].getMethodName();
		        String classname = trace[0].getClassName();
		        ErrorHandler err=new ErrorHandler();
		        err.showError(error, method, classname);
				
			}
			// A fault or empty body is not a SoapObject, so response stays null.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;

			if (result != null) {
				response = result.toString();
				// "&amp;" is replaced before ';' is removed, so an entity goes as a whole; for
				// example, "R&amp;D" becomes "R D".
				response = response.replace("&amp;", " ");
				response = response.replace("&Amp;", " ");
				response = response.replace(";", "");
				response = response.replace("}", "");

			}

			return response;
		}

		@Override
		protected void onPreExecute() {
			// The spinner stays up until onPostExecute hides it.
			ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressBar);
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressBar);
			progressbar.setVisibility(View.GONE);

			RelativeLayout relatedText = (RelativeLayout) findViewById(R.id.relatedText);
			relatedText.setVisibility(View.VISIBLE);

			LinearLayout bDownload = (LinearLayout) findViewById(R.id.bDownload);
			bDownload.setVisibility(View.VISIBLE);
			ImageView pic=(ImageView)findViewById(R.id.IMGPIC);
			pic.setVisibility(View.VISIBLE);
			TextView MeetingRequest=(TextView)findViewById(R.id.MeetingRequest);
			// Made visible before binding; BindListView then hides it again unless a participant's
			// status allows a request.
			MeetingRequest.setVisibility(View.VISIBLE);

			// A null result, caused by a failed call or an empty body, skips binding and shows a
			// retry message.
			if (result != null) {
				BindListView(result);
			} else {
				Toast.makeText(getApplicationContext(),
						"No data received,Please try again later.", 2000)
						.show();
			}
		}
	}

	
}
