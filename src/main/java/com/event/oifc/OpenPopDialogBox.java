/*
 * Shows one participant's profile from a list of string maps in a popup dialog. The constructor
 * stores the activity, list and index and creates an ImageLoader from the application context.
 * SetClick then builds the dialog from popupviewforparticipants, reads the map at that index and
 * fills the photo, name, designation, organisation type, interests, organisation profile and
 * delegate profile. Sections with a blank value are hidden. Each field is handled in its own try
 * block, so a missing key is reported through ErrorHandler without stopping the rest, and the
 * close button cancels the dialog.
 */
package com.event.oifc;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class OpenPopDialogBox  {
	/**
	 * dialog and item are filled by SetClick, and data together with position selects which map is
	 * displayed.
	 */
	Dialog dialog;
	HashMap<String, String> item;
	ArrayList<HashMap<String, String>> data;
	private Activity activity ;
	public ImageLoader imageLoader;
	ImageView pic=null;
	View anchor;
	int position;
	/**
	 * Nothing is shown until SetClick is called. The list reference is stored, not copied, so
	 * changes made to it before SetClick runs are what the dialog shows.
	 */
	public OpenPopDialogBox(Activity activity1,ArrayList<HashMap<String, String>> data1,View anchor1,int position1)
	{
		activity=activity1;
		anchor=anchor1;
		position=position1;
		data=data1;
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}
	public void SetClick() {
		// A new Dialog is created on every call and replaces the field, so calling SetClick twice
		// shows two dialogs.
		dialog = new Dialog(activity,android.R.style.TextAppearance_Widget_Button);

		dialog.setContentView(R.layout.popupviewforparticipants);
		dialog.setCancelable(true);

		LinearLayout LName=(LinearLayout) dialog.findViewById(R.id.LName);
        LName.setVisibility(View.VISIBLE);
        
        ImageView img = (ImageView) dialog.findViewById(R.id.IMGPIC);
		// The placeholder image is set first, so it stays when the photograph value is blank or
		// the key is missing.
		img.setImageResource(R.drawable.noimage);
        // if button is clicked, close the custom dialog
		
        final ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
        TextView Name =(TextView) dialog.findViewById(R.id.TITLEName);
        TextView DesignationText=(TextView) dialog.findViewById(R.id.DesignationText);
        TextView Orgnisation=(TextView) dialog.findViewById(R.id.OrgnisationText);
        TextView cityCountryText=(TextView) dialog.findViewById(R.id.CityNCountryText);
        TextView Interestedin=(TextView) dialog.findViewById(R.id.InterestedinText);
        TextView OrgnisationProfile=(TextView) dialog.findViewById(R.id.OrgnisationProfileText);
        TextView BObjectiveText=(TextView) dialog.findViewById(R.id.BObjectiveText);
        
        TextView BObjectiveFullText=(TextView) dialog.findViewById(R.id.BObjectiveFullText);
        TextView positionText=(TextView) dialog.findViewById(R.id.position);
        TextView InterestedinFullText=(TextView) dialog.findViewById(R.id.InterestedinFullText);
        TextView OrgnisationProfileFullText=(TextView) dialog.findViewById(R.id.OrgnisationProfileFullText);
        
        pic= (ImageView) dialog.findViewById(R.id.IMGPIC);
        item = new HashMap<String, String>();
		// position must be a valid index of data. This lookup is outside every try, so an
		// out-of-range value throws from SetClick before the dialog is shown.
		item = data.get(position);
		RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.Image);
		RelativeLayout layout1 = (RelativeLayout) dialog.findViewById(R.id.RelText);
		
		final LinearLayout LDesignation=(LinearLayout)dialog.findViewById(R.id.LDesignation);
		final LinearLayout LOrgnisation=(LinearLayout)dialog.findViewById(R.id.LOrgnisation);
		final LinearLayout LIntrestIn=(LinearLayout)dialog.findViewById(R.id.LIntrestIn);
		final LinearLayout LOrgnisationProfile=(LinearLayout)dialog.findViewById(R.id.LOrgnisationProfile);
		final LinearLayout LBObjective=(LinearLayout)dialog.findViewById(R.id.LBObjective);
		try
		{
			// A missing photograph key makes get return null and the call on it throw, which the
			// catch reports. A blank value skips loading altogether.
			if(!item.get("photograph").equals(""))
			{
				pic.setVisibility(View.VISIBLE);
				// Spaces are escaped before '~' is expanded, so a space inside URLS.IMAGES is left
				// alone. Example: "~/photos/a b.jpg" becomes URLS.IMAGES followed by
				// "/photos/a%20b.jpg".
				String u = item.get("photograph").replace(" ", "%20").replace("~",URLS.IMAGES);
				if(imageLoader != null)
				{
				    imageLoader.DisplayImage(u, pic);
				}
			   
			}
		}
		catch (Exception ex) 
		 {
			ex.printStackTrace();
            //Display error dialog box with exception text
            String error = ex.getMessage();
            // trace[0] is the SetClick frame, so every field's failure is reported with the same
            // method and class names; only the message tells them apart.
            Throwable stack = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace = stack.getStackTrace();
            String methodnam= trace[0].getMethodName();
            String clsname= trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodnam, clsname);
		 }
		
		try
		{
			// Because of trim, a value made only of spaces counts as blank and hides the name row.
			if(item.get("Name").trim().equals(""))
			{
				LName.setVisibility(View.GONE);
			}
			else
			{
				Name.setText(item.get("Name"));
				LName.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception ex) 
		 {
			ex.printStackTrace();
            //Display error dialog box with exception text
            String error = ex.getMessage();
            Throwable stack = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace = stack.getStackTrace();
            String methodnam= trace[0].getMethodName();
            String clsname= trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodnam, clsname);
		 }
		try
		{
			if(item.get("Interestedin").trim().equals(""))
			{
				LIntrestIn.setVisibility(View.GONE);
			}
			else
			{
				// The short text view is shown and the full-text view hidden. The value is
				// appended to an HTML label, so markup inside it is rendered rather than shown
				// literally.
				Interestedin.setVisibility(View.VISIBLE);
				InterestedinFullText.setVisibility(View.GONE);
				Interestedin.setText(Html.fromHtml("<b><font color='#999999'>Interested In :</font> </b>" + item.get("Interestedin")));
				LIntrestIn.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception ex) 
		 {
			ex.printStackTrace();
            //Display error dialog box with exception text
            String error = ex.getMessage();
            Throwable stack = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace = stack.getStackTrace();
            String methodnam= trace[0].getMethodName();
            String clsname= trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodnam, clsname);
		 }
		try
		{
			if(item.get("Designation").trim().equals(""))
			{
				LDesignation.setVisibility(View.GONE);
			}
			else
			{
				DesignationText.setText(item.get("Designation"));
				LDesignation.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception ex) 
		 {
			ex.printStackTrace();
            //Display error dialog box with exception text
            String error = ex.getMessage();
            Throwable stack = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace = stack.getStackTrace();
            String methodnam= trace[0].getMethodName();
            String clsname= trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodnam, clsname);
		 }
		try
		{
			// There is no else branch here: a blank organisation type leaves LOrgnisation with
			// whatever visibility the layout gives it.
			if(!item.get("OrganisationType").trim().equals(""))
			{
				Orgnisation.setText(item.get("OrganisationType"));
				LOrgnisation.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception ex) 
		 {
			ex.printStackTrace();
            //Display error dialog box with exception text
            String error = ex.getMessage();
            Throwable stack = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace = stack.getStackTrace();
            String methodnam= trace[0].getMethodName();
            String clsname= trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodnam, clsname);
		 }
		
		try
		{
			// Same pattern as interests: a blank value hides the whole section, otherwise the
			// short view gets the grey bold label and the full-text view is hidden.
			if(item.get("OrgProfile").trim().equals(""))
			{
				LOrgnisationProfile.setVisibility(View.GONE);
			}
			else
			{
				OrgnisationProfile.setVisibility(View.VISIBLE);
				OrgnisationProfileFullText.setVisibility(View.GONE);
				OrgnisationProfile.setText(Html.fromHtml("<b><font color='#999999'>Org Profile : </font></b>" + item.get("OrgProfile")));
				LOrgnisationProfile.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception ex) 
		 {
			ex.printStackTrace();
            //Display error dialog box with exception text
            String error = ex.getMessage();
            Throwable stack = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace = stack.getStackTrace();
            String methodnam= trace[0].getMethodName();
            String clsname= trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodnam, clsname);
		 }
		
		try
		{
			// The delegate profile is shown in the BObjective views; a blank value hides the
			// LBObjective section.
			if(item.get("DelegateProfile").trim().equals(""))
			{
				LBObjective.setVisibility(View.GONE);
			}
			else
			{
				BObjectiveFullText.setVisibility(View.GONE);
				BObjectiveText.setVisibility(View.VISIBLE);
				
				BObjectiveText.setText(Html.fromHtml("<b><font color='#999999'>Delegate Profile : </font></b>"+item.get("DelegateProfile")));
				LBObjective.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception ex) 
		 {
			ex.printStackTrace();
            //Display error dialog box with exception text
            String error = ex.getMessage();
            Throwable stack = new Throwable().fillInStackTrace();
            StackTraceElement[]  trace = stack.getStackTrace();
            String methodnam= trace[0].getMethodName();
            String clsname= trace[0].getClassName();
            ErrorHandler err = new ErrorHandler();
            err.showError(error, methodnam, clsname);
		 }
				
			// The close button cancels the dialog, and setCancelable(true) above also lets the
			// back key dismiss it.
			btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.cancel();
				
			}
		});
			
	// Shown last, so the dialog first appears with every field already filled or hidden.
	dialog.show();
	}
}
