/*
 * Drives the test-choice screen through its tree list. Before each test, the static tree is
 * cleared by reflection and the activity is rebuilt, and the main looper then runs for 300 ms so
 * delayed work, such as expanding the root, is done before any assertion. The helpers map an
 * element code to its adapter position, scroll that row into view to reach its ViewHolder, click
 * row texts to choose tests, and press start to capture the intent that follows. Clicking a row's
 * icon expands or collapses it; clicking its text chooses it.
 */
package com.evrivio.whichcamefirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evrivio.whichcamefirst.tree.TreeElementI;
import com.evrivio.whichcamefirst.tree.ViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ListTestsActivityTest {

	private ListTestsActivity activity;
	private ListView list;

	// The tree is static: each test starts from a freshly built one, as a new process would
	private static void resetTree() throws Exception {
		// The names must match the static fields exactly; renaming either makes getDeclaredField
		// throw and every test fail in setup.
		for (String name : new String[] {"treeElementsMap", "treeElementsList"}) {
			Field field = WhichCameFirstActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			// The receiver is null because the fields are static.
			field.set(null, null);
		}
	}

	@Before
	public void startList() throws Exception {
		// Without the reset, the tree left expanded or chosen by an earlier test in the same
		// process would leak into this one.
		resetTree();
		activity = Robolectric.buildActivity(ListTestsActivity.class).setup().get();
		list = activity.findViewById(R.id.tests_tree_view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * Scans only the rows the adapter currently holds, so a test under a collapsed category, or an
	 * unknown code, gives -1.
	 */
	private int position(String code) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (code.equals(((TreeElementI) list.getAdapter().getItem(i)).getCode())) {
				return i;
			}
		}
		return -1;
	}

	private ViewHolder row(String code) {
		// A ListView has child views only for visible rows, so the row is scrolled into view and
		// the looper idled for layout first; the child index is then the position minus the first
		// visible position, for example position 9 with first visible 4 gives child 5.
		list.setSelection(position(code));
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewHolder) list.getChildAt(position(code) - list.getFirstVisiblePosition()).getTag();
	}

	private void choose(String... codes) {
		for (String code : codes) {
			row(code).getText().performClick();
		}
		// A single idle after all clicks lets the screen update its buttons once the whole choice
		// is made.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent start() {
		activity.findViewById(R.id.tests_start).performClick();
		// Returns null when the click started nothing, as with an empty choice.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsRootAndCategoriesAndExpandsAndCollapsesACategory() {
		// Eight rows: the root at position 0, then the categories in the order of
		// R.array.categories from position 1.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("Tests", ((TreeElementI) list.getAdapter().getItem(0)).getOutlineTitle());
		String[] categories = activity.getResources().getStringArray(R.array.categories);
		for (int i = 0; i < categories.length; i++) {
			assertEquals(categories[i], i + 1, position(categories[i]));
		}

		row("Kings").getIcon().performClick();
		// Expanding Kings inserts its two tests straight below it: 8 + 2 = 10 rows.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(position("Kings") + 1, position("french_kings"));
		assertEquals(position("Kings") + 2, position("english_kings"));

		row("Kings").getIcon().performClick();
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(-1, position("french_kings"));
	}

	@Test
	public void expandsTheRootOnceTheListIsLaidOutLate() throws Exception {
		resetTree();
		ActivityController<ListTestsActivity> late = Robolectric.buildActivity(ListTestsActivity.class).create();
		ListView lateList = late.get().findViewById(R.id.tests_tree_view);
		lateList.setVisibility(View.GONE);
		late.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		lateList.setVisibility(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(8, lateList.getAdapter().getCount());
	}

	@Test
	public void startSendsTheChosenTestsAndTheirName() {
		// With nothing chosen, start opens no activity and shows a toast instead.
		assertNull(start());
		assertEquals("Choose at least one test", ShadowToast.getTextOfLatestToast());

		row("Kings").getIcon().performClick();
		choose("french_kings", "english_kings");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tests_start).getVisibility());
		Intent intent = start();
		assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(new HashSet<>(Arrays.asList("french_kings", "english_kings")),
				new HashSet<>(Arrays.asList(intent.getStringArrayExtra(WhichCameFirstActivity.CURRENT_TEST_SELECTION))));
		// With two tests of one category chosen, the name sent is the category; with a single test
		// it is that test's code.
		assertEquals("Kings", intent.getStringExtra(WhichCameFirstActivity.CURRENT_TEST_NAME));

		// A test of another category replaces the choice
		row("Presidents").getIcon().performClick();
		choose("american_presidents");
		intent = start();
		assertEquals(Arrays.asList("american_presidents"), Arrays.asList(intent.getStringArrayExtra(WhichCameFirstActivity.CURRENT_TEST_SELECTION)));
		assertEquals("american_presidents", intent.getStringExtra(WhichCameFirstActivity.CURRENT_TEST_NAME));
	}

	@Test
	public void paidTestsShowInactiveAndOfferTheBuyDialog() {
		row("Nobel_Prize_Winners").getIcon().performClick();
		// Grey text marks a paid test that is not yet active.
		assertEquals(0xFF808080, row("nobel_peace").getText().getCurrentTextColor());

		choose("nobel_peace");
		// Choosing a locked test replaces the start button with the buy button.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tests_buy).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tests_start).getVisibility());
		assertNotNull(row("nobel_peace").getText().getBackground());

		activity.findViewById(R.id.tests_buy).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.buy_go).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.evrivio.whichcamefirstpro", market.getDataString());
		// Going to the store also dismisses the dialog.
		assertFalse(dialog.isShowing());

		activity.findViewById(R.id.tests_buy).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.buy_no).performClick();
		assertFalse(dialog.isShowing());
		// Declining only dismisses; no intent is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Buying stays a purchase: the test is still locked
		assertEquals(0xFF808080, row("nobel_physics").getText().getCurrentTextColor());
		// Together with nobel_peace, still chosen from before, these make six locked tests, one
		// over the limit.
		choose("nobel_physics", "nobel_chemistry", "nobel_medicine", "nobel_literature", "nobel_economics");
		activity.findViewById(R.id.tests_buy).performClick();
		assertEquals("Choose at most 5 tests to buy", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the one dismissed earlier, so the over-limit press opened no
		// new one.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void activateUnlocksAPaidTestAndStoresIt() {
		// activate refuses a free test and a test that is already active; it succeeds only once
		// and stores the name as true in TEST_ACTIVE.
		assertFalse(activity.activate("French Kings"));
		assertTrue(activity.activate("Nobel Peace"));
		assertFalse(activity.activate("Nobel Peace"));
		assertTrue(activity.getSharedPreferences("TEST_ACTIVE", 0).getBoolean("Nobel Peace", false));

		row("Nobel_Prize_Winners").getIcon().performClick();
		// After activation the row turns white, while the other paid tests stay grey.
		assertEquals(0xFFFFFFFF, row("nobel_peace").getText().getCurrentTextColor());
		assertEquals(0xFF808080, row("nobel_physics").getText().getCurrentTextColor());
	}
}
