/*
 * Shows the details of one deal, which arrive as intent extras, together with its image downloaded
 * from imageLink. onCreate copies the extras into fields, starts a background thread that fetches
 * and decodes the image into img, and shows a cancelable progress dialog. The thread then posts
 * returnRes, which inflates the layout on the UI thread and reveals each section only when its
 * value is non-blank, dismissing the dialog last. Until then only the dialog is on screen, because
 * the layout is set nowhere else. The menu offers home, my deals, or sharing the title,
 * description and link through a chooser.
 */
package com.telnedor.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DOTDDealDetails extends Activity {
	
	String title;
	String desc;
	String imageLink;
	String url;
	String pubDate;
	String price;
	String listPrice;
	String shipping;
	String category;
	String store;
	/**
	 * Written by the background thread and read by returnRes on the UI thread. It stays null when
	 * the download fails.
	 */
	Bitmap img;
	private ProgressDialog m_ProgressDialog = null;
	private Runnable viewDealDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras nothing is loaded, no layout is set and no thread starts.
		if(extras != null){
			desc = extras.getString("description");
			imageLink = extras.getString("imageLink");
			title = extras.getString("title");
			pubDate = extras.getString("pubdate");
			url = extras.getString("url");
			price = extras.getString("price");
			listPrice = extras.getString("listPrice");
			shipping = extras.getString("shipping");
			category = extras.getString("category");
			store = extras.getString("store");
			
			viewDealDetails = new Runnable(){
				@Override
				public void run() {
					try {
					    // A malformed URL or any IO failure is caught silently and leaves img
					    // null. returnRes still runs afterwards, and the page is simply built
					    // without the image.
					    URL feedImage = new URL(imageLink);
					    HttpURLConnection conn= 
					       (HttpURLConnection) feedImage.openConnection();
					    InputStream is = conn.getInputStream();
					    img = BitmapFactory.decodeStream(is);
					    is.close();
				    } catch (MalformedURLException e) {
				    } catch (IOException e) {					    
				    }				    
					// Placed after the try so that it runs whether or not the download succeeded.
					runOnUiThread(returnRes);									
				}
			};
			Thread thread =  new Thread(null, viewDealDetails, "viewDealDetails");
			thread.start();
			// Cancelling the dialog finishes the activity and leaves the details unseen.
			m_ProgressDialog = ProgressDialog.show(DOTDDealDetails.this,    
					null, "Digging Deal details ...", true, true, 
					new DialogInterface.OnCancelListener() {  
				@Override
				public void onCancel(DialogInterface arg0) {
					DOTDDealDetails.this.finish();					
				}
			});			
		}
	}
	
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// The layout is inflated only now, on the UI thread. Every findViewById below depends
			// on this call coming first.
			setContentView(R.layout.itemdetails);
			ScrollView sView = (ScrollView) DOTDDealDetails.this.findViewById(R.id.itemdetailscrollview);
			sView.setVerticalScrollBarEnabled(false);
			sView.setHorizontalScrollBarEnabled(false);
			// Removes the fading edge, and with the disabled scroll bars the scroll view shows no
			// edge decoration.
			sView.setFadingEdgeLength(0);
//			Remove the scroll view's padding
			sView.setPadding(0,0,0,0);
			
			
			// Every section follows the same rule. If the value is non-null and non-blank after
			// trimming, its view gets the trimmed text, is made visible and is sized to fill the
			// width and wrap its height, and the divider that follows it gets the same treatment.
			// A null or blank value leaves both views as the layout defines them.
			if((title != null) && (title.trim().length() > 0)){
				TextView itemdetailtitle = (TextView) DOTDDealDetails.this.findViewById(R.id.itemdetailtitle);
				itemdetailtitle.setText(title.trim());
				itemdetailtitle.setVisibility(TextView.VISIBLE);
				itemdetailtitle.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				
				ImageView demarcation = (ImageView) DOTDDealDetails.this.findViewById(R.id.demarcationaftertitle);
				demarcation.setVisibility(TextView.VISIBLE);
				demarcation.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));				
			}
			
			if((pubDate != null) && (pubDate.trim().length() > 0)){
				TextView itemdetailpubdate = (TextView) DOTDDealDetails.this.findViewById(R.id.itemdetailpubdate);
				itemdetailpubdate.setText("Posted: "+pubDate.trim());
				itemdetailpubdate.setVisibility(TextView.VISIBLE);
				itemdetailpubdate.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				
				ImageView demarcation = (ImageView) DOTDDealDetails.this.findViewById(R.id.demarcationafterpubdate);
				demarcation.setVisibility(TextView.VISIBLE);
				demarcation.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				
			}
			// The block of five price-related fields, and its single divider, is shown when at
			// least one of the five is non-blank. Within it each field is still checked on its
			// own.
			if(((price != null) && (price.trim().length() > 0)) ||
					((listPrice != null) && (listPrice.trim().length() > 0)) ||
					((shipping != null) && (shipping.trim().length() > 0)) ||
					((category != null) && (category.trim().length() > 0)) ||
					((store != null) && (store.trim().length() > 0))){				
				if((price != null) && (price.trim().length() > 0)){
					TextView itemdetailprice = (TextView) DOTDDealDetails.this.findViewById(R.id.itemdetailprice);
					// Always true here, because the enclosing check already guarantees a non-blank
					// value. So charAt(0) on the trimmed text cannot go out of range.
					if(price != null && price.length() > 0){
						// Adds a dollar sign unless the value already starts with one or equals
						// "free" in any case. For example "19.99" becomes "Price: $19.99", "$5"
						// stays "Price: $5", and "FREE" becomes "Price: FREE".
						if (price.trim().charAt(0) != '$' && !(price.trim().equalsIgnoreCase("free")))
							itemdetailprice.setText("Price: $"+price.trim());
						else
							itemdetailprice.setText("Price: "+price.trim());
					}
					itemdetailprice.setVisibility(TextView.VISIBLE);
					itemdetailprice.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}				
				if((listPrice != null) && (listPrice.trim().length() > 0)){
					TextView itemdetaillistprice = (TextView) DOTDDealDetails.this.findViewById(R.id.itemdetaillistprice);
					if(listPrice != null && listPrice.length() > 0){
						// Same dollar-sign rule as for price, e.g. "49.00" becomes "List Price:
						// $49.00".
						if (listPrice.trim().charAt(0) != '$' && !(listPrice.trim().equalsIgnoreCase("free")))
							itemdetaillistprice.setText("List Price: $"+listPrice.trim());
						else
							itemdetaillistprice.setText("List Price: "+listPrice.trim());
							
					}
					itemdetaillistprice.setVisibility(TextView.VISIBLE);
					itemdetaillistprice.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}				
				if((shipping != null) && (shipping.trim().length() > 0)){
					TextView itemdetailshipping = (TextView) DOTDDealDetails.this.findViewById(R.id.itemdetailshipping);
					if(shipping != null && shipping.length() > 0){
						// Same rule again, so "Free" shows as "Shipping: Free" and "4.95" as
						// "Shipping: $4.95".
						if (shipping.trim().charAt(0) != '$' && !(shipping.trim().equalsIgnoreCase("free")))
							itemdetailshipping.setText("Shipping: $"+shipping.trim());
						else
							itemdetailshipping.setText("Shipping: "+shipping.trim());
					}
					itemdetailshipping.setVisibility(TextView.VISIBLE);
					itemdetailshipping.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				// Category and store are shown with a label only and get no currency handling.
				if((category != null) && (category.trim().length() > 0)){
					TextView itemdetailcategory = (TextView) DOTDDealDetails.this.findViewById(R.id.itemdetailcategory);
					itemdetailcategory.setText("Category: "+category.trim());
					itemdetailcategory.setVisibility(TextView.VISIBLE);
					itemdetailcategory.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				if((store != null) && (store.trim().length() > 0)){
					TextView itemdetailstore = (TextView) DOTDDealDetails.this.findViewById(R.id.itemdetailstore);
					itemdetailstore.setText("Store: "+store.trim());
					itemdetailstore.setVisibility(TextView.VISIBLE);
					itemdetailstore.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				ImageView demarcation = (ImageView) DOTDDealDetails.this.findViewById(R.id.demarcationafterpricedetails);
				demarcation.setVisibility(TextView.VISIBLE);
				demarcation.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			// The image appears only if decoding produced a bitmap and both of its sides exceed
			// one pixel. A 1x1 image is treated as absent, so its divider stays unchanged too.
			if(img != null && img.getHeight() > 1 && img.getWidth() > 1){				
				ImageView imageView = (ImageView) DOTDDealDetails.this.findViewById(R.id.item_image);
				imageView.setImageBitmap(img);
				imageView.setVisibility(TextView.VISIBLE);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				
				ImageView demarcation = (ImageView) DOTDDealDetails.this.findViewById(R.id.demarcationafterimage);
				demarcation.setVisibility(TextView.VISIBLE);
				demarcation.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			if((desc != null) && (desc.trim().length() > 0)){
				TextView itemdetaildescription = (TextView) DOTDDealDetails.this.findViewById(R.id.itemdetaildescription);
				// The description is parsed as HTML, and LinkMovementMethod makes the links inside
				// it tappable.
				itemdetaildescription.setText(Html.fromHtml(desc.trim()));
				itemdetaildescription.setMovementMethod(LinkMovementMethod.getInstance());
				itemdetaildescription.setVisibility(TextView.VISIBLE);
				itemdetaildescription.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				
				ImageView demarcation = (ImageView) DOTDDealDetails.this.findViewById(R.id.demarcationaftermore);
				demarcation.setVisibility(TextView.VISIBLE);
				demarcation.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// The button is wired up and shown only when there is a non-blank deal URL. Tapping it
			// opens that URL with the VIEW action.
			if(url != null && url.trim().length() > 0){
				Button more = (Button) DOTDDealDetails.this.findViewById(R.id.itemdetailsmore);
				more.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(browserIntent);						
					}
				});
				more.setVisibility(Button.VISIBLE);
				more.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// setPadding takes raw pixels, so this is 10 px on each side whatever the screen
				// density.
				more.setPadding(10,10,10,10);
				
				ImageView demarcation = (ImageView) DOTDDealDetails.this.findViewById(R.id.demarcationaftermore);
				demarcation.setVisibility(TextView.VISIBLE);
				demarcation.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// Dismissed only after every section has been filled in, so the user never sees a
			// half-built page.
			m_ProgressDialog.dismiss();			
		}
	};
	
//	Function to set the given layout's menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dotddealdetailsmenu, menu);
		return true;
	}
	
//	Function to handle the menu selections
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent i = new Intent(DOTDDealDetails.this, DOTDHome.class);
			startActivity(i);
				break;
		case R.id.mydeals:
			Intent j = new Intent(DOTDDealDetails.this, DOTDMyDeals.class);
			startActivity(j);
				break;
		case R.id.sharedeal:
				// Adding a String to the Spanned from Html.fromHtml calls its toString, so the
				// shared body carries the description as plain text with the markup dropped. A
				// blank line and the URL follow it, and the title becomes the subject.
				share(title, (Html.fromHtml(desc)+" \n\n" + url));				
			break;
		default:
			break;
		}
		return true;
	}
	
//	Function to share the deal details
	public void share(String subject, String text) 
	{  
	    // A plain-text SEND intent wrapped in createChooser, so a picker titled with the sharedeal
	    // string is shown each time, not a remembered default app.
	    final Intent intent = new Intent(Intent.ACTION_SEND);  
	    intent.setType("text/plain");  
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);  
	    intent.putExtra(Intent.EXTRA_TEXT, text);  
	    this.startActivity(Intent.createChooser(intent, getString(R.string.sharedeal)));  
	} 	
}
