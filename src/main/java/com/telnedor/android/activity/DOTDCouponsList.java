/*
 * Lists the coupons of one category, named by the "id" and "categoryname" extras. onCreate builds
 * the category's feed URL and calls populateScreen. populateScreen fetches the coupons on a
 * background thread, binds a fresh adapter with a row animation and a click handler, and shows a
 * cancelable progress dialog. returnRes then fills the adapter on the UI thread and puts the
 * coupon count in the title. The refresh menu item runs populateScreen again, which repeats the
 * whole fetch and rebind.
 */
package com.telnedor.android.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnedor.android.adapter.DOTDCouponsListAdapter;
import com.telnedor.android.model.DOTDCoupon;
import com.telnedor.android.util.DOTDCouponsXMLReader;

import java.util.ArrayList;
import java.util.List;

public class DOTDCouponsList extends ListActivity {
	boolean customTitleSupported;
	private ProgressDialog m_ProgressDialog = null;
	private DOTDCouponsListAdapter couponsListAdapter;
	private List<DOTDCoupon> coupons;
	private Runnable viewCoupons;
	String titlebartitle;
	String feedURL;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras nothing is set up: there is no content view, adapter or fetch.
		if(extras != null){
			String id = extras.getString("id");
			titlebartitle = extras.getString("categoryname");
			feedURL = "http://couponfeed.linksynergy.com/coupon?token=YOUR_COUPON_FEED_TOKEN&category="+id;
			this.coupons = new ArrayList<DOTDCoupon>();
			// Must precede setContentView, just as in the other list screens.
			customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	        setContentView(R.layout.couponlist_layout);
	        populateScreen();					
		}
	}
	
	/**
	 * This is posted from the worker thread, so it runs on the UI thread only after populateScreen
	 * has returned. The adapter assigned in populateScreen therefore already exists when this
	 * runs.
	 */
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			if(coupons != null && coupons.size() > 0){
				couponsListAdapter.notifyDataSetChanged();
				for(int i=0;i<coupons.size();i++)
					couponsListAdapter.add(coupons.get(i));
			}
			// The title is set only once loading ends and carries the count, e.g. "Food (12)" for
			// twelve coupons.
			customTitleBar(titlebartitle+" ("+coupons.size()+")");
			m_ProgressDialog.dismiss();
			couponsListAdapter.notifyDataSetChanged();
		}
	};
	
//	Function to customize the title bar
	public void customTitleBar(String right)
	{
		if(customTitleSupported)
		{
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.dotdtitlebar);
			TextView titleTvRight = (TextView) findViewById(R.id.titleTvRight);
			titleTvRight.setText(right);
		}	
	}
	
	/**
	 * A utility function to populate the coupons' list
	 * initially or when the user clicks on the refresh 
	 * coupons menu option
	 */
	public void populateScreen(){
		viewCoupons = new Runnable(){
			@Override
			public void run() {
				// Replaces the coupons field with the fetched list. Row clicks then index this new
				// list, whose order matches the order in which returnRes added the items.
				coupons =  DOTDCouponsXMLReader.getLatestCoupons(feedURL);
				runOnUiThread(returnRes);		
			}
		};
		Thread thread =  new Thread(null, viewCoupons, "viewCoupons");
		thread.start();
		// The dialog is cancelable. Backing out of it finishes the whole activity rather than only
		// closing the dialog.
		m_ProgressDialog = ProgressDialog.show(DOTDCouponsList.this,    
              null, "Digging Coupons ...", true, true, 
              new DialogInterface.OnCancelListener() {  
				public void onCancel(DialogInterface arg0) {
					DOTDCouponsList.this.finish();					
				}
          });		
		// The true argument makes the fade and the slide share one interpolator. Each row fades in
		// over 50 ms while sliding down over 400 ms from one row-height above its place.
		AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);        
        set.addAnimation(animation);
        // The 0.5 delay staggers the rows: each starts half of the animation's duration after the
        // one before.
        LayoutAnimationController controller =
            new LayoutAnimationController(set, 0.5f);
		// Built on its own empty list, which returnRes fills. On refresh a new adapter replaces the previous one.
		couponsListAdapter = new DOTDCouponsListAdapter(this, new ArrayList<DOTDCoupon>());
		setListAdapter(couponsListAdapter);
		ListView lv = getListView();		
		lv.setLayoutAnimation(controller);
		lv.setTextFilterEnabled(true);
		lv.setSmoothScrollbarEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {                	            
                // Opens the tapped coupon's click URL with the generic VIEW action, so the system
                // picks the app, typically a browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                		Uri.parse(coupons.get(position).getClickUrl()));
                startActivity(browserIntent);
            }
        });
	}
	
//	Function to set the given layout's menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dotddealslistmenu, menu);
		return true;
	}

//	Function to handle the menu selections
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent i = new Intent(DOTDCouponsList.this, DOTDHome.class);
			startActivity(i);
				break;
		case R.id.mydeals:
			Intent j = new Intent(DOTDCouponsList.this, DOTDMyDeals.class);
			startActivity(j);
				break;
		case R.id.refreshdeals:
			// Starts a new fetch with a new dialog and a new adapter.
			populateScreen();
				break;
		default:
			break;
		}
		return true;
	}
}
