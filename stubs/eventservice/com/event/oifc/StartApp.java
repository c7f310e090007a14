// Stand-in for the device that hosts the app: starts the event service stand-in, points URLS at it,
// launches an activity under Robolectric (the manifest's launcher, LogActivity, unless
// -Dactivity=Name is given), prints the texts on its screen and saves a picture of it in
// target/screen.png. With -Duser=NAME -Dpassword=WORD it signs in on LogActivity and shows the
// screen that opens. Run it with: mvn -B -q test -Dtest=StartApp
package com.event.oifc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import eventservice.EventService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		EventService service = new EventService();
		service.pointUrls(URLS.class);
		Class<? extends Activity> type = Class.forName("com.event.oifc." + System.getProperty("activity", "LogActivity"))
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().visible().get();
		if (activity instanceof LogActivity && System.getProperty("user") != null) {
			((TextView) activity.findViewById(R.id.txtuser)).setText(System.getProperty("user"));
			((TextView) activity.findViewById(R.id.txtpass)).setText(System.getProperty("password"));
			activity.findViewById(R.id.btnlogin).performClick();
			Activity log = activity;
			ServiceRule.waitFor(log::isFinishing);
			activity = Robolectric.buildActivity(Class.forName(Shadows.shadowOf(log).getNextStartedActivity()
					.getComponent().getClassName()).asSubclass(Activity.class)).setup().visible().get();
		}
		Thread.sleep(2000);
		ServiceRule.waitFor(() -> true);
		print(activity.getWindow().getDecorView());
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		service.stop();
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
