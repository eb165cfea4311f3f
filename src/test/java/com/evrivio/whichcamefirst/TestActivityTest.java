/*
 * Plays rounds of the which-came-first game by reading the activity's questions array to find
 * which shown event started earlier and tapping right or wrong on purpose. Each question entry
 * holds a year range at index 0 and the event text at index 1; answer() compares the start years
 * of the two buttons, taps, and then runs the looper for 100 ms so the feedback and the next
 * question appear. The tests cover scoring, the five credits, ending the round, and how
 * TestFactory loads question files.
 */
package com.evrivio.whichcamefirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrivio.whichcamefirst.utils.TestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	private ActivityController<TestActivity> controller;
	private TestActivity activity;

	/** Starts a round with the extras that ListTestsActivity sends. */
	private void startRound(String name, String... selection) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
				.putExtra(WhichCameFirstActivity.CURRENT_TEST_SELECTION, selection)
				.putExtra(WhichCameFirstActivity.CURRENT_TEST_NAME, name);
		controller = Robolectric.buildActivity(TestActivity.class, intent).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Parses the year before the dash of the matching question, for example '1643-1715' gives
	 * 1643.
	 */
	private int startYear(int optionId) {
		for (String[] question : activity.questions) {
			if (question[1].equals(text(optionId))) {
				return Integer.parseInt(question[0].split("-")[0]);
			}
		}
		throw new AssertionError("no question for " + text(optionId));
	}

	/** Taps the option whose event came first, or the other one, and lets the feedback run. */
	private void answer(boolean right) {
		// The earlier start year is the right answer; this only works when the two years differ,
		// which the kings test asserts.
		boolean firstIsRight = startYear(R.id.test_option1_button) < startYear(R.id.test_option2_button);
		activity.findViewById(firstIsRight == right ? R.id.test_option1_button : R.id.test_option2_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void aRoundScoresAnswersAndEndsAtZeroCredits() {
		startRound("Inventions", "Inventions");
		// A round starts with five credits and a score of zero.
		assertEquals("5", text(R.id.test_credits));
		assertEquals("0", text(R.id.test_score));

		answer(true);
		assertEquals("1", text(R.id.test_score));
		// A right answer raises the score and costs no credit.
		assertEquals("5", text(R.id.test_credits));
		// The next question shows its events without the years
		assertFalse(text(R.id.test_option1_button).matches("(?s).*\\d.*"));

		answer(false);
		// A wrong answer costs one credit.
		assertEquals("4", text(R.id.test_credits));
		// With no answer for about ten seconds, another credit is lost (4 to 3) and the score
		// stays the same.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
		assertEquals("3", text(R.id.test_credits));
		assertEquals("1", text(R.id.test_score));

		answer(false);
		answer(false);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.test_option1_button).getVisibility());
		answer(false);
		// The fifth wrong answer brings credits to zero, which hides the options and shows the end
		// screen.
		assertEquals(View.GONE, activity.findViewById(R.id.test_option1_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.test_share).getVisibility());
		assertEquals("New highscore!", text(R.id.test_ended));
		assertEquals("Score: 1", text(R.id.test_score_ended));
		// A score of 1 beats an empty record, so it is saved as the highscore.
		assertEquals(1, activity.getHighscore("Inventions"));

		activity.findViewById(R.id.test_share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("scored 1 points in Inventions"));
		activity.findViewById(R.id.test_highscores).performClick();
		assertEquals(HighscoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Restart: a lower score is not saved
		activity.findViewById(R.id.test_restart).performClick();
		assertEquals("5", text(R.id.test_credits));
		assertEquals("0", text(R.id.test_score));
		assertEquals(View.GONE, activity.findViewById(R.id.test_ended).getVisibility());
		for (int i = 0; i < 5; i++) {
			answer(false);
		}
		assertEquals("Game over", text(R.id.test_ended));
		assertEquals("Score: 0", text(R.id.test_score_ended));
		// The restarted round ends at 0, below the stored 1, so the highscore is left unchanged.
		assertEquals(1, activity.getHighscore("Inventions"));

		// Takes the activity through pause, stop and destroy, so its teardown code also runs.
		controller.pause().stop().destroy();
	}

	@Test
	public void kingsReignsAreComparedByTheirStartYear() {
		startRound("french_kings", "french_kings");
		for (int i = 0; i < 8; i++) {
			// Equal start years would leave the question with no right answer.
			assertTrue(text(R.id.test_option1_button), startYear(R.id.test_option1_button) != startYear(R.id.test_option2_button));
			answer(true);
		}
		// Eight right answers give score 8 and leave all five credits.
		assertEquals("8", text(R.id.test_score));
		assertEquals("5", text(R.id.test_credits));
	}

	@Test
	public void testFactoryReadsEveryFileOrNothing() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		List<String[]> french = TestFactory.createTest(resources, new String[] {"french_kings"});
		// A test can be named by its code or by its display name; files are read in the given
		// order and their entries joined.
		List<String[]> both = TestFactory.createTest(resources, new String[] {"french_kings", "English Kings"});
		assertEquals(13, french.size());
		// The 15 English entries follow the 13 French ones, so index 13 is the first English
		// reign.
		assertEquals(13 + 15, both.size());
		assertEquals("1643-1715", french.get(7)[0]);
		assertEquals("Louis XIV", french.get(7)[1]);
		assertEquals("1066-1087", both.get(13)[0]);

		// One unknown name makes the whole result null instead of a partial list.
		assertNull(TestFactory.createTest(resources, new String[] {"french_kings", "popes"}));

		// Every raw resource opened through this Resources returns the same three lines, so a
		// known test's file comes out too short.
		Resources shortFile = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream("1643#a\n1715#b\n1774#c\n".getBytes());
			}
		};
		assertNull(TestFactory.createTest(shortFile, new String[] {"french_kings"}));
	}
}
