/*
 * Robolectric tests of the splash screen and the Home screen, run against the stub HTTP server on
 * loopback port 80 that setUp starts through TestSupport. The splash test checks that a splash
 * left alone opens Home after at least three seconds, while one paused and stopped early opens
 * nothing. The Home tests check the provider list built from the stub data, that Home shows before
 * a deal source that never answers, and the two buttons of the dialog shown with no network.
 * homeDoesNotWaitForTheDealSource stops the shared server and must restart it in its finally
 * block, so later tests find it running.
 */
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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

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
		// start() creates the server only while TestSupport's field is null, so calling it before
		// each test adds no second server on port 80.
		TestSupport.start();
	}

	@Test
	public void splashOpensHomeAfterThreeSecondsAndFinishes() throws Exception {
		// The time is taken before either activity is built, so the elapsed time checked below
		// covers the splash's whole delay.
		long start = System.currentTimeMillis();
		DOTDSplashScreen splash = Robolectric.buildActivity(DOTDSplashScreen.class).setup().get();
		// A splash that the user leaves before its three seconds are up opens nothing.
		DOTDSplashScreen left = Robolectric.buildActivity(DOTDSplashScreen.class).setup().pause().stop().get();
		// await idles the main looper every 20 ms for up to ten seconds, so delayed work posted by
		// both splashes runs as real time passes.
		TestSupport.await(() -> splash.isFinishing() && left.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DOTDHome.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void homeListsTheProvidersAndTheirCategories() throws Exception {
		DOTDHome home = TestSupport.loadHome();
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

	/**
	 * Home shows before a slow deal source answers, and lists nothing when the source hangs up
	 * without an answer.
	 */
	@Test
	public void homeDoesNotWaitForTheDealSource() throws Exception {
		// The stub server must let go of port 80 so the socket below can bind it. stop() also
		// clears the field, so the finally block's start() builds a fresh server.
		TestSupport.stop();
		CountDownLatch shown = new CountDownLatch(1);
		// The socket uses the loopback address and port the stub server used, so the app's
		// deal-source request reaches it instead.
		try (ServerSocket source = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
			// The task accepts one request and holds it open without answering until Home signals
			// it has been built, for up to five seconds. It yields false on timeout, and closing
			// the socket hangs up with no reply.
			FutureTask<Boolean> hangUp = new FutureTask<>(() -> {
				try (Socket request = source.accept()) {
					return shown.await(5, TimeUnit.SECONDS);
				}
			});
			new Thread(hangUp).start();
			// setup() returns only after the activity has been created and resumed. Getting past
			// it while the request is still held shows that Home did not block on the fetch.
			DOTDHome home = Robolectric.buildActivity(DOTDHome.class).setup().get();
			shown.countDown();
			assertTrue("Home waited for the deal source", hangUp.get());
			// Once the source hangs up, the background fetch ends with no data, yet it still sets
			// an adapter, here with zero groups.
			TestSupport.await(() -> home.getExpandableListAdapter() != null);
			assertEquals(0, home.getExpandableListAdapter().getGroupCount());
		} finally {
			// This runs even when an assertion fails, so the stub server is back for the remaining
			// tests.
			TestSupport.start();
		}
	}

	/** Opens Home with no network and presses the given button of its "Connection Failed" dialog. */
	private static DOTDHome offlineHomePressing(int button) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes Home show its "Connection Failed" dialog during setup().
		shadowOf(cm).setActiveNetworkInfo(null);
		DOTDHome home = Robolectric.buildActivity(DOTDHome.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Failed", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		// This runs the main-looper work posted by the click before the caller inspects the
		// activity.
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
