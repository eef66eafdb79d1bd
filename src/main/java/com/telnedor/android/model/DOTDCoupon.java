/*
 * Carries one coupon's fields as plain mutable state. DOTDCouponsXMLReader returns a list of
 * these, and the coupons list shows the description, advertiser, dates and code.
 */
package com.telnedor.android.model;

import java.util.List;

/**
 * One coupon (a link element) of a coupon category feed.
 */
public class DOTDCoupon {

	private String offerDescription;
	private String advertiserName;
	private String offerStartDate;
	private String offerEndDate;
	private String clickUrl;
	/**
	 * Null when the link carries no coupon code, as the parser test expects for the second coupon;
	 * the list then hides both the code and its label.
	 */
	private String couponCode;
	/**
	 * Both lists can only be set, having no getters here, so CouponsTest reads them by reflection
	 * on these exact field names.
	 */
	private List<String> categories;
	private List<String> promotionTypes;

	public String getOfferDescription() {
		return offerDescription;
	}

	public void setOfferDescription(String offerDescription) {
		this.offerDescription = offerDescription;
	}

	public String getAdvertiserName() {
		return advertiserName;
	}

	public void setAdvertiserName(String advertiserName) {
		this.advertiserName = advertiserName;
	}

	public String getOfferStartDate() {
		return offerStartDate;
	}

	public void setOfferStartDate(String offerStartDate) {
		this.offerStartDate = offerStartDate;
	}

	public String getOfferEndDate() {
		return offerEndDate;
	}

	public void setOfferEndDate(String offerEndDate) {
		this.offerEndDate = offerEndDate;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setPromotionTypes(List<String> promotionTypes) {
		this.promotionTypes = promotionTypes;
	}
}
