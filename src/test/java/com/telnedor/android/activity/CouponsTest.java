/*
 * Robolectric tests for the coupon screens. They run from Home's coupon button to the category
 * list, from a category to its coupons and then to a coupon's link. The coupon feed reader is also
 * checked on its own. Each test runs after TestSupport.start(), and the expected counts and texts
 * are those of the test feed data.
 */
package com.telnedor.android.activity;

import static com.telnedor.android.activity.TestSupport.load;
import static com.telnedor.android.activity.TestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.app.ListActivity;
import android.widget.TextView;

import com.telnedor.android.model.DOTDCoupon;
import com.telnedor.android.util.DOTDCouponsXMLReader;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
	}

	/** Home's coupon button: the coupon categories, loaded. */
	private static DOTDCouponsCategories categories() throws Exception {
		DOTDHome home = TestSupport.loadHome();
		home.findViewById(R.id.couponbutton).performClick();
		// Loads the intent that the click actually started, so the screen under test is the one
		// Home requested.
		return load(DOTDCouponsCategories.class, shadowOf(home).getNextStartedActivity());
	}

	private static View row(ListActivity list, int position) {
		// Builds a new row with no convert view, so each call shows the adapter's current data
		// instead of a recycled row.
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	/** The text of a view of a row, or null while the view is hidden. */
	private static String shown(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void couponButtonListsTheCategoriesByName() throws Exception {
		DOTDCouponsCategories categories = categories();
		assertEquals("Coupons Categories", title(categories));
		ListAdapter adapter = categories.getListAdapter();
		// The three rows must come out in alphabetical order of category name.
		assertEquals(3, adapter.getCount());
		assertEquals("Books", shown(row(categories, 0), R.id.category_name));
		assertEquals("Electronics", shown(row(categories, 1), R.id.category_name));
		assertEquals("Travel", shown(row(categories, 2), R.id.category_name));
		TestSupport.assertMenuOpensHomeAndMyDeals(categories);
	}

	@Test
	public void categoryListsItsCouponsWithTheLabelsOfTheirValues() throws Exception {
		DOTDCouponsCategories categories = categories();
		categories.getListView().performItemClick(null, 0, 0);
		Intent open = shadowOf(categories).getNextStartedActivity();
		// Tapping the first row passes that category's id in the extra named id. The coupons title
		// then shows the category name with its coupon count in parentheses.
		assertEquals("2", open.getStringExtra("id"));
		DOTDCouponsList coupons = load(DOTDCouponsList.class, open);
		assertEquals("Books (2)", title(coupons));

		View noCode = row(coupons, 0);
		assertEquals("Free shipping on orders over $25", shown(noCode, R.id.offerdescription));
		assertEquals("Gadget Mart", shown(noCode, R.id.advertisername));
		assertEquals("Advertiser: ", shown(noCode, R.id.advertisernamelabel));
		assertEquals("2026-12-10", shown(noCode, R.id.offerstartdate));
		assertEquals("2026-12-31", shown(noCode, R.id.offerenddate));
		// A coupon without a code hides both the code and its label instead of showing them empty,
		// so shown returns null for each.
		assertEquals(null, shown(noCode, R.id.couponcode));
		assertEquals(null, shown(noCode, R.id.couponcodelabel));
		View withCode = row(coupons, 1);
		assertEquals("READ5", shown(withCode, R.id.couponcode));
		assertEquals("Code: ", shown(withCode, R.id.couponcodelabel));

		// Refresh reloads the same category. The count staying at 2 shows that the reload replaces
		// the rows rather than appending to them.
		shadowOf(coupons).clickMenuItem(R.id.refreshdeals);
		TestSupport.awaitLoaded();
		assertEquals(2, coupons.getListAdapter().getCount());
		coupons.getListView().performItemClick(null, 1, 0);
		Intent link = shadowOf(coupons).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Tapping a coupon opens its click URL as the data of a VIEW intent.
		assertEquals("http://coupons.dealsource.example/read5", link.getDataString());
		TestSupport.assertMenuOpensHomeAndMyDeals(coupons);
	}

	@Test
	public void unreadableCategoryFeedEndsWithAnEmptyList() throws Exception {
		// Stopping the test support makes the category feed unreadable, and that must end in an
		// empty list, not a crash. The finally block restarts the support so the state is restored
		// for later tests.
		TestSupport.stop();
		try {
			DOTDCouponsCategories categories = load(DOTDCouponsCategories.class, new Intent());
			assertEquals(0, categories.getListAdapter().getCount());
		} finally {
			TestSupport.start();
		}
	}

	@SuppressWarnings("unchecked")
	private static List<String> listField(DOTDCoupon coupon, String name) throws Exception {
		// The coupon's list fields are private with no getters, so they are read by name through
		// reflection.
		Field field = DOTDCoupon.class.getDeclaredField(name);
		field.setAccessible(true);
		return (List<String>) field.get(coupon);
	}

	@Test
	public void parserKeepsEachLinksCategoriesAndPromotionTypes() throws Exception {
		// The reader must keep every repeated category and promotion-type element of a link, in
		// feed order; the second link, for example, yields two of each.
		List<DOTDCoupon> coupons = DOTDCouponsXMLReader.getLatestCoupons(
				"http://couponfeed.linksynergy.com/coupon?token=YOUR_COUPON_FEED_TOKEN&category=1");
		assertEquals(2, coupons.size());
		assertEquals(Arrays.asList("Electronics"), listField(coupons.get(0), "categories"));
		assertEquals(Arrays.asList("Percentage off"), listField(coupons.get(0), "promotionTypes"));
		assertEquals(Arrays.asList("Electronics", "Books"), listField(coupons.get(1), "categories"));
		assertEquals(Arrays.asList("Free shipping", "Sitewide"), listField(coupons.get(1), "promotionTypes"));
		assertEquals(null, coupons.get(1).getCouponCode());
	}
}
