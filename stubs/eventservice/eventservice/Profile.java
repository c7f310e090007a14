// Stand-in for the event's SOAP web service: the signed-in contact's profile, photo, meeting
// objective, visibility and participation status (see EventService).
package eventservice;

import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

class Profile {

	static String call(EventService s, String method, Map<String, String> in) throws Exception {
		String contact = in.get("ContactId"), event = in.get("strEventId");
		switch (method) {
		case "B2BAndroidDisplayProfile":
			return EventService.xml("Profile", s.rows("SELECT r.MemberId, c.Name AS ContactName, c.Designation, c.CompanyName,"
					+ " c.Photograph AS photograph, c.BriefWriteUp, c.BriefProfile, r.MeetingObjective, e.Title AS EventTitle"
					+ " FROM Contact c JOIN Registration r ON r.ContactId = c.ContactId JOIN Event e ON e.EventId = r.EventId"
					+ " WHERE c.ContactId = ? AND r.EventId = ?", contact, event));
		case "B2BAndroidEditProfile":
			String file = in.get("FileName");
			s.update("UPDATE Contact SET BriefWriteUp = ?, BriefProfile = ?, Photograph = ? WHERE ContactId = ?",
					in.get("PersonProfile"), in.get("CompanyProfile"), "~/ContactImages/"
							+ (file.equals("NoImage.gif") ? file : contact + "_" + file), contact);
			s.update("UPDATE Registration SET MeetingObjective = ? WHERE ContactId = ? AND EventId = ?", in.get("B2Bmeet"),
					contact, event);
			return "Successful";
		case "UploadImage":
			Files.write(s.media.resolve("ContactImages").resolve(in.get("filename")),
					Base64.getMimeDecoder().decode(in.get("base64String")));
			return "Successful";
		case "UpdateMyProfileCompanyProfile":
			return s.update("UPDATE Contact SET " + (in.get("Callfor").equals("Profile") ? "BriefWriteUp" : "BriefProfile")
					+ " = ? WHERE ContactId = ?", in.get("Profile"), contact.substring(1)) == 1 ? "Yes" : "No";
		case "GetMeetingObjective":
			return EventService.xml("Objective", s.rows("SELECT c.Name AS ContactName, r.MeetingObjective FROM Contact c"
					+ " JOIN Registration r ON r.ContactId = c.ContactId WHERE c.ContactId = ? AND r.EventId = ?",
					in.get("strContactId"), event));
		case "SetMeetingObjective":
			return String.valueOf(s.update("UPDATE Registration SET MeetingObjective = ? WHERE ContactId = ? AND EventId = ?",
					in.get("strMeetingObjective"), in.get("strContactId"), event) == 1);
		case "B2BAndroidShowVisibility":
			return EventService.xml("Visibility", s.rows("SELECT e.Title, c.Name AS ContactName,"
					+ " r.PartiList AS ShowHideNameInParticipant, r.B2Bmeet AS AddAvailableforMeeting FROM Contact c"
					+ " JOIN Registration r ON r.ContactId = c.ContactId JOIN Event e ON e.EventId = r.EventId"
					+ " WHERE c.ContactId = ? AND r.EventId = ?", contact, event));
		case "B2BAndroidChangeVisibility":
			return s.update("UPDATE Registration SET PartiList = ?, B2Bmeet = ? WHERE ContactId = ? AND EventId = ?",
					in.get("PartiList"), in.get("B2Bmeet"), contact, event) == 1 ? "Yes" : "No";
		case "B2BAndroidParticipationStatus":
			return EventService.xml("Participation", s.rows("SELECT ParticipantType AS ParticipantTypeText, PaymentStatus AS"
					+ " paymentstatus, Amount AS amount, PayMode AS cc_chq_no, Bank AS CC_Type_Bank, ChqDate AS chqdate"
					+ " FROM Registration WHERE ContactId = ? AND EventId = ?", contact, in.get("EventId")));
		default:
			return null;
		}
	}
}
