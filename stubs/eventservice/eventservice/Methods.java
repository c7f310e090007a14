// Stand-in for the event's SOAP web service: the methods the app calls, each answering from the
// stand-in's database with the request's values as parameters (see EventService).
package eventservice;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		case "B2BAndroidListOfParticipants":
			return participants(s, in);
		case "AndroidUpdateShortlistedParti":
			s.update("DELETE FROM Shortlist WHERE EventId = ? AND ContactId = ? AND PartiId = ?", in.get("EventId"),
					in.get("ContactId"), in.get("partiId"));
			if ("1".equals(in.get("IsShortlist"))) {
				s.update("INSERT INTO Shortlist VALUES (?, ?, ?)", in.get("EventId"), in.get("ContactId"), in.get("partiId"));
			}
			return in.get("IsShortlist");
		case "AndroidSendSMS":
			s.update("INSERT INTO SentSms (MobileNo, Message) VALUES (?, ?)", in.get("MobileNo"), in.get("msg"));
			return "Yes";
		case "SendMessageListOfParti":
			return String.valueOf(s.update("INSERT INTO Email (EventId, ContactId, Subject, Sender, PostedOn, Message,"
					+ " FileAttachments) SELECT ?, ?, ?, Name, FORMATDATETIME(CURRENT_DATE, 'dd MMM yyyy'), ?, ''"
					+ " FROM Contact WHERE ContactId = ?", in.get("Event"), in.get("Contact"), in.get("subject"),
					in.get("Message"), in.get("EmailByContact")));
		case "B2BAndroidMySchedule":
			return schedule(s, in.get("strEventId"), in.get("ContactId"));
		case "GetAllPageLoadData_AndroidConcurrentEventDetails":
			List<Map<String, String>> sessions = s.rows("SELECT e.ConCurrentEventId, e.EventId, e.Name, e.EDate AS \"Date\","
					+ " e.TimeFrom || '-' || e.TimeTo AS \"Time\", e.Venue, e.TimeFrom AS EventTime_From, e.TimeTo AS EventTime_To,"
					+ " CASE WHEN EXISTS (SELECT 1 FROM tblLinkContactToConcurrentEvent l WHERE l.ConcurrentEventId"
					+ " = e.ConCurrentEventId AND l.ContactId = ?1 AND l.IsLinked = '1') THEN '1' ELSE '0' END AS Checked"
					+ " FROM ConcurrentSession e WHERE e.EventId = ?2 ORDER BY e.Seq, LENGTH(e.TimeFrom), e.TimeFrom",
					in.get("ContactId"), in.get("Event_id"));
			return sessions.isEmpty() ? "" : "<ConcurrentEvents>" + EventService.xml("ConcurrentEvent", sessions)
					+ "</ConcurrentEvents>";
		case "AndroidLinkContactToConcurrentEvent":
			s.update("DELETE FROM tblLinkContactToConcurrentEvent WHERE EventId = ? AND ContactId = ?", in.get("EventId"),
					in.get("ContactId"));
			Matcher values = Pattern.compile("Values\\('([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(in.get("BulkQuery"));
			while (values.find()) {
				s.update("INSERT INTO tblLinkContactToConcurrentEvent VALUES (?, ?, ?, ?)", values.group(1), values.group(2),
						values.group(3), values.group(4));
			}
			return "Yes";
		default:
			String result = Meetings.call(s, method, in);
			result = result != null ? result : Profile.call(s, method, in);
			result = result != null ? result : Messages.call(s, method, in);
			if (result == null) {
				throw new IllegalArgumentException("no such method: " + method);
			}
			return result;
		}
	}

	/** The contact's scheduled meetings by date and time, and the event's meeting dates. */
	private static String schedule(EventService s, String event, String viewer) throws Exception {
		List<Map<String, String>> meetings = s.rows("SELECT m.ProposedDate AS SlDate, l.TimeFrom || '-' || l.TimeTo AS Timing,"
				+ " v.VenueDesc AS Venue, 'Confirmed' AS MeetingStatus, m.Objective AS Agenda, '1' AS AvailableforMeeting,"
				+ " REPLACE(c.Photograph, '~', ?3) AS Image, c.Name || '(' || c.Designation || ')' || c.CompanyName AS RequestBy,"
				+ " c.Mobile, m.Objective AS ObjectiveMeeting FROM Meeting m"
				+ " JOIN Contact c ON c.ContactId = CASE WHEN m.MeetingBy = ?1 THEN m.RequestFor ELSE m.MeetingBy END"
				+ " JOIN Slot l ON l.EventId = m.EventId AND l.SlotId = m.SlotId JOIN Venue v ON v.EventId = m.EventId"
				+ " AND v.VenueId = m.VenueId JOIN MeetingDate d ON d.EventId = m.EventId AND d.MDate = m.ProposedDate"
				+ " WHERE m.EventId = ?2 AND m.Status = 'Accepted' AND ?1 IN (m.MeetingBy, m.RequestFor) ORDER BY d.Seq, l.TimeFrom",
				viewer, event, s.base);
		return meetings.isEmpty() ? "" : "<Schedule>" + EventService.xml("MeetingSchedule", meetings)
				+ "<ProposedDates><PDates>" + EventService.xml("PDate", s.rows("SELECT MDate AS ProposedDate FROM MeetingDate"
						+ " WHERE EventId = ? ORDER BY Seq", event)) + "</PDates></ProposedDates></Schedule>";
	}

	/** The event's participants that the filters select, a page at a time, as the viewer sees them. */
	private static String participants(EventService s, Map<String, String> in) throws Exception {
		String event = in.get("strEventId"), viewer = in.get("contactid");
		String from = " FROM Registration r JOIN Contact c ON c.ContactId = r.ContactId JOIN Country n ON n.Id = c.CountryId"
				+ " JOIN Sector t ON t.Id = c.SectorId WHERE r.EventId = ?1 AND (r.PartiList = '1' OR c.ContactId = ?2)"
				+ " AND (?3 = '' OR LOWER(c.Name) LIKE LOWER('%' || ?3 || '%'))"
				+ " AND (?4 = '' OR LOWER(c.CompanyName) LIKE LOWER('%' || ?4 || '%')) AND (?5 = '' OR c.SectorId = ?5)"
				+ " AND (?6 = '' OR c.CountryId = ?6) AND (?7 <> '1' OR EXISTS (SELECT 1 FROM Shortlist l"
				+ " WHERE l.EventId = ?1 AND l.ContactId = ?2 AND l.PartiId = c.ContactId))";
		Object[] filters = { event, viewer, in.get("Name"), in.get("Company"), in.get("Sector"), in.get("country"),
				in.get("isshortlisted") };
		int size = Integer.parseInt(in.get("PageSize"));
		int total = Integer.parseInt(s.value("SELECT COUNT(*)" + from, filters));
		if (total == 0) {
			return "";
		}
		List<Map<String, String>> rows = s.rows("SELECT c.ContactId AS contactid, c.Name AS fullname, c.Designation,"
				+ " c.OrganisationType, c.CompanyName, c.City || ', ' || n.Name AS CityCountry, t.SectorName,"
				+ " c.BriefProfile AS OrgProfile, c.BriefWriteUp AS DelegateProfile, r.PaymentStatus, c.Photograph AS photograph,"
				+ " c.Mobile AS MobileNo, c.Email, r.MeetingObjective, r.B2Bmeet AS AvailableforMeeting,"
				+ " CASE WHEN EXISTS (SELECT 1 FROM Shortlist l WHERE l.EventId = ?1 AND l.ContactId = ?2"
				+ " AND l.PartiId = c.ContactId) THEN '1' ELSE '0' END AS IsShortList" + from
				+ " ORDER BY c.Name LIMIT " + size + " OFFSET " + (Integer.parseInt(in.get("pageindex")) - 1) * size, filters);
		Meetings.asSeenBy(s, event, viewer, rows);
		Map<String, String> head = s.rows("SELECT EnableEmailnMeetingReq, Status FROM Event WHERE EventId = ?", event).get(0);
		return "<Data><EnableEmailnMeetingReq>" + head.get("EnableEmailnMeetingReq") + "</EnableEmailnMeetingReq><Status>"
				+ head.get("Status") + "</Status><ListOfParticipants><PageCount>" + ((total + size - 1) / size)
				+ "</PageCount>" + EventService.xml("ListOfParticipant", rows) + "</ListOfParticipants><Sectors>"
				+ EventService.xml("Sector", s.rows("SELECT Id, SectorName FROM Sector ORDER BY SectorName"))
				+ "</Sectors><Countries>" + EventService.xml("Country", s.rows("SELECT Id, Name FROM Country ORDER BY Name"))
				+ "</Countries></Data>";
	}
}
