package com.telnedor.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnedor.android.activity.R;

import java.util.List;

import org.json.JSONObject;

/**
 * This class is used to display the deals list: each row shows the deal's "text" (bold title,
 * small italic date).
 */
public class DOTDDealsListAdapter extends ArrayAdapter<JSONObject> {

	public DOTDDealsListAdapter(Activity context, List<JSONObject> deals) {
		super(context, 0, deals);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater layoutinflater = ((Activity) getContext()).getLayoutInflater();
			rowView = layoutinflater.inflate(R.layout.image_text_layout, null);
		}
		TextView text = (TextView) rowView.findViewById(R.id.job_text);
		text.setText((CharSequence) getItem(position).opt("text"));
		return rowView;
	}
}
