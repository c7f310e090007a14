/*
 * Shows one message from a list passed in by the launching Intent, lets the user step to the
 * previous or next message, and downloads the shown message's attachment to external storage
 * behind a progress dialog. onCreate reads the list and the starting index, then BindListView
 * fills the views and stores the attachment URL and file name in fields. The download task reads
 * those fields when the button is clicked. The previous and next listeners change position and
 * call BindListView again, so the download button targets the message on screen. Download failures
 * go to ErrorHandler, and a timeout flag set on the worker thread is read back on the UI thread in
 * onPostExecute.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class EmailMessageDetail extends Activity
{
	ImageButton buttonPrev,buttonNext;
	ImageView myimage;
	/**
	 * Index into menuItems of the message on screen; the previous and next listeners keep it
	 * between 0 and size minus 1.
	 */
	int position=0;
	ArrayList<HashMap<String, String>> menuItems;
	/**
	 * Set by BindListView from the current item. DisplayAttachemntName is the last "/" segment of
	 * the attachment and becomes the file name on storage.
	 */
	String Attachment=null,date=null,title=null,Message=null,PostedBy=null,DisplayAttachemntName=null;
	private ProgressDialog dialog;
	/**
	 * Connect timeout for the download, in milliseconds (20 seconds).
	 */
	private int TIME_OUT=20000;
	/**
	 * Set on the worker thread when a socket timeout occurs, and cleared by onPostExecute after it
	 * shows the toast.
	 */
	private boolean connectionTimeout=false;
    /**
     * Dialog id shared by showDialog, dismissDialog and onCreateDialog.
     */
    public static final int progress_bar_type = 0;     
    Button bdownload;
    /**
     * Attachment URL of the current message, with spaces encoded as %20. An empty value hides the
     * download button. Because the field is static, every instance of this activity shares it.
     */
    private static String image_url="";
    String DisPic=null;
    ImageButton imgmenu;

    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_message_detail);
		
		TextView TitleEvent=(TextView)findViewById(R.id.TitleEvent);
		
		//Get the user information.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// These ids are sent later by ErrorHandler with every error report; each falls back to ""
		// when it was never stored.
		GlobalClass.ContactId=prefs.getString("ContactId","");
		GlobalClass.DeviceId=prefs.getString("DeviceId","");
		String strEventTitle=prefs.getString("Eventtitle", null);
		
		TitleEvent.setText(strEventTitle);
		
		AddListenerOnbDownload();
		
		// Shows today's date as day, short month name and four-digit year, e.g. "05 Mar 2024", in
		// the txtdate view.
		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
	    Calendar c = Calendar.getInstance();
	    String date=dfDate.format(c.getTime());
	    TextView dt=(TextView)findViewById(R.id.txtdate);
	    dt.setText(date);
		
		  
		  	Intent in=getIntent();
			if(in!=null){
				 // Keeps the current index (0) when the Intent has no "position" extra.
				 position=in.getIntExtra("position", position);
				 HashMap<String, String> item=new HashMap<String, String>();
				 // The list's maps must hold the keys BindListView reads: showdate, title,
				 // PostedBy, Message, ContactName and Attachment.
				 menuItems=(ArrayList<HashMap<String, String>>)in.getSerializableExtra("menuItems");
				 
				 BindListView(menuItems,this.position);
			}
		
		 addListenerOnPrevNextButton();
		 addListenerOnMenuButton();
		 this.Logout();
		 this.OpenMenu();

	}
	
	public void OpenMenu(){
		   final ImageButton imgHome    = (ImageButton) findViewById (R.id.imgHome);
		   
		   imgHome.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0){
	    				
	    				

	    				// The home button goes back to MyEventsMenu and passes 5 under "key".
	    				Intent myIntent=new Intent(EmailMessageDetail.this,MyEventsMenu.class);
	    				myIntent.putExtra("key",5);
	    				startActivity(myIntent);
	    					
	    					return;
	    		}
			});
	}
	public void Logout(){
   	}
	  public void AddListenerOnbDownload() {
		 bdownload= (Button) findViewById(R.id.bdownload);		  
		 bdownload.setOnClickListener(new Button.OnClickListener(){ 
				 
			 @Override     
			 public void onClick(View v) {   
					 // starting new Async Task
				     new DownloadImageFromURL().execute( image_url);    
			}   
		}); 
	 }
	  @Override
	protected Dialog onCreateDialog(int id) {
		 // Only progress_bar_type builds a dialog; any other id returns null.
		 switch (id) {
		  case progress_bar_type: // we set this to 0 
		   // The ProgressDialog is reused across downloads, so the dialog field that
		   // onProgressUpdate writes to is the one on screen.
		   if(dialog == null)
		   {
			   dialog=new ProgressDialog(this);
		   }
		   dialog.setMessage("Downloading file. Please wait...");
		   dialog.setIndeterminate(false);
		   // The maximum of 100 matches the percentages that doInBackground publishes.
		   dialog.setMax(100);
		   dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		   dialog.setCancelable(true);
		   dialog.show();
		   return dialog;
		  default: 
		   return null;
		 }
		}

	/**
	 * Runs the download off the UI thread. onPreExecute shows the dialog, doInBackground streams
	 * the bytes to a file and publishes percentages, onProgressUpdate moves the bar, and
	 * onPostExecute reports a timeout and dismisses the dialog.
	 */
	class DownloadImageFromURL extends AsyncTask<String, String, String> {
		@Override    
		protected void onPreExecute() {
			 super.onPreExecute(); 
			 showDialog(progress_bar_type);
		}
			 
			/**
			  * Downloading file in background thread
			  * */
		@Override
		protected String doInBackground(String... f_url) { 
		      int count; 
		      try { 
		    		  
		    	  		// f_url[0] is the value image_url held when the button was clicked.
		    	  		URL url = new URL(f_url[0]); 
		    	  		URLConnection conection = url.openConnection();
		    	  		conection.setConnectTimeout(TIME_OUT);
		    	  		conection.connect();
		    	  		// getting file length 
		    	  		int lenghtOfFile = conection.getContentLength(); 
		    	  		// input stream to read file - with 100k buffer 
		    	  		 InputStream input = new BufferedInputStream(url.openStream(), 1024 * 100);
		    	  		// Output stream to write file 
		    	  		  OutputStream output = new FileOutputStream("/sdcard/" + DisplayAttachemntName); 
		    	  		// Copies in 1 KB chunks; total counts the bytes read so far and is used
		    	  		// for the percentage.
		    	  		byte data[] = new byte[1024]; 
		    	  		long total = 0; 
		    	  		// The percentage uses long arithmetic. For example, 51,200 bytes read of
		    	  		// 204,800 gives 5,120,000 / 204,800 = 25.
		    	  		while ((count = input.read(data)) != -1) {
		    	  			total += count;
		    	  			// publishing the progress....
		    	  			if (lenghtOfFile > 0) publishProgress(""+(int)((total*100)/lenghtOfFile));
		    	  			// writing data to file
		    	  			output.write(data, 0, count); } 
		    	  		// flushing output
		    	  		output.flush(); 
		    	  		// closing streams
		    	  		output.close();
		    	  		input.close();	
		    		  }
		    		  
		      	catch (SocketTimeoutException e) {
  					// onPostExecute reads this flag on the UI thread to show the timeout toast.
  					connectionTimeout=true;
  					e.printStackTrace();
  					
	      			String error=e.getMessage();
	    			// trace[0] of a new Throwable is this doInBackground, so the report names the
	    			// method and class of the catch, not of the failing call.
	    			final Throwable t = new Throwable().fillInStackTrace();
	    		    StackTraceElement[] trace  = t.getStackTrace();
	    		    String method=trace[0].getMethodName();
	    		    String classname=trace[0].getClassName();
	    		    ErrorHandler err=new ErrorHandler();
	    		    err.showError(error,method,classname);
  				}
		        catch (Exception e) {
		        	 // Timeouts are caught above, so this branch handles every other failure, such
		        	 // as a bad URL or a file that cannot be written.
		        	 final String message=e.getMessage();
		        	 // toasts must be shown from the UI thread
		        	 runOnUiThread(new Runnable() {
		        		 public void run() {
		        			 Toast.makeText(getApplicationContext(),message,1000).show();
		        		 }
		        	 });
		            e.printStackTrace();
		  			
		  			
		  			String error=e.getMessage();
		  			final Throwable t = new Throwable().fillInStackTrace();
		  		    StackTraceElement[] trace  = t.getStackTrace();
		  		    String method=trace[0].getMethodName();
		  		    String classname=trace[0].getClassName();
		  		    ErrorHandler err=new ErrorHandler();
		  		    err.showError(error,method,classname);
		  		    
		        }

		        // onPostExecute always receives null.
		        return null; 
		}
		       /**
				 * Updating progress bar
				 * */
		protected void onProgressUpdate(String... progress) {
		           // setting progress percentage
		          dialog.setProgress(Integer.parseInt(progress[0]));
		   }


		       /**
				* After completing background task Dismiss the progress dialog
				* **/
		@Override
		protected void onPostExecute(String file_url) {
			// The flag is reset after the toast so it does not carry over into the next download.
			if(connectionTimeout){
				showToast("Connection Timeout");
				connectionTimeout=false;
			}
			// dismiss the dialog after the file was downloaded
		    dismissDialog(progress_bar_type);
		    String Path = Environment.getExternalStorageDirectory().toString()+"/"+DisplayAttachemntName;
		 
		}
	}
	public void addListenerOnPrevNextButton() 
	{
		buttonPrev= (ImageButton) findViewById(R.id.btnprev);
		buttonNext= (ImageButton) findViewById(R.id.btnnext);
			
		buttonPrev.setOnClickListener(new View.OnClickListener() {
	 
		@Override
		public void onClick(View arg0) {
			// On the first message the index stays at 0 and the same message is bound again.
			if(position>0){
				position--;
				
			}
			BindListView(menuItems,position);
		  }
 
		});
		
		buttonNext.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View arg0) {
				// Moves only when a later item exists. With 3 items and position 2, count - 1 = 2
				// is not greater than 2, so nothing happens.
				int count=menuItems.size();
				if((count-1)>position)
				{
					position++;
					BindListView(menuItems,position);
				}
				
			  }
	 
		});

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		
		return true;
	}
	
	public void addListenerOnMenuButton() 
	{
		imgmenu = (ImageButton) findViewById(R.id.imgmenu);
		
		imgmenu.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View arg0) {
			  }
	 
		});
	}
	
	/**
	 * Sets position, copies the item's fields, rewrites the message text, derives the attachment
	 * URL and file name, and updates the views. It throws if the index is out of range or if
	 * Message or Attachment is absent, because both are dereferenced.
	 */
	public void BindListView(ArrayList<HashMap<String, String>> menuItems,int _possition)
	{	
		this.position=_possition;
		HashMap<String,String> item=new HashMap<String,String>();
		item=menuItems.get(this.position);
		
		date=item.get("showdate");
		title=item.get("title");
		PostedBy=item.get("PostedBy");
		// The ContactName replacement runs first, because the general lt/gt pass below could
		// otherwise turn this token into a tag.
		Message=item.get("Message").replace("ltName gt", item.get("ContactName"));
		// The list turned "&lt;" and "&gt;" into " lt" and " gt"; words such as "salt" stay.
		Message=Message.replace(" lt", "<").replace(" gt",">");
		Attachment=item.get("Attachment");
		// Keeps only the text before the first "|". For example, "files/a b.pdf|x" becomes
		// "files/a b.pdf", which gives the file name "a b.pdf" and the URL "files/a%20b.pdf".
		if(Attachment.trim().contains("|")){
			Attachment=Attachment.trim().substring(0,Attachment.trim().indexOf("|"));
		}
		String[] ArrAttachment=Attachment.split("/");
		// An attachment with no "/" gives the whole string as the name; an empty one gives "".
		DisplayAttachemntName=ArrAttachment[ArrAttachment.length-1];
		String strAttachment=Attachment.replace(" ", "%20");
		image_url=strAttachment;
		
		TextView Subject=(TextView)findViewById(R.id.txtSubject);
		TextView Description=(TextView)findViewById(R.id.txtMessage);
		TextView PostedOn=(TextView)findViewById(R.id.txtPostedon);
		TextView Sender=(TextView)findViewById(R.id.txtPostedBy);
		Button bdownload=(Button)findViewById(R.id.bdownload);
		
		Subject.setText(title);
		PostedOn.setText(date);
		Sender.setText(PostedBy); 
		Description.setText(Message);
		// With no attachment URL the download button is removed from the layout.
		if(image_url.trim().equals("")){
			bdownload.setVisibility(View.GONE);
		} else {
			bdownload.setVisibility(View.VISIBLE);
		}

	}

	private void showToast(String text){
		Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
	}
}
