/*
 * Robolectric tests for the options menus of Home and My Deals, and for the rate prompt DOTDRater
 * shows on Home launches. launch() starts Home once and returns a newly shown dialog, if any. A
 * run of launches therefore traces the counter: nothing, nothing, then the prompt on the third.
 */
package com.telnedor.android.activity;

import static com.telnedor.android.activity.TestSupport.clickMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenusAndRaterTest {
	/**
	 * The store link used both by Home's rate menu item and by the prompt's Rate button.
	 */
	private static final String MARKET = "market://details?id=com.telnedor.android.activity";
	/**
	 * The Home most recently started by launch(). It is kept so a test can read the intent that
	 * the prompt's Rate button started from it.
	 */
	private DOTDHome home;

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
	}

	/** The intent inside a chooser, after checking the chooser's title. */
	private static Intent chosen(Intent chooser, String title) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		// Returns the wrapped intent so callers can check the real send intent behind the chooser.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void assertShareAppAndAddSite(Activity activity, String address) {
		Intent share = chosen(clickMenu(activity, R.id.shareapp), "Share App");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Dig Out The Deal - DOTD(Android App)", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi,\n\nCheck out this free android application"));

		Intent mail = chosen(clickMenu(activity, R.id.addsite), "Send mail...");
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Home and My Deals address the add-site mail differently, so the expected recipient is
		// passed in.
		assertArrayEquals(new String[] { address }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Dig Out The Deal - Add Site", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Please mention the name of the deal provider(website) you want to add.", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void homeMenuOpensMyDealsSharesRatesAndAsksForASite() throws Exception {
		DOTDHome home = TestSupport.loadHome();
		assertEquals(DOTDMyDeals.class.getName(), clickMenu(home, R.id.mydeals).getComponent().getClassName());
		Intent rate = clickMenu(home, R.id.rateapp);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(MARKET, rate.getDataString());
		assertShareAppAndAddSite(home, "contact@mailbox.example");
	}

	@Test
	public void myDealsMenuOpensHomeSharesAndAsksForASite() {
		DOTDMyDeals myDeals = Robolectric.buildActivity(DOTDMyDeals.class).setup().get();
		assertEquals(DOTDHome.class.getName(), clickMenu(myDeals, R.id.home).getComponent().getClassName());
		assertShareAppAndAddSite(myDeals, "feedback@appmail.example");
	}

	/** Starts Home once; returns the rate prompt if this launch showed one. */
	private AlertDialog launch() throws InterruptedException {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		home = TestSupport.loadHome();
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog keeps returning an earlier launch's dialog. A prompt therefore
		// counts only if it is a different object from before and is still showing.
		return after != before && after.isShowing() ? after : null;
	}

	private static void press(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		// Idling the main looper runs the work the click queued. Preference writes and started
		// activities are then visible to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptComesOnTheThirdLaunchAndRateOpensTheMarketAndEndsIt() throws Exception {
		assertNull(launch());
		assertNull(launch());
		AlertDialog prompt = launch();
		assertEquals("Rate Dig Out The Deal", shadowOf(prompt).getTitle().toString());
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(MARKET, rate.getDataString());
		// Rate sets the stop flag, so four more launches show no prompt.
		for (int i = 0; i < 4; i++) {
			assertNull(launch());
		}
	}

	@Test
	public void laterAsksAgainAfterAsManyLaunchesAndNoThanksEndsIt() throws Exception {
		launch();
		launch();
		// Later zeroes the count, so launches 4 and 5 stay quiet and the sixth prompts again. No
		// thanks then stops the prompt for good.
		press(launch(), DialogInterface.BUTTON_NEUTRAL);
		assertNull(launch());
		assertNull(launch());
		press(launch(), DialogInterface.BUTTON_NEGATIVE);
		for (int i = 0; i < 4; i++) {
			assertNull(launch());
		}
		// The counter and flag live in the rater's own preferences file. The default preferences
		// therefore stay empty, and My Deals, which is built from them, shows no groups.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().isEmpty());
		assertEquals(0, Robolectric.buildActivity(DOTDMyDeals.class).setup().get().getExpandableListAdapter().getGroupCount());
	}
}
