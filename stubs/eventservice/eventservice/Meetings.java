// Stand-in for the event's SOAP web service: the meeting requests between two contacts, as the
// participant lists and the meeting screens show them (see EventService).
package eventservice;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Meetings {

	/** Which meetings each list shows to the viewer (?1), by the list's name in B2bMymeetingStatus. */
	static final Map<String, String> LISTS = new LinkedHashMap<String, String>();
	static {
		LISTS.put("Schedule", "m.Status = 'Accepted' AND ?1 IN (m.MeetingBy, m.RequestFor)");
		LISTS.put("Receive", "m.Status = 'Pending' AND m.RequestFor = ?1");
		LISTS.put("Send", "m.Status = 'Pending' AND m.MeetingBy = ?1");
		LISTS.put("Cancel", "m.Status IN ('Declined', 'Cancelled') AND ?1 IN (m.MeetingBy, m.RequestFor)");
	}

	/** Pending and accepted meetings hold their date and slot for both contacts, and their table. */
	private static final String TAKEN = "SELECT 1 FROM Meeting m WHERE m.EventId = ?1 AND m.Status IN ('Pending', 'Accepted')"
			+ " AND m.ProposedDate = ?2";

	static String call(EventService s, String method, Map<String, String> in) throws Exception {
		String event = in.get("EventId");
		switch (method) {
		case "B2BAndroidFreeMeetingDate":
			return "<EventDates>" + EventService.xml("EventDate", s.rows("SELECT MDate AS \"Date\" FROM MeetingDate"
					+ " WHERE EventId = ? ORDER BY Seq", event)) + "</EventDates>";
		case "B2BAndroidFreeMeetingSlotTime":
			return "<Slots>" + EventService.xml("Slot", s.rows("SELECT SlotId, TimeFrom, TimeTo FROM Slot s WHERE EventId = ?1"
					+ " AND NOT EXISTS (" + TAKEN + " AND m.SlotId = s.SlotId AND (m.MeetingBy IN (?3, ?4)"
					+ " OR m.RequestFor IN (?3, ?4))) ORDER BY TimeFrom", event, in.get("ProposedDate"),
					in.get("RequestTo"), in.get("RequestBy"))) + "</Slots>";
		case "B2BAndroidFreeMeetingVenue":
			return "<Venues>" + EventService.xml("Venue", s.rows("SELECT VenueId, VenueDesc FROM Venue v WHERE EventId = ?1"
					+ " AND NOT EXISTS (" + TAKEN + " AND m.SlotId = ?3 AND m.VenueId = v.VenueId) ORDER BY VenueId", event,
					in.get("ProposedDate"), in.get("SlotId"))) + "</Venues>";
		case "SaveB2BMeetingRequest":
			return save(s, in);
		case "GetMeetingRequestDetailsDisplay":
			List<Map<String, String>> request = s.rows("SELECT c.Name AS RequestBy, c.ContactId AS Contactid, m.ProposedDate,"
					+ " l.TimeFrom || '-' || l.TimeTo AS ProposedTime, v.VenueDesc AS Venue FROM Meeting m"
					+ " JOIN Contact c ON c.ContactId = m.MeetingBy JOIN Slot l ON l.EventId = m.EventId AND l.SlotId = m.SlotId"
					+ " JOIN Venue v ON v.EventId = m.EventId AND v.VenueId = m.VenueId WHERE m.Id = ?",
					id(in.get("MeetingRequestId")));
			return EventService.xml("MeetingRequest", request);
		case "AndroidGetMeetingRequest":
			return list(s, in, "Receive", "fullname");
		case "AndroidGetMeetingSent":
			return list(s, in, "Send", "name");
		case "ScheduledMeetingByMe":
			return list(s, in, "Schedule", "name");
		case "AndroidGetMeetingCancelled":
			return list(s, in, "Cancel", "name");
		case "B2bMymeetingStatus":
			StringBuilder counts = new StringBuilder("<Status>");
			for (Map.Entry<String, String> list : LISTS.entrySet()) {
				counts.append('<').append(list.getKey()).append("><Count>").append(s.value("SELECT COUNT(*) FROM Meeting m"
						+ " WHERE m.EventId = ?2 AND " + list.getValue(), in.get("ContactId"), event))
						.append("</Count></").append(list.getKey()).append('>');
			}
			return counts.append("</Status>").toString();
		default:
			return null;
		}
	}

	/** A meeting request id without the "X" some callers put before it. */
	private static String id(String text) {
		return text.startsWith("X") ? text.substring(1) : text;
	}

	/** Creates a request, or moves one on: accepted, declined, cancelled, rescheduled or sent again. */
	private static String save(EventService s, Map<String, String> in) throws Exception {
		String status = in.get("Status");
		if (status.isEmpty()) {
			s.update("INSERT INTO Meeting (EventId, MeetingBy, RequestFor, ProposedDate, SlotId, VenueId, Objective, Status,"
					+ " Reason) VALUES (?, ?, ?, ?, ?, ?, ?, 'Pending', '')", in.get("EventId"), in.get("MeetingBy"),
					in.get("RequestFor"), in.get("ProposedDate"), in.get("ProposedTime"), in.get("Venue"), in.get("objective"));
		} else if (status.equals("Reschedule") || status.equals("Pending")) {
			s.update("UPDATE Meeting SET MeetingBy = ?, RequestFor = ?, ProposedDate = ?, SlotId = ?, VenueId = ?, Objective = ?,"
					+ " Status = 'Pending', Reason = '' WHERE Id = ?", in.get("MeetingBy"), in.get("RequestFor"),
					in.get("ProposedDate"), in.get("ProposedTime"), in.get("Venue"), in.get("objective"), id(in.get("MeetingReqId")));
		} else {
			s.update("UPDATE Meeting SET Status = ?, Reason = ? WHERE Id = ?", status.equals("Accepted") ? "Accepted"
					: status.equals("Decline") ? "Declined" : "Cancelled", in.get("Reason"), id(in.get("MeetingReqId")));
		}
		return "Yes";
	}

	/** One of the viewer's meeting lists, each meeting with the other contact's details. */
	private static String list(EventService s, Map<String, String> in, String list, String nameTag) throws Exception {
		List<Map<String, String>> rows = s.rows("SELECT m.Id AS Meeting_req_id, c.ContactId AS contactid, c.Name AS " + nameTag
				+ ", c.Designation, c.OrganisationType, c.CompanyName, c.City || ', ' || n.Name AS CityCountry,"
				+ " c.Photograph AS photograph, t.SectorName, c.BriefWriteUp AS BrifWriteUp, c.BriefProfile,"
				+ " c.BriefProfile AS OrgProfile, m.Objective AS MeetingObjective,"
				+ " m.ProposedDate || ', Slot ' || l.TimeFrom || '-' || l.TimeTo AS MeetingOn, v.VenueDesc AS Venue,"
				+ " m.Status AS AcceptStatus, CASE WHEN m.MeetingBy = ?1 THEN 'My' ELSE 'Other' END AS CancelStatus,"
				+ " CASE WHEN EXISTS (SELECT 1 FROM Meeting o WHERE o.Id <> m.Id AND o.EventId = m.EventId AND o.Status = 'Accepted'"
				+ " AND o.ProposedDate = m.ProposedDate AND o.SlotId = m.SlotId AND o.VenueId = m.VenueId) THEN '1' ELSE '0' END"
				+ " AS IsVenueOccupied, ',' AS ConcurrentEvent, '' AS Speakers FROM Meeting m"
				+ " JOIN Contact c ON c.ContactId = CASE WHEN m.MeetingBy = ?1 THEN m.RequestFor ELSE m.MeetingBy END"
				+ " JOIN Country n ON n.Id = c.CountryId JOIN Sector t ON t.Id = c.SectorId"
				+ " JOIN Slot l ON l.EventId = m.EventId AND l.SlotId = m.SlotId"
				+ " JOIN Venue v ON v.EventId = m.EventId AND v.VenueId = m.VenueId"
				+ " WHERE m.EventId = ?2 AND " + LISTS.get(list) + " ORDER BY m.Id", in.get("ContactId"), in.get("EventId"));
		return rows.isEmpty() ? "" : "<Meetings>" + EventService.xml("Meeting", rows) + "</Meetings>";
	}

	/** Adds each contact row's MeetingStatus ("Self" on the viewer's own) and RequestforMeeting for the viewer. */
	static void asSeenBy(EventService s, String event, String viewer, List<Map<String, String>> rows) throws Exception {
		for (Map<String, String> row : rows) {
			String other = row.get("contactid");
			row.put("MeetingStatus", other.equals(viewer) ? "Self" : status(s, event, viewer, other));
			row.put("RequestforMeeting", requestAllowed(s, event, viewer, other));
		}
	}

	/** The latest meeting between the two contacts as the lists word it, or "" when there is none. */
	static String status(EventService s, String event, String viewer, String other) throws Exception {
		List<Map<String, String>> latest = s.rows("SELECT Status FROM Meeting WHERE EventId = ? AND ((MeetingBy = ?"
				+ " AND RequestFor = ?) OR (MeetingBy = ? AND RequestFor = ?)) ORDER BY Id DESC LIMIT 1", event, viewer,
				other, other, viewer);
		if (latest.isEmpty()) {
			return "";
		}
		switch (latest.get(0).get("Status")) {
		case "Pending":
			return "Meeting request sent";
		case "Accepted":
			return "Meeting request accepted";
		case "Declined":
			return "Meeting request declined";
		default:
			return "Meeting request cancelled";
		}
	}

	/** "Yes" when the other contact takes meetings and none is pending or scheduled between the two. */
	static String requestAllowed(EventService s, String event, String viewer, String other) throws Exception {
		return !other.equals(viewer) && "1".equals(s.value("SELECT B2Bmeet FROM Registration WHERE EventId = ? AND ContactId = ?",
				event, other)) && s.rows("SELECT Id FROM Meeting WHERE EventId = ? AND Status IN ('Pending', 'Accepted')"
						+ " AND ((MeetingBy = ? AND RequestFor = ?) OR (MeetingBy = ? AND RequestFor = ?))", event, viewer,
						other, other, viewer).isEmpty() ? "Yes" : "No";
	}
}
