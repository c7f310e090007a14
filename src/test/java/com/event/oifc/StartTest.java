/*
 * Robolectric tests that drive the app's screens from the outside. They type into LogActivity and
 * click its button, open MyEventsMenu and EventCoordinator through ServiceRule.start, click
 * entries of the menu's expandable list, and read texts, toasts, preferences and the next started
 * activity. Each step that depends on a service reply waits with waitFor for a condition before
 * asserting. The tests share static state in GlobalClass (ContactId, CurrentActivity, DeviceId),
 * so each test sets the contact and event it needs with ServiceRule.signedIn or those fields
 * before starting a screen.
 */
package com.event.oifc;

import static com.event.oifc.ServiceRule.text;
import static com.event.oifc.ServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public ServiceRule rule = new ServiceRule();

	/**
	 * Builds a fresh LogActivity through its whole lifecycle, fills both fields and clicks. It
	 * returns at once, so each caller waits itself for finishing or for a toast.
	 */
	private LogActivity login(String user, String password) {
		LogActivity log = Robolectric.setupActivity(LogActivity.class);
		((EditText) log.findViewById(R.id.txtuser)).setText(user);
		((EditText) log.findViewById(R.id.txtpass)).setText(password);
		log.findViewById(R.id.btnlogin).performClick();
		return log;
	}

	/**
	 * The menu's groups differ by the event's B2B feature, so the list is read only after
	 * B2BFeature has been set.
	 */
	private MyEventsMenu menu() {
		MyEventsMenu menu = ServiceRule.start(MyEventsMenu.class, null);
		waitFor(() -> menu.B2BFeature != null);
		return menu;
	}

	@Test
	public void signInOpensTheMenuWithTheEventTitle() {
		LogActivity log = login("asha", "asha123");
		// The next started activity is read only once the screen is finishing, after the sign-in
		// reply has been handled.
		waitFor(log::isFinishing);
		Intent next = shadowOf(log).getNextStartedActivity();
		assertEquals(MyEventsMenu.class.getName(), next.getComponent().getClassName());
		assertEquals("C000000042", PreferenceManager.getDefaultSharedPreferences(log).getString("ContactId", ""));
		assertEquals("C000000042", GlobalClass.ContactId);

		MyEventsMenu menu = menu();
		assertEquals("Global Trade Expo 2027", text(menu, R.id.title));

		// A sign-in asked for by the participation status returns there, and only that once.
		GlobalClass.CurrentActivity = "ParticipationDetails";
		// CurrentActivity is set once and not reset inside the loop. The second pass expects
		// MyEventsMenu, so it holds only if the first sign-in cleared the redirect. The array
		// order matters.
		for (Class<?> screen : new Class<?>[] { ParticipationDetailsActivity.class, MyEventsMenu.class }) {
			LogActivity again = login("asha", "asha123");
			waitFor(again::isFinishing);
			assertEquals(screen.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void emptyFieldOrWrongPasswordStoresNothing() {
		// The empty password gives its toast without waiting, unlike the wrong password below,
		// whose toast is polled for.
		login("asha", "");
		assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());

		LogActivity log = login("asha", "wrong");
		waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(log).getNextStartedActivity());
		// An absent key and a stored empty id both read as "" here, so this checks that no contact
		// id was stored.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(log).getString("ContactId", ""));
	}

	@Test
	public void menuFollowsTheEventsB2BFeature() {
		ServiceRule.signedIn("C000000042", "XE000000014");
		ExpandableListAdapter full = ((ExpandableListView) menu().findViewById(R.id.expandableListView1)).getExpandableListAdapter();
		assertEquals(4, full.getGroupCount());
		// Group 2, child 6 exists only in the four-group menu.
		assertEquals("Meetings Cancelled", full.getChild(2, 6));

		ServiceRule.signedIn("C000000093", "XE000000015");
		ExpandableListAdapter reduced = ((ExpandableListView) menu().findViewById(R.id.expandableListView1)).getExpandableListAdapter();
		assertEquals(3, reduced.getGroupCount());
		assertEquals("My Participation Status", reduced.getChild(2, 0));

		// An event the service doesn't know has neither flag nor title: the reduced menu, whose entries open.
		ServiceRule.signedIn("C000000093", "XE000000099");
		MyEventsMenu unknown = menu();
		ExpandableListView list = (ExpandableListView) unknown.findViewById(R.id.expandableListView1);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// A child row gets a flat list position only while its group is expanded, so the group is
		// expanded before the click.
		list.expandGroup(0);
		shadowOf(list).performItemClick(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
		assertEquals(DisplayGovtProjectActivity.class.getName(),
				shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eventCoordinatorsShowsBothCoordinators() {
		ServiceRule.signedIn("C000000042", "XE000000014");
		MyEventsMenu menu = menu();
		ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.expandableListView1);
		list.expandGroup(1);
		// Child 2 of group 1 is the coordinators entry. The intent it starts is passed on
		// unchanged to EventCoordinator.
		shadowOf(list).performItemClick(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		EventCoordinator coordinators = ServiceRule.start(EventCoordinator.class, intent);
		// Each coordinator's name, designation and e-mail are joined by newlines, and the phone
		// number is prefixed with "Phone :".
		assertEquals("Meera Iyer\nDirector\nmeera@expo.example", text(coordinators, R.id.name1));
		assertEquals("Phone :033-5550101", text(coordinators, R.id.phone1));
		assertEquals("Tom Becker\nDeputy Director\ntom@expo.example", text(coordinators, R.id.name2));
		assertEquals("Phone :011-5550201", text(coordinators, R.id.phone2));
	}

	@Test
	public void errorReportsReachTheService() {
		ServiceRule.signedIn("C000000042", "XE000000014");
		GlobalClass.DeviceId = "device1";
		new ErrorHandler().showError("boom", "doInBackground", "MyTask");
		String report = "<ContactId>C000000042</ContactId><DeviceId>device1</DeviceId><ExceptionDetail>boom</ExceptionDetail>"
				+ "<MethodName>doInBackground</MethodName><ClassName>MyTask</ClassName>";
		// The report's fields appear in this order: contact, device, detail, method, class. The
		// row may be written after showError returns, so the count is polled until exactly one
		// matching row exists.
		waitFor(() -> rule.count("SELECT COUNT(*) FROM ExceptionLog WHERE DeviceType = ? AND Report = ?", "Android", report) == 1);
	}
}
