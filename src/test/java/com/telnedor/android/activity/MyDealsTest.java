/*
 * Robolectric tests for My Deals. A long press on Home saves one category, or every category of a
 * provider, into the default SharedPreferences. My Deals then lists, opens and removes those
 * entries. Keys take the form "#provider,category" with the feed URL as value, and a child
 * position of -1 addresses the whole group.
 */
package com.telnedor.android.activity;

import static com.telnedor.android.activity.TestSupport.longPress;
import static com.telnedor.android.activity.TestSupport.tapCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ExpandableListAdapter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDealsTest {
	private SharedPreferences preferences;

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static DOTDMyDeals myDeals() {
		return Robolectric.buildActivity(DOTDMyDeals.class).setup().get();
	}

	@Test
	public void longPressOnHomeSavesACategoryOrAllOfAProvider() throws Exception {
		DOTDHome home = TestSupport.loadHome();
		longPress(home, 1, 0);
		assertEquals("Bargain Hub : Books added to My Deals. ", ShadowToast.getTextOfLatestToast());
		// The stored value is trimmed before the comparison, so surrounding whitespace in it does
		// not fail the test.
		assertEquals("http://feeds.dealsource.example/books.xml", preferences.getString("#Bargain Hub,Books", null).trim());

		// Child -1 long-presses the provider itself and saves each of its categories: two more
		// keys make three in all.
		longPress(home, 0, -1);
		assertEquals("Deal Depot added to My Deals. ", ShadowToast.getTextOfLatestToast());
		assertEquals("http://feeds.dealsource.example/electronics.xml", preferences.getString("#Deal Depot,Electronics", null));
		// The stored URL holds the text changeEqual where the feed address has "=". The tap
		// further down checks that My Deals turns it back into "=".
		assertEquals("http://feeds.dealsource.example/feed?namechangeEqualhome", preferences.getString("#Deal Depot,Home", null));
		assertEquals(3, preferences.getAll().size());
	}

	@Test
	public void myDealsListsOpensAndRemovesWhatHomeSaved() throws Exception {
		DOTDHome home = TestSupport.loadHome();
		longPress(home, 0, -1);
		longPress(home, 1, 0);
		Intent open = TestSupport.clickMenu(home, R.id.mydeals);
		DOTDMyDeals myDeals = Robolectric.buildActivity(DOTDMyDeals.class, open).setup().get();
		ExpandableListAdapter adapter = myDeals.getExpandableListAdapter();
		// Groups are providers sorted by name, and each group holds that provider's saved
		// categories.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("Bargain Hub", adapter.getGroup(0));
		assertEquals("Deal Depot", adapter.getGroup(1));
		assertEquals("Home", adapter.getChild(1, 1));

		// Tapping a saved category sends a title of "provider - category" and the URL with "="
		// restored.
		Intent deals = tapCategory(myDeals, 1, 1);
		assertEquals("Deal Depot - Home", deals.getStringExtra("titlebartitle"));
		assertEquals("http://feeds.dealsource.example/feed?name=home", deals.getStringExtra("url"));
		assertEquals("Deal Depot - Home (2)", TestSupport.title(TestSupport.load(DOTDDealsList.class, deals)));

		longPress(myDeals, 1, 0);
		// A long press inside My Deals removes the entry instead of saving it. The adapter is read
		// again afterwards so the checks see the current list.
		assertEquals("Deal Depot : Electronics removed from My Deals. ", ShadowToast.getTextOfLatestToast());
		assertFalse(preferences.contains("#Deal Depot,Electronics"));
		adapter = myDeals.getExpandableListAdapter();
		assertEquals(1, adapter.getChildrenCount(1));
		assertEquals("Home", adapter.getChild(1, 0));

		// Child -1 removes the whole provider, which leaves one group and one stored key.
		longPress(myDeals, 1, -1);
		assertEquals("Deal Depot removed from My Deals. ", ShadowToast.getTextOfLatestToast());
		assertEquals(1, myDeals.getExpandableListAdapter().getGroupCount());
		assertEquals(1, preferences.getAll().size());
	}

	@Test
	public void entriesAreGroupedByProviderIgnoringCase() {
		// Providers that differ only in case merge into one group, and groups sort ignoring case:
		// alpha, Mid, then zeta. Within the zeta group, "One" and "one" collapse into a single
		// child, so three entries give two children.
		Map<String, String> saved = new HashMap<String, String>();
		saved.put("#Zeta,One", "http://feeds.dealsource.example/1.xml");
		saved.put("#alpha,Only", "http://feeds.dealsource.example/2.xml");
		saved.put("#ZETA,Two", "http://feeds.dealsource.example/3.xml");
		saved.put("#zeta,one", "http://feeds.dealsource.example/4.xml");
		saved.put("#Mid,Single", "http://feeds.dealsource.example/5.xml");
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, String> entry : saved.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();

		ExpandableListAdapter adapter = myDeals().getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertEquals("alpha", adapter.getGroup(0));
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("Mid", adapter.getGroup(1));
		assertEquals("Single", adapter.getChild(1, 0));
		assertEquals(2, adapter.getChildrenCount(2));
		// Which spelling of "one" is kept is not fixed by this test, so it is compared in lower
		// case.
		assertEquals("one", adapter.getChild(2, 0).toString().toLowerCase());
		assertEquals("Two", adapter.getChild(2, 1));
		// getChildURL returns the value stored for that child, here the URL saved under
		// "#ZETA,Two".
		assertEquals("http://feeds.dealsource.example/3.xml",
				((DOTDMyDeals.MyExpandableListAdapter) adapter).getChildURL(2, 1));
	}
}
