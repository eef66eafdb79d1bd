package com.telnedor.android.util;

import com.telnedor.android.model.DOTDCouponsCategory;

import java.util.List;

/**
 * This class is used to fetch the coupon category feed from the given url
 * as a list of category objects.
 */
public class DOTDCouponsCategoryXMLReader {

	/**
	 * May return null when the feed fails before its categories element.
	 */
	public static List<DOTDCouponsCategory> getCouponsCategories(String feedURL) {
		DOTDCouponsCategoryXMLParser couponsCategoryXMLParser = new DOTDCouponsCategoryXMLParser();
		return couponsCategoryXMLParser.getCouponsCategories(feedURL);
	}
}
