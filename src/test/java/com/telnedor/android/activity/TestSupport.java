package com.telnedor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stub server (stubs/StubServer.java) in this JVM once, waits for the screens'
 * background work and taps through the lists as a user does.
 */
final class TestSupport {
	private static HttpServer server;

	static void start() throws Exception {
		if (server == null) {
			server = (HttpServer) Class.forName("StubServer").getMethod("start", int.class).invoke(null, 80);
		}
	}

	/** Takes the servers away until the next start(), so that every fetch fails. */
	static void stop() {
		server.stop(0);
		server = null;
	}

	/** Runs the main looper until the background thread's result shows, for ten seconds at most. */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the activity that the intent names and waits until its progress dialog is gone. */
	static <T extends Activity> T load(Class<T> type, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		awaitLoaded();
		return activity;
	}

	/** Starts Home and waits until its background fetch has built the providers' list. */
	static DOTDHome loadHome() throws InterruptedException {
		DOTDHome home = Robolectric.buildActivity(DOTDHome.class).setup().get();
		await(() -> home.getExpandableListAdapter() != null);
		return home;
	}

	static void awaitLoaded() throws InterruptedException {
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The text of the custom title bar. */
	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.titleTvRight)).getText().toString();
	}

	/** Picks an options menu item and returns the intent that it starts. */
	static Intent clickMenu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The Home and My Deals items of a screen's menu open those screens. */
	static void assertMenuOpensHomeAndMyDeals(Activity activity) {
		assertEquals(DOTDHome.class.getName(), clickMenu(activity, R.id.home).getComponent().getClassName());
		assertEquals(DOTDMyDeals.class.getName(), clickMenu(activity, R.id.mydeals).getComponent().getClassName());
	}

	/** Taps a category row of Home or My Deals and returns the intent that the tap starts. */
	static Intent tapCategory(ExpandableListActivity activity, int group, int child) {
		ExpandableListView list = activity.getExpandableListView();
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Long-presses a row of Home or My Deals (child -1: the provider's row) and picks the only
	 * item of the context menu that opens.
	 */
	static void longPress(ExpandableListActivity activity, int group, int child) {
		ExpandableListView list = activity.getExpandableListView();
		list.expandGroup(group);
		shadowOf(Looper.getMainLooper()).idle();
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		View row = list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
		assertTrue(row.showContextMenu());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
