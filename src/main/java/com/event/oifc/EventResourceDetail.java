package com.event.oifc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

/**
 * Shows one resource picked in EventResourceList. The whole list and the chosen index come in
 * through the intent, and the chosen row is read again from that list.
 */
public class EventResourceDetail extends Activity {
	ImageButton imgmenu;

	/* Progress Dialog for Downloading Image from server */

	private ProgressDialog dialog;

	/* ArrayList to get the Details from selected item in previous screen */
	ArrayList<HashMap<String, String>> menuItems;
	int position = 0;

	/* Fields used for bind the values */
	String Attachment = null;
	String date = null;
	String title = null;
	String BriefDescription = null;
	String DisplayAttachemntName = null;
	String sectors = null;
	String Keywords = null;
	String EventName = null;
	String VedioEmbeddedCode = null;
	String video_Path = null;

	/* Path to get the file to download */
	private static String image_url = "";

	/* Progress dialog type (0 - for Horizontal progress bar) */
	public static final int progress_bar_type = 0;
	/* Used for IncTime or Timeout to return message to the alert. */
	private int TIME_OUT = 20000;
	private boolean connectionTimeout = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_resource_detail);

		/* Get formatted system date */
		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
		Calendar c = Calendar.getInstance();
		// This is a local variable, so the field of the same name stays null here.
		String date = dfDate.format(c.getTime());

		/* Bind the date to the label */
		TextView dt = (TextView) findViewById(R.id.txtdate);
		dt.setText(date);

		/* Call to menubutton listener */
		addListenerOnMenuButton();

		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);

		/* Get stored user and event values */
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Copied into GlobalClass. Each value is "" when it was never stored.
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		GlobalClass.DeviceId = prefs.getString("DeviceId", "");
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);

		Logout();

		/* Call to all option for button */
		AddListenerOnbDownload();
		AddListenerOnVideoPlay();

		/* Get Values from previous screen for bind on this screen */
		Intent in1 = getIntent();
		if (in1 != null) {
			// Stays 0 when the intent carries no "position" extra.
			position = in1.getIntExtra("position", position);
			HashMap<String, String> map = new HashMap<String, String>();
			// This is the list EventResourceList puts in the intent. The cast is unchecked.
			menuItems = (ArrayList<HashMap<String, String>>) in1
					.getSerializableExtra("menuItems");
			/* Call method for bind the selected item value */
			BindListView(menuItems, position);
			OpenMenu();
		}
	}

	/* Open menu code */
	public void OpenMenu() {
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(EventResourceDetail.this,
						MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});
	}

	/* Code for Add listener on download image button. */
	public void AddListenerOnbDownload() {
		Button bdownload = (Button) findViewById(R.id.bdownload);
		bdownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* Image Background Task */
				new DownloadImageFromURL().execute(image_url);
			}
		});
	}

	/* Code for Add listener on play video button. */
	public void AddListenerOnVideoPlay() {
		Button bVideo = (Button) findViewById(R.id.bVideo);
		bVideo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/*
				 * Pass video path string in bundle object to the video play
				 * activity
				 */
				Intent myIntent = new Intent(EventResourceDetail.this,
						VideoPlay.class);
				myIntent.putExtra("VideoUrl", video_Path);
				startActivity(myIntent);
			}
		});
	}

	/* Method for Bind the Selected item on top of the screen. */
	public void BindListView(ArrayList<HashMap<String, String>> menuItems,
			int position) {
		// Keeps the index so the rest of the screen works on the same row.
		this.position = position;
		HashMap<String, String> map = new HashMap<String, String>();
		map = menuItems.get(position);
		sectors = map.get("sectors");
		Keywords = map.get("Keywords");
		EventName = map.get("EventName");
		VedioEmbeddedCode = map.get("VedioEmbeddedCode");
		title = map.get("Title");
		BriefDescription = map.get("Description");
		Attachment = map.get("Attachment");

		// Attachment may list several files joined by "|", and only the first is used. For
		// example, "a.jpg|b.pdf" gives "a.jpg". split takes a regex, so the pipe is escaped.
		if (Attachment.contains("|")) {
			String[] split = Attachment.split("\\|");
			Attachment = split[0];
		}
		String[] ArrAttachment = Attachment.split("/");
		DisplayAttachemntName = ArrAttachment[ArrAttachment.length - 1];

		// Spaces are encoded so the string can be opened as a URL, e.g. "my file.jpg" becomes
		// "my%20file.jpg". image_url is static, so the row bound last decides what the download
		// button fetches.
		Attachment = Attachment.replace(" ", "%20");
		image_url = Attachment;
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		TextView txtDescription = (TextView) findViewById(R.id.txtBriefDescription);
		TextView txtKeyword = (TextView) findViewById(R.id.txtKeyword);
		TextView txtSector = (TextView) findViewById(R.id.txtSector);
		Button bVideo = (Button) findViewById(R.id.bVideo);
		Button bdownload = (Button) findViewById(R.id.bdownload);
		txttitle.setText(map.get("Title"));
		txtDescription.setText(BriefDescription);
		txtKeyword.setText(Keywords);
		txtSector.setText(sectors);

		/* Get the video path from the embedded code */
		String Video = null;
		try {
			Video = map.get("VedioEmbeddedCode");
			Video = Video.trim().replace("\"", "").trim()
					.replaceAll(" +", " ");
			String[] arr = Video.split(" ");

			for (int i = 0; i < arr.length; i++) {
				// Only the first token starting with "src" is taken. If none matches, the whole
				// cleaned string is searched for "http" instead.
				if (arr[i].startsWith("src")) {
					Video = arr[i];
					break;
				}
			}
			/* Extract the Video Path starting at "http" */
			int startIndex;
			// If there is no "http", indexOf returns -1 and substring throws. The catch then
			// leaves Video empty and video_Path unchanged.
			startIndex = Video.indexOf("http");
			int endIndex = Video.length();
			Video = Video.substring(startIndex, endIndex);
			video_Path = Video;
		} catch (Exception e) {
			Video = "";
			e.printStackTrace();
			String error = e.getMessage();
			// trace[0] of a Throwable made here names this method and class, and these are passed
			// to ErrorHandler.
			Throwable t = new Throwable().fillInStackTrace();
			StackTraceElement[] trace = t.getStackTrace();
			String method = trace[0].getMethodName();
			String classname = trace[0].getClassName();
			ErrorHandler err = new ErrorHandler();
			err.showError(error, method, classname);
		}

		/*
		 * Hide the video (play) and download buttons when there is no video
		 * or attachment
		 */
		if (Video.length() <= 0) {
			bVideo.setVisibility(View.GONE);
		} else {
			bVideo.setVisibility(View.VISIBLE);
		}
		// Checks the raw map value, not the trimmed and encoded Attachment.
		if (map.get("Attachment").length() <= 0) {
			bdownload.setVisibility(View.GONE);
		} else {
			bdownload.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/* Code for Menu button listener. */
	public void addListenerOnMenuButton() {
		imgmenu = (ImageButton) findViewById(R.id.imgmenu);
		imgmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/* Method for Download Image */
	class DownloadImageFromURL extends AsyncTask<String, String, String> {

		/* Before starting background thread Show Progress Bar Dialog */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first call with this id builds the dialog in onCreateDialog. Later calls reuse
			// it.
			showDialog(progress_bar_type);
		}

		/* Downloading file in background thread */
		@Override
		protected String doInBackground(String... f_url) {
			// Copies the file at f_url[0] to /sdcard/ under the name in DisplayAttachemntName,
			// publishing percent progress as it goes.
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				// TIME_OUT (20000 ms) limits only the connect step. When it expires, the
				// SocketTimeoutException branch below runs.
				conection.setConnectTimeout(TIME_OUT);
				conection.connect();
				/* Get file length */
				int lenghtOfFile = conection.getContentLength();

				/* Input stream to read file - with 100k buffer */
				InputStream input = new BufferedInputStream(url.openStream(),
						102400);

				/* Output stream to write file */
				OutputStream output = new FileOutputStream("/sdcard/"
						+ DisplayAttachemntName);

				byte data[] = new byte[1024];
				// total is a long so total * 100 cannot overflow int. For example, 51200 bytes
				// read of 204800 gives 25.
				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					/* Publishing the Progress Update */
					if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					/* Writing data to file */
					output.write(data, 0, count);
				}

				/* Flushing output */
				output.flush();

				/* Closing Streams */
				output.close();
				input.close();

			} catch (SocketTimeoutException e) {
				// Read and reset on the UI thread in onPostExecute, so each download starts with
				// the flag cleared.
				connectionTimeout = true;
				e.printStackTrace();
				String error = e.getMessage();
				Throwable t = new Throwable().fillInStackTrace();
				StackTraceElement[] trace = t.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			} catch (Exception e) {
				e.printStackTrace();
				String error = e.getMessage();
				Throwable t = new Throwable().fillInStackTrace();
				StackTraceElement[] trace = t.getStackTrace();
				String method = trace[0].getMethodName();
				String classname = trace[0].getClassName();
				ErrorHandler err = new ErrorHandler();
				err.showError(error, method, classname);
			}
			// Always null. onPostExecute does not use its argument.
			return null;
		}

		/* Updating progress bar */
		protected void onProgressUpdate(String... progress) {
			/* Set progress percentage */
			dialog.setProgress(Integer.parseInt(progress[0]));
		}

		/* After completing background task Dismiss the progress dialog */
		@Override
		protected void onPostExecute(String file_url) {
			
			// Shows the toast once per timed-out download, then clears the flag.
			if (connectionTimeout) {
				Toast.makeText(getApplicationContext(), "Connection Timeout",
						300).show();
				connectionTimeout = false;
			}
			
			/*
			 * Dismiss the progress dialog after the file has been downloaded
			 */
			dismissDialog(progress_bar_type);

		}

	}

	/* Showing Dialog for Download file */
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// The horizontal bar runs from 0 to 100 to match the percentages from doInBackground.
		case progress_bar_type: // we set this to 0
			// Reused across downloads, so onProgressUpdate and dismissDialog always act on the
			// same instance.
			if (dialog == null) {
				dialog = new ProgressDialog(this);
			}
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

	public void Logout() {
	}
}
