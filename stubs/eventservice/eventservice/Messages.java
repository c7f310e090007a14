// Stand-in for the event's SOAP web service: e-mail and SMS messages, event resources and project
// proposals (see EventService). Attachments are files on the stand-in's own media host.
package eventservice;

import java.util.List;
import java.util.Map;

class Messages {

	static String call(EventService s, String method, Map<String, String> in) throws Exception {
		switch (method) {
		case "B2BAndroidEmailMessage":
			return dataSet("EmailMessages", s.rows("SELECT m.Subject, m.Sender, m.PostedOn, m.Message, CASE WHEN"
					+ " m.FileAttachments = '' THEN '' ELSE ?1 || m.FileAttachments END AS FileAttachments, c.Name AS ContactName"
					+ " FROM Email m JOIN Contact c ON c.ContactId = m.ContactId WHERE m.EventId = ?2 AND m.ContactId = ?3"
					+ " ORDER BY m.Id", s.base, in.get("strEventId"), in.get("ContactId")));
		case "B2BAndroidSMSMessage":
			return dataSet("Messages", s.rows("SELECT Message, Sender, PostedOn FROM SmsNotice WHERE EventId = ? ORDER BY Id",
					in.get("strEventId")));
		case "EventResources":
			List<Map<String, String>> resources = s.rows("SELECT r.Id AS KMResourceid, r.KMResourceType, r.Title,"
					+ " r.Description, r.Keywords, r.Sectors AS sectors, e.Title AS EventName, e.EventId AS event, '' AS img,"
					+ " CASE WHEN r.Attachment = '' THEN '' ELSE ?1 || r.Attachment END AS Attachment, CASE WHEN r.Video = ''"
					+ " THEN '' ELSE 'src=\"' || ?1 || r.Video || '\"' END AS VedioEmbeddedCode FROM Resource r"
					+ " JOIN Event e ON e.EventId = r.EventId WHERE r.EventId = ?2 ORDER BY r.Id", s.base, in.get("EventId"));
			return resources.isEmpty() ? "" : "<Resources>" + EventService.xml("Resource", resources) + "</Resources>";
		case "AndroidGovProjectDetail":
			String on = in.get("strSearchOn"), search = in.get("strSearch");
			List<Map<String, String>> projects = s.rows("SELECT p.ProjectId, p.Title, c.CompanyName FROM Project p"
					+ " JOIN Contact c ON c.ContactId = p.ContactId WHERE p.EventId = ?1 AND (?2 <> 'title'"
					+ " OR LOWER(p.Title) LIKE LOWER('%' || ?3 || '%')) AND (?2 <> 'sectors' OR p.SectorId = ?3)"
					+ " ORDER BY p.ProjectId", in.get("EventId"), on, search);
			return projects.isEmpty() ? "" : "<GovtProjects><ProjectSectors>" + EventService.xml("ProjectSector",
					s.rows("SELECT Id AS sector_id, SectorName FROM Sector ORDER BY SectorName")) + "</ProjectSectors><Projects>"
					+ EventService.xml("Project", projects) + "</Projects> <Events></Events></GovtProjects>";
		case "GetAllPageLoadData_AndroidB2BViewGovtProject":
			String event = in.get("EventId"), viewer = in.get("ContactId");
			List<Map<String, String>> owner = s.rows("SELECT c.ContactId AS contactid, c.Name, c.Designation, c.CompanyName,"
					+ " c.City || ', ' || n.Name AS CityCountry, t.SectorName, c.BriefProfile AS OrgProfile, c.BriefWriteUp,"
					+ " r.MeetingObjective, c.Photograph AS photograph, r.PaymentStatus, e.Status FROM Project p"
					+ " JOIN Contact c ON c.ContactId = p.ContactId JOIN Country n ON n.Id = c.CountryId"
					+ " JOIN Sector t ON t.Id = c.SectorId JOIN Registration r ON r.ContactId = c.ContactId AND r.EventId = p.EventId"
					+ " JOIN Event e ON e.EventId = p.EventId WHERE p.ProjectId = ? AND p.EventId = ?", in.get("ProjectId"), event);
			Meetings.asSeenBy(s, event, viewer, owner);
			return "<Projects>" + EventService.xml("Project", s.rows("SELECT p.Title, p.BriefDesc, t.SectorName AS Sectors,"
					+ " CASE WHEN p.Attachments = '' THEN '' ELSE ? || p.Attachments END AS Attachments FROM Project p"
					+ " JOIN Sector t ON t.Id = p.SectorId WHERE p.ProjectId = ?", s.base, in.get("ProjectId")))
					+ "</Projects><Participants>" + EventService.xml("Participant", owner) + "</Participants>";
		default:
			return null;
		}
	}

	private static String dataSet(String tag, List<Map<String, String>> rows) {
		return rows.isEmpty() ? "" : "<NewDataSet>" + EventService.xml(tag, rows) + "</NewDataSet>";
	}
}
