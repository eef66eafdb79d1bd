/*
 * Shows a list of coupon categories read from a remote XML feed. onCreate sets the custom title
 * and binds an empty adapter, then starts a background thread that reads the categories, sorts
 * them by name and posts returnRes to the UI thread. returnRes copies the results into the adapter
 * and dismisses the progress dialog. Tapping a row opens DOTDCouponsList with that category's id
 * and name, and the options menu leads to DOTDHome or DOTDMyDeals.
 */
package com.telnedor.android.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnedor.android.adapter.DOTDCouponsCategoryAdapter;
import com.telnedor.android.model.DOTDCouponsCategory;
import com.telnedor.android.util.DOTDCouponsCategoryXMLReader;
import com.telnedor.android.util.SortUtil;

import java.util.ArrayList;

/**
 * Activity for displaying coupons' categories
 *
 */
public class DOTDCouponsCategories extends ListActivity {
	boolean customTitleSupported;
	private ProgressDialog m_ProgressDialog = null;
	private DOTDCouponsCategoryAdapter couponsCategoryAdapter;
	private ArrayList<DOTDCouponsCategory> couponsCategories = null;	
	private Runnable viewCouponsCategories;
	String titlebartitle;
	String feedURL;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titlebartitle = "Coupons Categories";
		// requestWindowFeature must run before setContentView. Its result is kept so that
		// customTitleBar touches the custom title only when the window accepted the feature.
		customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.coupons_category_list_layout);
        // Called after setContentView so that findViewById can reach the title view.
        customTitleBar(titlebartitle);		
		feedURL = "http://couponfeed.linksynergy.com/coupon?token=" +
				"YOUR_COUPON_FEED_TOKEN&promocat=1";
		
		// A SortUtil object is need to sort coupons categories by name in ascending
		// orders
		SortUtil sortUtil = new SortUtil("categoryName", true);
		
		// The adapter starts on an empty list, so the screen is usable while the feed loads.
		couponsCategories = new ArrayList<DOTDCouponsCategory>();
		this.couponsCategoryAdapter = new DOTDCouponsCategoryAdapter(this, R.layout.coupons_category_row_layout, couponsCategories);
		setListAdapter(this.couponsCategoryAdapter);
		
		viewCouponsCategories = new Runnable(){
			@Override
			public void run() {
				// This runs off the UI thread and replaces the field with a new list. The adapter
				// still holds the list created above, which is why returnRes copies the items
				// across.
				couponsCategories = (ArrayList<DOTDCouponsCategory>)
					DOTDCouponsCategoryXMLReader.getCouponsCategories(feedURL);			
				if (couponsCategories != null)
					sortUtil.sort(couponsCategories);
				// View and adapter changes have to happen on the UI thread, so the result is
				// handed back through returnRes.
				runOnUiThread(returnRes);		
			}
		};
		Thread thread =  new Thread(null, viewCouponsCategories, "viewCouponsCategories");
		thread.start();
		// The four-argument show gives an indeterminate dialog that the user cannot cancel, so it
		// stays up until returnRes dismisses it.
		m_ProgressDialog = ProgressDialog.show(DOTDCouponsCategories.this,    
              null, "Digging coupon categories ...", true);
		
		ListView lv = getListView();
		lv.setVerticalScrollBarEnabled(false);
		lv.setHorizontalScrollBarEnabled(false);
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {                
                Intent i = new Intent(DOTDCouponsCategories.this, DOTDCouponsList.class);
                // The position indexes couponsCategories directly. This matches the rows because
                // returnRes adds the items in list order.
                i.putExtra("id", couponsCategories.get(position).getCategoryId());
                i.putExtra("categoryname", couponsCategories.get(position).getCategoryName());
                startActivity(i);
            }
        });

	}
	
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// A null or empty result leaves the adapter empty, but the dialog is still dismissed
			// below.
			if(couponsCategories != null && couponsCategories.size() > 0){
				couponsCategoryAdapter.notifyDataSetChanged();
				for(int i=0;i<couponsCategories.size();i++)
					couponsCategoryAdapter.add(couponsCategories.get(i));
			}
			m_ProgressDialog.dismiss();
			couponsCategoryAdapter.notifyDataSetChanged();
		}
	};
	
//	Function to customize the title bar
	public void customTitleBar(String right)
	{
		// When the custom title was refused, this does nothing.
		if(customTitleSupported)
		{
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.dotdtitlebar);
			TextView titleTvRight = (TextView) findViewById(R.id.titleTvRight);
			titleTvRight.setText(right);
		}	
	}
	
//	Function to set the given layout's menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dotdcouponscategoriesmenu, menu);
		return true;
	}

//	Function to handle the menu selections
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent home = new Intent(DOTDCouponsCategories.this, DOTDHome.class);
			startActivity(home);
				break;
		case R.id.mydeals:
			Intent myDeals = new Intent(DOTDCouponsCategories.this, DOTDMyDeals.class);
			startActivity(myDeals);
			break;
		default:
			break;
		}
		// Returns true for every item, unknown ids included, so the event is always treated as
		// handled.
		return true;
	}
}
