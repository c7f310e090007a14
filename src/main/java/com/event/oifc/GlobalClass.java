package com.event.oifc;

/**
 * Values shared by every screen: the signed-in contact, the device, the screen that asked for the
 * sign-in, and the date selected on My Schedule.
 */
public class GlobalClass {
	public static String ContactId = "";
	public static String DeviceId = "";
	public static String CurrentActivity = "";
	public static int SelectedIndex = 0;
}
