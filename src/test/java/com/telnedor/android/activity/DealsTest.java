/*
 * Robolectric tests for deals. Tapping a category on Home opens its deals list, a row opens the
 * deal's details page, and refresh, share and menu items are checked along the way. DOTDRSSParser
 * is also tested directly. Categories are addressed as (group, child) positions of Home's list,
 * and deals by row position.
 */
package com.telnedor.android.activity;

import static com.telnedor.android.activity.TestSupport.clickMenu;
import static com.telnedor.android.activity.TestSupport.load;
import static com.telnedor.android.activity.TestSupport.tapCategory;
import static com.telnedor.android.activity.TestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedor.android.model.DOTDArticle;
import com.telnedor.android.util.DOTDRSSParser;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
	}

	/** Home, then a tap on the given category: its deals list, loaded. */
	private static DOTDDealsList dealsOf(int group, int child) throws Exception {
		DOTDHome home = TestSupport.loadHome();
		// tapCategory returns the intent Home started, and load builds the deals list from it.
		return load(DOTDDealsList.class, tapCategory(home, group, child));
	}

	/** A tap on the given row of a deals list: the deal's page, loaded. */
	private static DOTDDealDetails details(DOTDDealsList deals, int row) throws Exception {
		deals.getListView().performItemClick(null, row, 0);
		// Loads the intent the row tap started, so the details page sees exactly what the list
		// passed on.
		return load(DOTDDealDetails.class, shadowOf(deals).getNextStartedActivity());
	}

	private static String shown(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		// Returns null for a hidden view, so a hidden field is asserted as null and not by the
		// text it still holds.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private static void assertHidden(Activity activity, int... ids) {
		for (int id : ids) {
			// Hidden means GONE here: a view left INVISIBLE, which still takes up space, fails
			// this check.
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void categoryOnHomeOpensItsDealsAndRefreshShowsThemOnce() throws Exception {
		DOTDDealsList deals = dealsOf(0, 0);
		assertEquals("Deal Depot - Electronics", deals.getIntent().getStringExtra("titlebartitle"));
		// The title is the titlebartitle extra plus the row count in parentheses; two deals add "
		// (2)".
		assertEquals("Deal Depot - Electronics (2)", title(deals));
		assertEquals(2, deals.getListAdapter().getCount());
		View row = deals.getListAdapter().getView(0, null, deals.getListView());
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.job_text)).getText();
		// Each row's text is the title, a newline, then the pubDate, with a bold span covering the
		// first character onward.
		assertEquals("Wireless Headphones\nFri, 18 Dec 2026 08:00:00 GMT", text.toString());
		StyleSpan[] styles = text.getSpans(0, 1, StyleSpan.class);
		assertEquals(Typeface.BOLD, styles[0].getStyle());

		shadowOf(deals).clickMenuItem(R.id.refreshdeals);
		TestSupport.awaitLoaded();
		assertEquals(2, deals.getListAdapter().getCount());
		// After refresh the count and title still say 2, so reloading replaces the deals instead
		// of adding them again.
		assertEquals("Deal Depot - Electronics (2)", title(deals));
		assertEquals("USB-C Charger", details(deals, 1).title);

		TestSupport.assertMenuOpensHomeAndMyDeals(deals);
	}

	@Test
	public void dealOpensItsPageWithEveryField() throws Exception {
		DOTDDealDetails deal = details(dealsOf(0, 0), 0);
		assertEquals("Wireless Headphones", shown(deal, R.id.itemdetailtitle));
		assertEquals("Posted: Fri, 18 Dec 2026 08:00:00 GMT", shown(deal, R.id.itemdetailpubdate));
		assertEquals("Price: $19.99", shown(deal, R.id.itemdetailprice));
		assertEquals("List Price: $49.00", shown(deal, R.id.itemdetaillistprice));
		assertEquals("Shipping: Free", shown(deal, R.id.itemdetailshipping));
		assertEquals("Category: Audio", shown(deal, R.id.itemdetailcategory));
		assertEquals("Store: Sound Shop", shown(deal, R.id.itemdetailstore));
		assertEquals("Over-ear headphones with 30 hours of battery.", shown(deal, R.id.itemdetaildescription));
		ImageView image = (ImageView) deal.findViewById(R.id.item_image);
		assertEquals(View.VISIBLE, image.getVisibility());
		// A width of 60 shows that a decoded bitmap from the deal's image link was set on the
		// view.
		assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		deal.findViewById(R.id.itemdetailsmore).performClick();
		Intent link = shadowOf(deal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://feeds.dealsource.example/deals/headphones", link.getDataString());

		// Sharing wraps a plain-text send in a chooser. The text is the description, a space, a
		// blank line and the deal link. The description appears without the markup the parser
		// keeps (see the parser test), so it is stripped before display and sharing.
		Intent share = clickMenu(deal, R.id.sharedeal);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Wireless Headphones", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Over-ear headphones with 30 hours of battery. \n\nhttp://feeds.dealsource.example/deals/headphones",
				send.getStringExtra(Intent.EXTRA_TEXT));
		TestSupport.assertMenuOpensHomeAndMyDeals(deal);
	}

	@Test
	public void blankPriceFieldsAndNoImageLeaveTheirViewsHidden() throws Exception {
		// The second deal of the first category has blank price fields and no image. Every price
		// line, the separator after them, the image and its separator must all be GONE.
		DOTDDealDetails deal = details(dealsOf(0, 0), 1);
		assertEquals("USB-C Charger", shown(deal, R.id.itemdetailtitle));
		assertHidden(deal, R.id.itemdetailprice, R.id.itemdetaillistprice, R.id.itemdetailshipping,
				R.id.itemdetailcategory, R.id.itemdetailstore, R.id.demarcationafterpricedetails,
				R.id.item_image, R.id.demarcationafterimage);
	}

	@Test
	public void encodedContentStandsInForABlankDescriptionAndABadImageLinkShowsNoImage() throws Exception {
		// In the second category's first deal, the blank description is replaced by the encoded
		// content; the trim allows for whitespace around that text. An image link that cannot be
		// loaded hides the image instead of failing.
		DOTDDealDetails deal = details(dealsOf(0, 1), 0);
		assertEquals("A 12 inch pre-seasoned skillet.", shown(deal, R.id.itemdetaildescription).trim());
		assertEquals("Price: $24.50", shown(deal, R.id.itemdetailprice));
		assertEquals("Shipping: $4.95", shown(deal, R.id.itemdetailshipping));
		assertHidden(deal, R.id.item_image, R.id.itemdetaillistprice);
	}

	@Test
	public void dollarSignIsAddedToPlainNumbersOnly() throws Exception {
		// Built from extras alone, with no feed. Values are trimmed, and a dollar sign is added
		// only to plain numbers: " $5 " becomes "$5", "12" becomes "$12", and "FREE" stays as it
		// is.
		Intent intent = new Intent().putExtra("title", "Deal").putExtra("price", " $5 ")
				.putExtra("listPrice", "12").putExtra("shipping", "FREE");
		DOTDDealDetails deal = load(DOTDDealDetails.class, intent);
		assertEquals("Price: $5", shown(deal, R.id.itemdetailprice));
		assertEquals("List Price: $12", shown(deal, R.id.itemdetaillistprice));
		assertEquals("Shipping: FREE", shown(deal, R.id.itemdetailshipping));
	}

	@Test
	public void parserMakesArticlesOfItemsOnly() {
		// Only item elements become articles. The channel's own title and link must neither create
		// nor fill one, which is why the count is 2.
		List<DOTDArticle> articles = new DOTDRSSParser().getLatestArticles("http://feeds.dealsource.example/electronics.xml");
		assertEquals(2, articles.size());
		DOTDArticle first = articles.get(0);
		assertEquals("Wireless Headphones", first.getTitle());
		assertEquals("http://feeds.dealsource.example/deals/headphones", first.getUrl().toString());
		assertEquals("http://feeds.dealsource.example/images/headphones.png", first.getImgLink());
		// The parser keeps the description's inline markup as text; removing it is left to the
		// screens that show it.
		assertEquals("Over-ear headphones with <b>30 hours</b> of battery.", first.getDescription());
		// A feed with no items gives an empty list, not null.
		assertTrue(new DOTDRSSParser().getLatestArticles("http://feeds.dealsource.example/none.xml").isEmpty());
	}
}
