/*
 * Holds the service addresses that the screens' SOAP tasks and image loading use, with one static
 * string per feature. Most point to the same androidservices service, written in different letter
 * case and with either a single or a doubled slash after the host. LOGIN and MYEVENTMENU use a
 * separate EventApp service, and ERRORHANDLER uses a tracker service on a test subdomain. The
 * fields are package-private, static and not final, so classes in the package read them when they
 * use them and could reassign them.
 */
package com.event.oifc;

public class URLS {
	
	 static String B2BGOVERMENTPROJECTDETAILS = "https://www.services-host.example/androidservices/androidservices.asmx"; 
	 static String CHANGESVISIBLITY = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 static String CONCRENTEVENT = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 /**
	  * A base for media files; unlike the service endpoints, it ends with a slash.
	  */
	 static String IMAGES = "https://www.media-host.example/"; 
	 static String CONTACTPROFILE = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 static String CONTACTPROFILE_FILE = "https://www.media-host.example/Upload_file.aspx"; 
	 /**
	  * The full path to a single image file, not a base address.
	  */
	 static String CONTACTPROFILE_PICTURE = "https://www.MEDIA-HOST.example/ContactImages/NoImage.gif"; 
	 static String DISPALGOVERMENTPROJECT = "https://www.services-host.example//AndroidServices/AndroidServices.asmx"; 
	 static String EDITPROFILENCOMPANY = "https://www.services-host.example//AndroidServices/AndroidServices.asmx"; 
	 static String EVENTMESSAGES = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 static String ERRORHANDLER = "https://test.services-host.example//iPadServices/WSOnlineTracker.asmx"; 
	 static String EVENTRESOURCELIST = "https://www.services-host.example/androidservices/androidservices.asmx"; 
	 static String LISTOFPARTICIPANT = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 static String LISTVIEWADAPTERFORPARTICIPANTS = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 static String LOGIN = "https://www.services-host.example//EventApp/EventApp.asmx"; 
	 static String MEETINGCANCEL = "https://www.services-host.example/androidservices/androidservices.asmx"; 
	 static String MEETINGOBJECTIVE = "https://www.services-host.example//AndroidServices/AndroidServices.asmx"; 
	 static String MEETINGREQUEST = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 static String MEETINGREQUESTRECEIVED = "https://www.services-host.example/androidservices/androidservices.asmx"; 
	 static String MEETINGREQUESTSENT = "https://www.services-host.example/androidservices/androidservices.asmx"; 
	 static String MYEVENTMENU = "https://www.services-host.example//EventApp/EventApp.asmx"; 
	 static String MYMEETINGSHEDULE = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 static String MYMEETINGSTATUS = "https://www.services-host.example/androidservices/androidservices.asmx"; 
	 static String PARTICIPANTSDETAIL = "https://www.services-host.example//AndroidServices/AndroidServices.asmx"; 
	 static String REQUESTFORMEETING = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 /**
	  * Read by ScheduledMeetingActivity.MyTask when the task is created.
	  */
	 static String SCHEDULEDMEETING = "https://www.services-host.example/androidservices/androidservices.asmx"; 
	 /**
	  * Read by SendMessageActivity.MyTask when the task is created.
	  */
	 static String SENDMESSAGE = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	 static String SMSLIST = "https://www.services-host.example//androidServices/androidServices.asmx"; 
	
}
