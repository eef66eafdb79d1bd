package com.telnedor.android.util;

import com.telnedor.android.model.DOTDCoupon;

import java.util.List;

/**
 * This class is used to fetch the coupon feed from the given url
 * as a list of coupon objects.
 */
public class DOTDCouponsXMLReader {

	/**
	 * Never null; an empty list means nothing could be parsed.
	 */
	public static List<DOTDCoupon> getLatestCoupons(String feedURL) {
		DOTDCouponsXMLParser couponsXMLParser = new DOTDCouponsXMLParser();
		return couponsXMLParser.getLatestCoupons(feedURL);
	}
}
