/*
 * Builds a new row for each coupon and fills up to five text views: offer description, advertiser
 * name, start date, end date and coupon code. A field is shown only when it is non-null and not
 * blank after trimming, and then its caption label is shown with it (the description has no
 * caption). Each shown view gets wrap-content layout params. Fields that are null or blank leave
 * their views as the layout file defines them.
 */
package com.telnedor.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnedor.android.model.DOTDCoupon;
import com.telnedor.android.activity.R;

import java.util.List;

/**
 * This class is used to display the DOTD Coupon list.
 */
public class DOTDCouponsListAdapter extends ArrayAdapter<DOTDCoupon> {

	/**
	 * Resource id 0 is passed because getView inflates its own layout and never uses the
	 * superclass's default row.
	 */
	public DOTDCouponsListAdapter(Activity context, List<DOTDCoupon> couponData) {
		super(context, 0, couponData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity, as the constructor requires, because the inflater is
		// taken from it; any other context fails this cast.
		Activity activity = (Activity) getContext();
		LayoutInflater layoutinflater = activity.getLayoutInflater();
		
		// convertView is ignored, so every call inflates a fresh row; this also means no
		// visibility set for an earlier coupon can carry over to this one.
		View rowView = layoutinflater.inflate(R.layout.dotd_coupon_view_layout, null);
		TextView label;
		// Get the data item for this position
		DOTDCoupon couponData = getItem(position);
		// A value such as "   " trims to length 0, so this block is skipped and the view stays as
		// the layout defines it.
		String  offerdescriptiontext = couponData.getOfferDescription();
		if(offerdescriptiontext != null && offerdescriptiontext.trim().length() > 0){

			label = (TextView) rowView.findViewById(R.id.offerdescription);
			label.setText(offerdescriptiontext);
			label.setVisibility(View.VISIBLE);
			// New wrap-content params replace any size from the layout, so the label takes the
			// size of its text.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);
		}

		String advertisernametext = couponData.getAdvertiserName();
		if(advertisernametext != null && advertisernametext.trim().length() > 0){
			label = (TextView) rowView.findViewById(R.id.advertisername);
			label.setText(advertisernametext);
			label.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);

			// The caption is shown only inside this branch, so a blank advertiser name hides both
			// the value and its caption.
			label = (TextView) rowView.findViewById(R.id.advertisernamelabel);
			label.setVisibility(View.VISIBLE);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);
		}

		String  offerstartdatetext = couponData.getOfferStartDate();
		if(offerstartdatetext != null && offerstartdatetext.trim().length() > 0){
			label = (TextView) rowView.findViewById(R.id.offerstartdate);
			label.setText(offerstartdatetext);
			label.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);

			label = (TextView) rowView.findViewById(R.id.offerstartdatelabel);
			label.setVisibility(View.VISIBLE);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);
		}

		// Handled the same way as the start date: the value and its caption appear together or not
		// at all.
		String  offerenddatetext = couponData.getOfferEndDate();
		if(offerenddatetext != null && offerenddatetext.trim().length() > 0){
			label = (TextView) rowView.findViewById(R.id.offerenddate);
			label.setText(offerenddatetext);
			label.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);

			label = (TextView) rowView.findViewById(R.id.offerenddatelabel);
			label.setVisibility(View.VISIBLE);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);
		}

		// A missing code leaves both the code view and its caption as the layout defines them.
		String  couponcodetext = couponData.getCouponCode();
		if(couponcodetext != null && couponcodetext.trim().length() > 0){
			label = (TextView) rowView.findViewById(R.id.couponcode);
			label.setText(couponcodetext);
			label.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);

			label = (TextView) rowView.findViewById(R.id.couponcodelabel);
			label.setVisibility(View.VISIBLE);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(params);
		}
		return rowView;
	}
}
