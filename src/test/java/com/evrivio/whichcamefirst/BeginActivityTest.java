/*
 * Checks the app's entry path through the manifest rather than by naming the class: it resolves
 * the MAIN/LAUNCHER intent within this package, builds whatever activity it names, and clicks the
 * start screen's buttons in turn. After each click, the intent the shadow recorded is read; the
 * exit button is clicked last because it finishes the activity.
 */
package com.evrivio.whichcamefirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would: the MAIN / LAUNCHER intent of the manifest, then each
 * button of the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BeginActivityTest {

	@Test
	public void launcherStartsTheStartScreenAndEachButtonDoesItsJob() throws Exception {
		// setPackage limits resolution to this app, so another installed launcher activity cannot
		// be matched.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(BeginActivity.class.getName(), info.activityInfo.name);

		// The class under test comes from the resolved name, so the test runs the activity the
		// manifest really declares.
		Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() runs create, start, resume and visible, so the buttons are laid out and
		// clickable.
		Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

		activity.findViewById(R.id.begin_play_button).performClick();
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// intent from its own click.
		assertEquals(ListTestsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.begin_about_button).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.begin_facebook_button).performClick();
		// This button starts a plain VIEW intent for a web address instead of an app component.
		Intent facebook = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("https://www.facebook.com/examplepage", facebook.getDataString());

		activity.findViewById(R.id.begin_exit_button).performClick();
		// Exit must be clicked last; after it the activity is finishing.
		assertTrue(activity.isFinishing());
	}
}
