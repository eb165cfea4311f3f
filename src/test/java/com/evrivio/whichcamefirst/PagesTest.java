/*
 * Checks the about and high-score screens, whose HTML is read from the last loadDataWithBaseURL
 * call on their WebView. Each test asserts that every ${...} placeholder was filled, checks the
 * generated markup, and then presses back, which must finish the activity. The high-score test
 * writes scores into TEST_SCORES before the activity starts, because the table is built when the
 * activity is created.
 */
package com.evrivio.whichcamefirst;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about page and the high-score table, each an HTML template filled and shown in a WebView. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private static String page(Activity activity, int webViewId) {
		// Yields the page only if it was loaded through loadDataWithBaseURL; otherwise the shadow
		// has no data to return.
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aboutPageHasItsFontSizesAndBackReturns() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String html = page(about, R.id.about_view);
		assertTrue(html.contains("font-size: 12px"));
		assertTrue(html.contains("font-size: 14px"));
		// Any remaining ${ means a template placeholder was left unreplaced.
		assertFalse(html.contains("${"));

		about.findViewById(R.id.about_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void highscoreTableHasARowPerTestAndAHeadingPerCategory() {
		RuntimeEnvironment.getApplication().getSharedPreferences("TEST_SCORES", 0).edit()
				.putInt("Wars", 7).putInt("french_kings", 12).commit();
		Activity highscores = Robolectric.buildActivity(HighscoreActivity.class).setup().get();
		String html = page(highscores, R.id.highscore_webview);
		assertTrue(html.contains("<tr><td class=\"testNameActive\">Wars</td><td class=\"testScoreActive\">7 pts</td></tr>"));
		// A category with several tests gets a heading row and then one row per test under its
		// display name; a test with no stored score shows 0 pts.
		assertTrue(html.contains("<tr><td class=\"testType\" colspan=\"2\">Kings</td></tr>"
				+ "<tr><td class=\"testNameActive\">French Kings</td><td class=\"testScoreActive\">12 pts</td></tr>"
				+ "<tr><td class=\"testNameActive\">English Kings</td><td class=\"testScoreActive\">0 pts</td></tr>"));
		assertTrue(html.contains("<tr><td class=\"testNameActive\">Nobel Peace</td><td class=\"testScoreActive\">0 pts</td></tr>"));
		assertFalse(html.contains("${"));
		// No ':pay' marker from the test data may leak into the page.
		assertFalse(html.contains(":pay"));

		highscores.findViewById(R.id.highscores_back).performClick();
		assertTrue(highscores.isFinishing());
	}
}
