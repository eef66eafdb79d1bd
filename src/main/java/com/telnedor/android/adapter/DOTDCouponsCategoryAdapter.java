/*
 * Binds each category in the supplied list to a row, reusing a recycled row view when one is
 * passed and inflating the category row layout otherwise, then writes the category's name into the
 * row's name text view.
 */
package com.telnedor.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnedor.android.model.DOTDCouponsCategory;
import com.telnedor.android.activity.R;

import java.util.ArrayList;

/**
 * This class is used to display the DOTD Coupon Category List.
 */
public class DOTDCouponsCategoryAdapter extends ArrayAdapter<DOTDCouponsCategory>{

	/**
	 * Held so getView can look rows up by position in the same list given to the superclass.
	 */
	private ArrayList<DOTDCouponsCategory> couponsCategories;
	Typeface tahomaFont;

	public DOTDCouponsCategoryAdapter(Context context, int textViewResourceId,
			ArrayList<DOTDCouponsCategory> couponsCategories) {
		super(context, textViewResourceId, couponsCategories);
		this.couponsCategories = couponsCategories;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row gets no layout params from the list view.
			v = vi.inflate(R.layout.coupons_category_row_layout, null);
		}
		// A null entry leaves the row untouched, so a recycled row keeps the text of whatever
		// category it showed before.
		DOTDCouponsCategory couponsCategory = couponsCategories.get(position);
		if (couponsCategory != null) {
			TextView category = (TextView) v.findViewById(R.id.category_name);
			if (category != null) {
				category.setText(couponsCategory.getCategoryName());
			}
		}
		return v;
	}
	
}
