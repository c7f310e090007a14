/*
 * Shows and edits the signed-in contact's event profile and picture through SOAP calls to a web
 * service. On start and on discard, MyTask fetches the profile with an empty sixth argument, and
 * BindListView fills the views from the reply text. Save All sends the edited fields with the mode
 * "Save". Picking a gallery image first saves the new file name via uploadImage, and only after a
 * "Successful" reply does uploadImagefinal send the image itself as Base64. The tasks share the
 * activity's fields: Callfor picks how a reply is handled, StrMemberId comes from the last shown
 * profile, and FileName holds the picture name sent on save.
 */
package com.event.oifc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ContactProfile extends Activity {
	/**
	 * Set by each task's background step: "Save" makes MyTask's onPostExecute show the saved
	 * dialog, while "" makes it parse the reply as a profile.
	 */
	String Callfor = "";
	String Title = "";
	String b2bmeet = "";
	String PersonProfile = "";
	/**
	 * Picture name sent with edits; NoImage.gif stands for no picture, and uploadImage skips the
	 * file upload for any name containing it.
	 */
	String FileName = "NoImage.gif";
	String CompanyProfile = "";
	int count = 0;
	ImageButton imgmenu = null;
	/**
	 * Filled from the MemberId tag of the last shown profile and sent back on every MyTask
	 * request; empty until a profile has loaded.
	 */
	String StrMemberId = "";
	/**
	 * Request code that onActivityResult matches to recognise the gallery pick.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	String NewFileUrl = "";
	String OLdFileUrl = "";
	public ImageLoader imageLoader;
	/**
	 * Picture path from the last profile reply, rewritten into a loadable address before display.
	 */
	String DisPic;
	String strEventId = "";

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_profile);
		// Created before any task starts, since BindListView and the remove button both display
		// through it.
		imageLoader = new ImageLoader(getApplicationContext());

		SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy");
		Calendar c = Calendar.getInstance();
		String date = dfDate.format(c.getTime());
		TextView dt = (TextView) findViewById(R.id.txtdate);
		dt.setText(date);

		TextView TitleEvent = (TextView) findViewById(R.id.TitleEvent);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		strEventId = prefs.getString("EventId", "");
		GlobalClass.ContactId = prefs.getString("ContactId", "");
		String strEventTitle = prefs.getString("Eventtitle", null);
		TitleEvent.setText(strEventTitle);

		// Initial load: the empty sixth argument selects the display call, whose reply
		// BindListView parses.
		MyTask task = new MyTask();
		task.execute(strEventId, "", "", "", "", "");
		SetSaveNClose();
		addListenerOnMenuButton();
		OpenMenu();
		Logout();
	}

	
	public void addListenerOnMenuButton() {
		imgmenu = (ImageButton) findViewById(R.id.imgmenu);
		imgmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

	/**
	 * Returning true with no items added leaves the options menu empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Wires every button of the form; it must run after setContentView because each view is looked
	 * up by id.
	 */
	public void SetSaveNClose() {
		Button btnSaveAll = (Button) findViewById(R.id.btnSaveAll);
		Button btnDiscard = (Button) findViewById(R.id.btnDiscard);
		Button btnRemove = (Button) findViewById(R.id.btnRemove);
		Button btnClose = (Button) findViewById(R.id.btnclose);
		Button buttonLoadImage = (Button) findViewById(R.id.btnUpload);
		Button btnMeetingObjective = (Button) findViewById(R.id.btnMeetingObjective);
		Button btnProfile = (Button) findViewById(R.id.btnProfile);
		Button btnComProfile = (Button) findViewById(R.id.btnComProfile);

		btnSaveAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String StrBriefProfile = "";
				ImageView profileImage = (ImageView) findViewById(R.id.ImageProfile);
				TextView myCProfile = (TextView) findViewById(R.id.myCProfile);
				TextView titleView = (TextView) findViewById(R.id.title);
				TextView MeetingObjective = (TextView) findViewById(R.id.MeetingObjective);
				TextView myProfile = (TextView) findViewById(R.id.myProfile);
				// The on-screen text is copied into the shared fields before the task starts, so
				// the save sends exactly what is shown, together with the present FileName.
				StrBriefProfile = myCProfile.getText().toString();
				CompanyProfile = StrBriefProfile;						
				b2bmeet = MeetingObjective.getText().toString();
				PersonProfile = myProfile.getText().toString();

				MyTask task = new MyTask();
				task.execute(strEventId, b2bmeet, PersonProfile, FileName,
						CompanyProfile, "Save");
			}

		});

		btnDiscard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the stored profile, so unsaved edits in the text views are replaced by
				// the server's values.
				MyTask task = new MyTask();
				task.execute(strEventId, "", "", "", "", "");

			}

		});

		btnMeetingObjective.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(ContactProfile.this,
						MeetingObjective.class);
				myIntent.putExtra("CallFor", "ContactProfile");
				startActivity(myIntent);
			}

		});

		btnProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(ContactProfile.this,
						EditProfileNCompany.class);
				myIntent.putExtra("CallFor", "Profile");
				startActivity(myIntent);
			}

		});

		btnComProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(ContactProfile.this,
						EditProfileNCompany.class);
				myIntent.putExtra("CallFor", "Company Profile");
				startActivity(myIntent);
			}

		});

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(ContactProfile.this,
						MyEventsMenu.class);
				// Close and the home icon both start MyEventsMenu with the same key extra, 5.
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}

		});

		btnRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String Pic = "";
				ImageView ProfileImage = (ImageView) findViewById(R.id.ImageProfile);
				if (imageLoader != null) {
					ProfileImage.setImageBitmap(null);
					// Shows the default picture at once, then records NoImage.gif on the server;
					// with that name uploadImage never starts the file upload, so a single
					// parameter is enough.
					Pic = URLS.CONTACTPROFILE_PICTURE;
					imageLoader.DisplayImage(Pic, ProfileImage);
				}
				FileName = "NoImage.gif";
				new uploadImage().execute(FileName);
			}

		});

		buttonLoadImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// The picked image comes back through onActivityResult with this request code.
				startActivityForResult(i, RESULT_LOAD_IMAGE);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			// The MediaStore DATA column gives the file system path of the picked image.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			// A provider that gives no file path leaves the shown image unchanged.
			if (picturePath == null) {
				return;
			}
			// Keeps only the last path segment, e.g. /sdcard/DCIM/a.jpg gives a.jpg, which becomes
			// the name sent to the server.
			NewFileUrl = picturePath.substring(picturePath.lastIndexOf("/") + 1);
			FileName = NewFileUrl;

			ImageView imageView = (ImageView) findViewById(R.id.ImageProfile);
			// The full path is kept as the view's tag, and the bitmap is decoded scaled down
			// toward 100 by 100.
			imageView.setTag(picturePath);
			imageView.setImageBitmap(decodeSampledBitmapFromResource(
					getResources(), picturePath, 100, 100));
			// The scaled bitmap is read back from the view and passed as PNG Base64 in the second
			// parameter, which uploadImagefinal sends once the name is saved.
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			new uploadImage().execute(FileName, BitMapToString(bitmap));
		}

	}

	/**
	 * Decodes in two passes: the first reads only the image size without allocating pixels, and
	 * the second decodes with the sample factor chosen from that size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res,
			String picpath, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picpath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(picpath, options);
	}

	/**
	 * Doubles the factor while half the image still exceeds the request on both sides. Example:
	 * 1000 wide by 800 high against 100 by 100 gives halves 500 and 400; 400/1 and 400/2 exceed
	 * 100, so the factor reaches 4, where 400/4 is 100 and the loop stops, so decoding yields 250
	 * by 200. An image already within the request on both sides stays at 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public void Logout() {
	}

	public void OpenMenu() {
		ImageButton imgHome = (ImageButton) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(ContactProfile.this,
						MyEventsMenu.class);
				myIntent.putExtra("key", 5);
				startActivity(myIntent);
			}
		});
	}

	/**
	 * Parses the text form of the SOAP reply by string search rather than with an XML parser. A
	 * reply carrying the empty-result marker leaves the views untouched. Each tag must appear with
	 * its closing tag after it, because substring throws on a -1 index.
	 */
	private void BindListView(String results) {
		if (!results.trim().contains("B2BAndroidDisplayProfileResult=anyType{};")) {
			ImageView ProfileImage = (ImageView) findViewById(R.id.ImageProfile);
			TextView myCProfile = (TextView) findViewById(R.id.myCProfile);
			TextView Title = (TextView) findViewById(R.id.title);
			TextView Name = (TextView) findViewById(R.id.Name);
			TextView MeetingObjective = (TextView) findViewById(R.id.MeetingObjective);
			TextView myProfile = (TextView) findViewById(R.id.myProfile);
					
			// Drops everything up to and including the first "=" and removes every ";" and "}", so
			// these characters vanish from field text as well.
			results = results.substring(results.trim().indexOf("=") + 1)
					.replace(";", "").replace("}", "");
			DisPic = results.substring(
					results.indexOf("<photograph>") + "<photograph>".length(),
					results.indexOf("</photograph>"));
			if (!DisPic.contains("NoImage.gif")) {
				// Takes the text starting 11 characters past the last slash of the stored path; a
				// path containing NoImage.gif resets the name instead.
				FileName = DisPic.substring(DisPic.lastIndexOf("/") + 12);
			} else {
				FileName = "NoImage.gif";
			}
			// 13 is the length of the opening ContactName tag.
			String ContactName = results.substring(
					results.trim().indexOf("<ContactName>") + 13,
					results.trim().indexOf("</ContactName>"));
			String CompanyName = results.substring(results.trim().indexOf(
					"<CompanyName>")
					+ "<CompanyName>".length(), results.trim().indexOf(
					"</CompanyName>"));
			String Designation = results.substring(
					results.indexOf("<Designation>") + "<Designation>".length(),
					results.indexOf("</Designation>"));
			// The name view shows three lines: name, designation, then company.
			ContactName = ContactName + "\n" + Designation + "\n" + CompanyName;
			String StrBriefWriteUp = results.substring(results
					.indexOf("<BriefWriteUp>") + "<BriefWriteUp>".length(),
					results.indexOf("</BriefWriteUp>"));
			String StrMeetingObjective = results.substring(results
					.indexOf("<MeetingObjective>") + "<MeetingObjective>".length(),
					results.indexOf("</MeetingObjective>"));
			String StrBriefProfile = results.substring(
					results.indexOf("<BriefProfile>") + "<BriefProfile>".length(),
					results.indexOf("</BriefProfile>"));
			String StrEventTitle = results.substring(
					results.indexOf("<EventTitle>") + "<EventTitle>".length(),
					results.indexOf("</EventTitle>"));
			StrMemberId = results.substring(
					results.indexOf("<MemberId>") + "<MemberId>".length(),
					results.indexOf("</MemberId>"));
			myProfile.setText(StrBriefWriteUp);
			myCProfile.setText(StrBriefProfile);
			Title.setText(StrEventTitle);
			MeetingObjective.setText(StrMeetingObjective);
			Name.setText(ContactName);

			if (imageLoader != null && DisPic != null) {
				ProfileImage.setImageBitmap(null);
				// Spaces become %20, and "~" is replaced with the URLS.IMAGES prefix to form the
				// address the loader fetches.
				DisPic = DisPic.replace(" ", "%20").replace("~", URLS.IMAGES);
				imageLoader.DisplayImage(DisPic, ProfileImage);
			}
			NewFileUrl = "";
		}
	}

	public String BitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Base64.DEFAULT wraps the output with line breaks.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
	
	/**
	 * Loads or saves the profile. Its params are the event id, meeting objective, person profile,
	 * file name, company profile and mode, and all six are required because params[5] is always
	 * read. The mode "Save" calls the edit method, and any other mode calls the display method.
	 */
	class MyTask extends AsyncTask<String, Integer, String> {
		private final String URL = URLS.CONTACTPROFILE;
		private Bitmap imagBitmap = null;
		String path = "";

		@Override
		protected void onPreExecute() {

			if (!Callfor.equals("Upload")) {
				ProgressBar progressBarContactProfile = (ProgressBar) findViewById(R.id.progressBarContactProfile);
				progressBarContactProfile.setVisibility(View.VISIBLE);
			}
			ImageView ProfileImage = (ImageView) findViewById(R.id.ImageProfile);
			// The cast assumes the picture view currently holds a BitmapDrawable.
			imagBitmap = ((BitmapDrawable) ProfileImage.getDrawable())
					.getBitmap();
			path = (String) ProfileImage.getTag();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			String NAMESPACE = "http://tempuri.org/";

			String SOAP_ACTION = "http://tempuri.org/B2BAndroidDisplayProfile";
			String methodname = "B2BAndroidDisplayProfile";

			if (params[5].equals("Save")) {
				SOAP_ACTION = "http://tempuri.org/B2BAndroidEditProfile";
				methodname = "B2BAndroidEditProfile";
			}

			SoapObject Request = new SoapObject(NAMESPACE, methodname);

			// Callfor is reset on each run, so a display that follows a save is parsed normally.
			Callfor = "";
			if (params[5].equals("Save")) {
				Callfor = "Save";
				Request.addProperty("B2Bmeet", params[1].trim());
				Request.addProperty("PersonProfile", params[2].trim());
				Request.addProperty("FileName", params[3].trim());
				Request.addProperty("CompanyProfile", params[4].trim());
			}

			// MemberId, ContactId and the event id go with both methods; MemberId stays empty
			// until a profile has been shown.
			Request.addProperty("MemberId", StrMemberId);
			Request.addProperty("ContactId", GlobalClass.ContactId);
			Request.addProperty("strEventId", params[0].trim());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 write the request in the form ASP.NET services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			// The timeout is in milliseconds, so 25000 is 25 seconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					25000);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			// When the call fails, bodyIn is not a SoapObject, so null is returned and
			// onPostExecute only hides the progress bar.
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;

			if (result != null)
				response = result.toString();

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressBar progressBarContactProfile = (ProgressBar) findViewById(R.id.progressBarContactProfile);
			progressBarContactProfile.setVisibility(View.GONE);

			// A save reply without "Successful" shows nothing; only other replies are parsed as a
			// profile.
			if (Callfor != null && Callfor.equals("Save") && result != null && result.contains("Successful")) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						ContactProfile.this);
				builder1.setMessage("Profile has been updated");
				builder1.setCancelable(true);
				builder1.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			} else if (!"Save".equals(Callfor)) {
				if (result != null) {
					BindListView(result);
				}
			}

		}
	}

	/**
	 * Sends the edit method with the given file name and the text currently on screen. When the
	 * reply says Successful and the name is not NoImage.gif, it then starts uploadImagefinal with
	 * the same params.
	 */
	class uploadImage extends AsyncTask<String, Integer, String> {

		private String URL = URLS.CONTACTPROFILE;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread, so the views are read here into shared fields for the
			// background step.
			TextView titleView = (TextView) findViewById(R.id.title);
			TextView MeetingObjective = (TextView) findViewById(R.id.MeetingObjective);
			TextView myProfile = (TextView) findViewById(R.id.myProfile);
			TextView myCProfile = (TextView) findViewById(R.id.myCProfile);

			CompanyProfile = myCProfile.getText().toString();
			b2bmeet = MeetingObjective.getText().toString();
			PersonProfile = myProfile.getText().toString();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/B2BAndroidEditProfile";
			String methodname = "B2BAndroidEditProfile";
			Callfor = "";
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ContactProfile.this);
			// Both ids are read again from preferences, and MemberId is sent empty, unlike in
			// MyTask.
			String strEventId = prefs.getString("EventId", null);
			String ContactId = prefs.getString("ContactId", null);
			Request.addProperty("strEventId", strEventId);
			Request.addProperty("ContactId", ContactId);
			Request.addProperty("MemberId", "");

			Request.addProperty("B2Bmeet", b2bmeet);
			Request.addProperty("PersonProfile", PersonProfile);
			Request.addProperty("FileName", params[0].trim());
			Request.addProperty("CompanyProfile", CompanyProfile);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					25000);
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {
				response = result.toString();
				// once the profile is saved, send the picked image itself
				if (!params[0].trim().contains("NoImage.gif")) {
					// uploadImagefinal is started from this background step and needs params[1],
					// the Base64 image; the remove button passes only a name containing
					// NoImage.gif, so it never reaches this point.
					if (response.contains("Successful"))
						new uploadImagefinal().execute(params);
				}
			}
			return response;
		}
	}

	/**
	 * Sends the picked image as Base64 to the file service's UploadImage method.
	 */
	class uploadImagefinal extends AsyncTask<String, Integer, String> {

		private String URL = URLS.CONTACTPROFILE_FILE;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			String NAMESPACE = "http://tempuri.org/";
			String SOAP_ACTION = "http://tempuri.org/UploadImage";
			String methodname = "UploadImage";

			Callfor = "";
			SoapObject Request = new SoapObject(NAMESPACE, methodname);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ContactProfile.this);
			String ContactId = prefs.getString("ContactId", null);
			Request.addProperty("base64String", params[1]);
			// The stored name is prefixed with the contact id, e.g. contact 42 and a.jpg give
			// 42_a.jpg.
			Request.addProperty("filename", ContactId + "_" + params[0]);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
					25000);
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null;
			if (result != null) {
				response = result.toString();

				if (response.contains("Successful")) {

				}
			}
			return response;
		}
	}

}
