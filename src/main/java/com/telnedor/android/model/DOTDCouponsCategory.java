package com.telnedor.android.model;

/**
 * One category of the coupon feed. SortUtil reads the declared field categoryName by reflection.
 */
public class DOTDCouponsCategory {

	private String categoryId;
	private String categoryName;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
