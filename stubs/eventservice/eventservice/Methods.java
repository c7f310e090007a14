// Stand-in for the event's SOAP web service: the methods the app calls, each answering from the
// stand-in's database with the request's values as parameters (see EventService).
package eventservice;

import java.util.List;
import java.util.Map;

class Methods {

	static String call(EventService s, String method, Map<String, String> in) throws Exception {
		switch (method) {
		case "AndroidLogin": {
			List<Map<String, String>> contact = s.rows("SELECT c.ContactId, r.EventId FROM Contact c JOIN Registration r"
					+ " ON r.ContactId = c.ContactId WHERE c.UserName = ? AND c.Password = ? ORDER BY r.EventId",
					in.get("UserName"), in.get("Password"));
			return contact.isEmpty() ? "" : EventService.xml("Login", contact.subList(0, 1));
		}
		case "GetEventAppBannerDetail":
			return "<EventDetail>" + EventService.xml("Event",
					s.rows("SELECT Title, B2BFeature FROM Event WHERE EventId = ?", in.get("eventid")))
					+ "<Coordinators>" + EventService.xml("Coordinator", s.rows("SELECT IsCo1WithHighDesig, Name, Desg,"
							+ " Email, Address, City, State, Country, Phone, Fax, CAST(? AS VARCHAR) || ImgUrl AS ImgUrl FROM Coordinator"
							+ " WHERE EventId = ? ORDER BY Seq", s.base, in.get("eventid")))
					+ "</Coordinators></EventDetail>";
		case "WriteException":
			return String.valueOf(s.update("INSERT INTO ExceptionLog (DeviceType, Report) VALUES (?, ?)",
					in.get("DeviceType"), in.get("Exception")));
		default:
			throw new IllegalArgumentException("no such method: " + method);
		}
	}
}
