// Stand-in for the event's SOAP web service: the meeting requests between two contacts, as the
// participant lists and the meeting screens show them (see EventService).
package eventservice;

import java.util.List;
import java.util.Map;

class Meetings {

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
