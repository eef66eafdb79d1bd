package com.telnedor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ExpandableListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
	}

	@Test
	public void splashOpensHomeAfterThreeSecondsAndFinishes() throws Exception {
		long start = System.currentTimeMillis();
		DOTDSplashScreen splash = Robolectric.buildActivity(DOTDSplashScreen.class).setup().get();
		TestSupport.await(() -> splash.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DOTDHome.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void homeListsTheProvidersAndTheirCategories() {
		DOTDHome home = Robolectric.buildActivity(DOTDHome.class).setup().get();
		ExpandableListAdapter adapter = home.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("Deal Depot", adapter.getGroup(0));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("Electronics", adapter.getChild(0, 0));
		assertEquals("Home", adapter.getChild(0, 1));
		assertEquals("Bargain Hub", adapter.getGroup(1));
		assertEquals(1, adapter.getChildrenCount(1));
		assertEquals("Books", adapter.getChild(1, 0));
	}

	/** Opens Home with no network and presses the given button of its "Connection Failed" dialog. */
	private static DOTDHome offlineHomePressing(int button) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		DOTDHome home = Robolectric.buildActivity(DOTDHome.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Failed", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void offlineHomeCancelFinishes() {
		DOTDHome home = offlineHomePressing(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void offlineHomeSettingsOpensWirelessSettingsAndFinishes() {
		DOTDHome home = offlineHomePressing(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
		assertTrue(home.isFinishing());
	}
}
