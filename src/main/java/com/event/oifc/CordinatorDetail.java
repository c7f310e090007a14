/*
 * Turns the raw event reply into a list of coordinator records. setCordinates cuts out the
 * Coordinators block and walks it with an XmlPullParser. It opens a new record at each Coordinator
 * start tag and hands every text event to set, which routes it into one of the string fields by
 * the most recent element name. The getters then expose those strings; a field whose element never
 * appears keeps its empty default.
 */
package com.event.oifc;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One event coordinator, read from the raw GetEventAppBannerDetail reply: each
 * &lt;Coordinator&gt; record holds IsCo1WithHighDesig, Name, Desg, Email, Address, City, State,
 * Country, Phone, Fax and ImgUrl.
 */
public class CordinatorDetail {

	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null when the
	 * reply omits that element.
	 */
	private String IsCo1WithHighDesig = "";
	private String Name = "";
	private String Desg = "";
	private String Email = "";
	private String Address = "";
	private String City = "";
	private String State = "";
	private String Country = "";
	private String Phone = "";
	private String Fax = "";
	private String ImgUrl = "";

	/** The coordinators in the reply, in its order; none when it holds no records. */
	public ArrayList<CordinatorDetail> setCordinates(String detail) {
		ArrayList<CordinatorDetail> cordinates = new ArrayList<CordinatorDetail>();
		if (detail == null || detail.indexOf("<Coordinators>") < 0) {
			return cordinates;
		}
		// The slice runs from the first opening tag up to, but not including, the first closing
		// tag, so the closing tag is appended again; for
		// "<R><Coordinators><Coordinator>…</Coordinator></Coordinators></R>" the parser sees only
		// "<Coordinators><Coordinator>…</Coordinator></Coordinators>".
		String xml = detail.substring(detail.indexOf("<Coordinators>"), detail.indexOf("</Coordinators>"))
				+ "</Coordinators>";
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xml));
			// Stays null until the first Coordinator tag, so any text read before it is dropped.
			CordinatorDetail now = null;
			String tag = "";
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if (tag.equals("Coordinator")) {
						now = new CordinatorDetail();
						cordinates.add(now);
					}
				} else if (event == XmlPullParser.TEXT && now != null) {
					now.set(tag, parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					// Clearing the name after each end tag keeps the whitespace between elements
					// from overwriting the field that was just set.
					tag = "";
				}
			}
		} catch (Exception e) {
			// A parse error stops the walk, and the records added so far are still returned, the
			// last one possibly part-filled.
			e.printStackTrace();
		}
		return cordinates;
	}

	private void set(String tag, String text) {
		if (tag.equals("IsCo1WithHighDesig")) IsCo1WithHighDesig = text;
		else if (tag.equals("Name")) Name = text;
		else if (tag.equals("Desg")) Desg = text;
		else if (tag.equals("Email")) Email = text;
		else if (tag.equals("Address")) Address = text;
		else if (tag.equals("City")) City = text;
		else if (tag.equals("State")) State = text;
		else if (tag.equals("Country")) Country = text;
		else if (tag.equals("Phone")) Phone = text;
		else if (tag.equals("Fax")) Fax = text;
		else if (tag.equals("ImgUrl")) ImgUrl = text;
	}

	public String getIsCo1WithHighDesig() { return IsCo1WithHighDesig; }
	public void setIsCo1WithHighDesig(String isCo1WithHighDesig) { IsCo1WithHighDesig = isCo1WithHighDesig; }
	public String getName() { return Name; }
	public String getDesg() { return Desg; }
	public String getEmail() { return Email; }
	public String getAddress() { return Address; }
	public String getCity() { return City; }
	public String getState() { return State; }
	public String getCountry() { return Country; }
	public String getPhone() { return Phone; }
	public String getFax() { return Fax; }
	public String getImgUrl() { return ImgUrl; }
}
