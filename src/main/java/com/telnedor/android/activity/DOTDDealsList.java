/*
 * Shows one deal feed as an animated list. onCreate reads the title and the feed address from the
 * launching Intent and calls populateScreen. populateScreen starts a background thread that loads
 * the feed through DOTDRSSReader into the shared deals list, while a cancelable progress dialog is
 * shown. When loading ends, returnRes runs on the UI thread, copies deals into the adapter, puts
 * the count in the title bar and closes the dialog. Tapping a row sends that deal's fields to
 * DOTDDealDetails, and the refresh menu item repeats the whole load.
 */
package com.telnedor.android.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.telnedor.android.adapter.DOTDDealsListAdapter;
import com.telnedor.android.util.DOTDRSSReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DOTDDealsList extends ListActivity{
	/**
	 * Feed address from the "url" extra, handed to DOTDRSSReader by the loader thread.
	 */
	String feedURL;
	String titlebartitle;
	String price;
	String listPrice;
	String shipping;
	/**
	 * Result of requestWindowFeature; when false, customTitleBar does nothing.
	 */
	boolean customTitleSupported;
	String category;
	
	private DOTDDealsListAdapter adapter;
	
	 private ProgressDialog m_ProgressDialog = null;
     /**
      * Filled by the loader thread and read on the UI thread by returnRes and the click listener;
      * rows are added in list order, so a row position indexes straight into this list.
      */
     private List<JSONObject> deals;
     private Runnable viewDeals;
    
	    /**
	     * Posted to the UI thread by the loader once the feed call returns or fails, so the
	     * adapter, dialog and views are only touched on that thread.
	     */
	    private Runnable returnRes = new Runnable() {
	        @Override
            public void run() {
	            if(deals != null && deals.size() > 0){
	                adapter.notifyDataSetChanged();
	                
	                 for(int i=0;i<deals.size();i++)
	                 	adapter.add(deals.get(i)); 
	                     
	     	    }
	     	   // For example, the title "Store - Electronics" with 12 deals becomes "Store -
	     	   // Electronics (12)".
	     	   customTitleBar(titlebartitle + " (" + deals.size() + ")");
	     	  m_ProgressDialog.dismiss();
	         adapter.notifyDataSetChanged();
	        }
	     }; 
	 
	 @Override
     public void onCreate(Bundle savedInstanceState)
     { 
		 super.onCreate(savedInstanceState);
	     Bundle extras = getIntent().getExtras(); 
	       
	      if(extras !=null)
	      {
	       //Getting the value of the key
	          titlebartitle= extras.getString("titlebartitle");
	          feedURL = extras.getString("url");
	          // Must be requested before setContentView; the returned flag decides later whether
	          // the custom title layout is applied.
	          customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	  		
	         	
	             setContentView(R.layout.main);
	             populateScreen();
		        
	      }
     }
	 
	 public void customTitleBar(String titlebartitle) {
			if (customTitleSupported) {		
				// set our custom window title
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.dotdtitlebar);
				TextView titleTvRight = (TextView) findViewById(R.id.titleTvRight);
				
				titleTvRight.setText(titlebartitle);	
			}
		}
	  
	 public void populateScreen()
	     {
	     this.viewDeals = new Runnable(){
	     @Override
            public void run() {
	    	 // Starts as an empty list, so if the reader throws, returnRes sees no deals and the
	    	 // title shows "(0)".
	    	 deals = new ArrayList<JSONObject>();
	    	 
	    	 try {
	    		 deals = DOTDRSSReader.getLatestRssFeed(feedURL);
	    		 
	        } catch( Exception e ) {
		      Log.e("RSS ERROR", "Error loading RSS Feed Stream >> " + e.getMessage() + " //" + e.toString() );
		    }

	     runOnUiThread(returnRes);
	     }
	     };
	 
	 // The feed is read off the UI thread, and returnRes carries the result back to it.
	 Thread thread =  new Thread(null, viewDeals, "ViewDeals");
	 
	 thread.start();
	    
	 // Indeterminate and cancelable; cancelling it closes the whole activity, not just the dialog.
	 m_ProgressDialog = ProgressDialog.show(DOTDDealsList.this, 
          null, "Digging Deals ...", true,true, 
          new DialogInterface.OnCancelListener() {
               @Override
			public void onCancel(DialogInterface dialog) {
                   finish();
               }
           });
	 // Each row fades in while sliding down from one row height above its place over 800 ms; the
	 // 0.5 delay staggers rows by half that duration, about 400 ms.
	 AnimationSet set = new AnimationSet(true);

     Animation animation = new AlphaAnimation(0.0f, 1.0f);
     animation.setDuration(800);
     set.addAnimation(animation);
     animation = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
         Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f
     );
     animation.setDuration(800);
     set.addAnimation(animation);

     LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
   	 // Starts empty and returnRes fills it; a refresh builds a new adapter, so earlier rows are
   	 // not kept.
   	 adapter = new DOTDDealsListAdapter(this, new ArrayList<JSONObject>()); 
   	 setListAdapter(adapter);
   	
     ListView lv = getListView();
     lv.setLayoutAnimation(controller);
  
     lv.setTextFilterEnabled(true);
     lv.setSmoothScrollbarEnabled(true);
     
     lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	        @Override
            public void onItemClick(AdapterView<?> parent, View view,
    	            int position, long id) {
		            Intent i = new Intent(DOTDDealsList.this,DOTDDealDetails.class);
		           // JSONObject.get throws JSONException on a missing key, which skips the
		           // remaining extras, but the details screen still opens with whatever was put so
		           // far.
		           try{ i.putExtra("description",deals.get(position).get("description").toString());
		            i.putExtra("imageLink",deals.get(position).get("imageLink").toString());
		            i.putExtra("title",deals.get(position).get("title").toString());
		            i.putExtra("pubdate",deals.get(position).get("pubdate").toString());		            
		            i.putExtra("url",deals.get(position).get("url").toString());
		            i.putExtra("price",deals.get(position).get("price").toString());
		            i.putExtra("listPrice",deals.get(position).get("listPrice").toString());
		            i.putExtra("shipping",deals.get(position).get("shipping").toString());
		            i.putExtra("category",deals.get(position).get("category").toString());
		            i.putExtra("store",deals.get(position).get("store").toString());
		            }catch(JSONException e)
		            {e.printStackTrace();}
		            startActivity(i);
    	        }
    	    });	         
	 }
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.dotddealslistmenu, menu);
	    return true;
	 }

	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         // Handle item selection
         switch (item.getItemId()) {
             case R.id.home:
            Intent i = new Intent(DOTDDealsList.this, DOTDHome.class);
			startActivity(i);
             break;
             case R.id.mydeals:
            Intent j = new Intent(DOTDDealsList.this, DOTDMyDeals.class);
 			startActivity(j);
              break;
             case R.id.refreshdeals:
            	 // Reloads the feed, showing the progress dialog again and replacing the list
            	 // adapter.
            	 populateScreen();
              break;
             }
         return true;
      }
}
