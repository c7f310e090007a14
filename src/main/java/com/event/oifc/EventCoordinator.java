/*
 * Shows up to two event coordinators in two fixed slots, taken from the "Detail" Intent extra and
 * parsed by CordinatorDetail.setCordinates. An entry flagged "yes" in IsCo1WithHighDesig (an empty
 * flag counts as "yes") goes to the slot of its own index. Any other flag swaps index 0 and index
 * 1. Each slot shows name, designation and email on three lines, a comma-joined address, bold
 * Phone and Fax labels rendered by Html.fromHtml, and a photo loaded by ImageLoader. Entries after
 * index 1 are read but never shown.
 */
package com.event.oifc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class EventCoordinator extends Activity{
	TextView title = null;
	ImageView image1;
	TextView name1;
	TextView address1;
	TextView phone1;
	TextView fax1;
	ImageView image2;
	TextView name2;
	TextView address2;
	TextView phone2;
	TextView fax2;
	/**
	 * Raw detail text from the Intent; setCreatedName1 and setImage1 extract values from it.
	 */
	String detail = "";
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_coordinate);
		
		title = (TextView)findViewById(R.id.title);
		
		detail = getIntent().getStringExtra("Detail");
		
		image1 = (ImageView) findViewById(R.id.image1);
		name1 = (TextView) findViewById(R.id.name1);
		address1 = (TextView) findViewById(R.id.address1);
		phone1 = (TextView) findViewById(R.id.phone1);
		fax1 = (TextView)  findViewById(R.id.fax1);
		
		image2 = (ImageView) findViewById(R.id.image2);
		name2 = (TextView) findViewById(R.id.name2);
		address2 = (TextView) findViewById(R.id.address2);
		phone2 = (TextView) findViewById(R.id.phone2);
		fax2 = (TextView) findViewById(R.id.fax2);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EventCoordinator.this);
				        
        // Requires an Eventtitle preference, because toString is called on the stored value.
        title.setText((prefs.getString("Eventtitle", null).toString()));
        
        CordinatorDetail cordinatorDetail = new CordinatorDetail();
        
        ArrayList<CordinatorDetail> cordinates = cordinatorDetail.setCordinates(detail);
        
        for(int counter = 0; counter < cordinates.size(); counter++ ){
        	
        	CordinatorDetail cordinatorNow = cordinates.get(counter);
        	
        	// An empty flag becomes "yes", so the entry keeps list order.
        	if(cordinatorNow.getIsCo1WithHighDesig().equalsIgnoreCase("")){
        		cordinatorNow.setIsCo1WithHighDesig("yes");
        	}
        	if(cordinatorNow.getIsCo1WithHighDesig().equalsIgnoreCase("yes")){
        		// Index 0 fills slot 1 even when its name is empty.
        		if(counter == 0){		        	
		        	name1.setText(cordinatorNow.getName() + "\n" + cordinatorNow.getDesg() + "\n" + cordinatorNow.getEmail());
		        	address1.setText(cordinatorNow.getAddress() + ","+ cordinatorNow.getCity() + "," + cordinatorNow.getState() + ","+ cordinatorNow.getCountry());
		        	phone1.setText(Html.fromHtml("<b>Phone :</b>" + cordinatorNow.getPhone()));
		        	fax1.setText(Html.fromHtml("<b>Fax :</b>" + cordinatorNow.getFax()));
		        	
		        	ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		        	imageLoader.clearCache();
		        	imageLoader.DisplayImage(cordinatorNow.getImgUrl(),image1);
		        }
		        // Index 1 fills slot 2 only when it has a name, so a blank second entry leaves
		        // slot 2 as laid out.
		        if(counter == 1 && cordinatorNow.getName().length() > 0){
		        	name2.setText(cordinatorNow.getName() + "\n" + cordinatorNow.getDesg() + "\n" + cordinatorNow.getEmail());
		        	address2.setText(cordinatorNow.getAddress() + ","+ cordinatorNow.getCity() + "," + cordinatorNow.getState() + ","+ cordinatorNow.getCountry());
		        	phone2.setText(Html.fromHtml("<b>Phone :</b>" + cordinatorNow.getPhone()));
		        	fax2.setText(Html.fromHtml("<b>Fax :</b>" + cordinatorNow.getFax()));
		        	
		        	ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		        	imageLoader.clearCache();
		        	imageLoader.DisplayImage(cordinatorNow.getImgUrl(),image2);
		        }
        		
        	}else{
	       
		        
		        // The order is swapped here: index 1 fills slot 1 and index 0 fills slot 2, and
		        // each needs a non-empty name.
		        if(counter == 1 && cordinatorNow.getName().length() > 0){
		        	name1.setText(cordinatorNow.getName() + "\n" + cordinatorNow.getDesg() + "\n" + cordinatorNow.getEmail());
		        	address1.setText(cordinatorNow.getAddress() + ","+ cordinatorNow.getCity() + "," + cordinatorNow.getState() + ","+ cordinatorNow.getCountry());
		        	phone1.setText(Html.fromHtml("<b>Phone :</b>" + cordinatorNow.getPhone()));
		        	fax1.setText(Html.fromHtml("<b>Fax :</b>" + cordinatorNow.getFax()));
		        	
		        	ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		        	imageLoader.clearCache();
		        	imageLoader.DisplayImage(cordinatorNow.getImgUrl(),image1);
		        }
		        if(counter == 0 && cordinatorNow.getName().length() > 0){
		        	name2.setText(cordinatorNow.getName() + "\n" + cordinatorNow.getDesg() + "\n" + cordinatorNow.getEmail());
		        	address2.setText(cordinatorNow.getAddress() + ","+ cordinatorNow.getCity() + "," + cordinatorNow.getState() + ","+ cordinatorNow.getCountry());
		        	phone2.setText(Html.fromHtml("<b>Phone :</b>" + cordinatorNow.getPhone()));
		        	fax2.setText(Html.fromHtml("<b>Fax :</b>" + cordinatorNow.getFax()));
		        	
		        	ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		        	imageLoader.DisplayImage(cordinatorNow.getImgUrl(),image2);
		        }
        	}
        }
    }
	/**
	 * Takes the text between <CreatedByName> and </CreatedByName>; 15 is the length of the opening
	 * tag. Both tags must appear in that order, or substring throws.
	 */
	void setCreatedName1(TextView txt){
		
		String createdThrougth = detail.substring(detail.indexOf("<CreatedByName>")+15 , detail.indexOf("</CreatedByName>") );
		txt.setText(createdThrougth);
	}
	
	/**
	 * Uses the same CreatedByName extraction as setCreatedName1 and writes the result into the
	 * given TextView.
	 */
	void setImage1(TextView txt){
		
		String createdThrougth = detail.substring(detail.indexOf("<CreatedByName>")+15 , detail.indexOf("</CreatedByName>") );
		txt.setText(createdThrougth);
	}
}
