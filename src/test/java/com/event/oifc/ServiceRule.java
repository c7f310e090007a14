package com.event.oifc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import eventservice.EventService;

/** Starts the event service stand-in for a test and points URLS at it. */
public class ServiceRule extends ExternalResource {
	EventService service;

	@Override
	protected void before() throws Throwable {
		service = new EventService();
		service.pointUrls(URLS.class);
		GlobalClass.ContactId = "";
		GlobalClass.CurrentActivity = "";
	}

	@Override
	protected void after() {
		service.stop();
	}

	int count(String sql, Object... values) {
		try {
			return Integer.parseInt(service.value(sql, values));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Makes every call fail as a server-side error does: the service answers with a SOAP fault. */
	void fail() {
		try {
			service.update("DROP ALL OBJECTS");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A device with Wi-Fi and no mobile radio. */
	static void wifiOnly() {
		network(ConnectivityManager.TYPE_MOBILE, null);
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
	}

	/** Opens the screen and waits until its progress bar, or with no bar its progress dialog, is gone. */
	static <T extends Activity> T waited(Class<T> type, Intent intent, int bar) {
		T screen = start(type, intent);
		waitFor(() -> bar != 0 ? !shown(screen.findViewById(bar)) : !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	/** Takes the device off both networks that the screens check. */
	static void offline() {
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			network(type, NetworkInfo.State.DISCONNECTED);
		}
	}

	/** Sets what the device reports for a network type: its state, or null for a radio it lacks. */
	private static void network(int type, NetworkInfo.State state) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(type, state == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
	}

	/** Stores the prefs that LogActivity writes on sign-in. */
	static void signedIn(String contactId, String eventId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ContactId", contactId).putString("EventId", eventId).putString("DeviceId", "device1")
				.putString("Eventtitle", "Global Trade Expo 2027").commit();
		GlobalClass.ContactId = contactId;
	}

	/** Runs the main looper until the condition holds, as the service replies arrive. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
