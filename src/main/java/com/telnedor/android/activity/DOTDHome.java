/*
 * Home screen that lists deal providers as groups and their categories as children. When the
 * device is offline it only shows a dialog that leads to network settings or closes the app.
 * Otherwise a background thread posts to the deal source and stores the reply text in result, and
 * the UI thread then builds MyExpandableListAdapter, which parses result into providers,
 * categories and feed URLs. Tapping a category opens DOTDDealsList with that feed, and a long
 * press saves one category, or all of a provider's categories, into default SharedPreferences. The
 * title bar and the options menu lead to coupons, saved deals, sharing, rating and site requests.
 */
package com.telnedor.android.activity;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnedor.android.util.DOTDRater;
import com.telnedor.android.util.NetworkValidator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class DOTDHome extends ExpandableListActivity
{
	
	/**
	 * Never assigned in this class, so it is null; it is passed to the adapter along with
	 * dealProvider and dealCategory, but the adapter builds its data only from result.
	 */
	String[][] dealCategoryURL;
	ExpandableListAdapter mAdapter;
	boolean customTitleSupported;
	String[] dealProvider;
	String[][] dealCategory;
	/**
	 * Raw reply text from the deal source, written by the loader thread and parsed again on each
	 * MyExpandableListAdapter construction; it stays empty if the request or the read fails.
	 */
	String result = "";
	/**
	 * Application context used for the network check, for inflating rows and for opening
	 * preferences.
	 */
	private Context context;
	private static final String APP_PNAME = "com.telnedor.android.activity";
	private static final String EMAIL_SUBJECT = "Dig Out The Deal - DOTD(Android App)";
	private static final String EMAIL_BODY = "Hi,\n\nCheck out this free android application 'Dig Out The Deal - DOTD'.\n\n"
			+"I found this really helpful in finding amazing online deals."+
			"It has a lot of deal sites to choose from.\nYou can also request for your favorite site if its not listed in the app." +
			"\n\nClick on the link below to get the app - " +
			"\n\nAndroid Market Link : \nAds Free Version: http://market.android.com/details?id=com.telnedor.android.adsfree.activity" +
			"\n\nAds Version: http://market.android.com/details?id=com.telnedor.android.activity" +
			"\n\nAmazon AppStore Link : " +
			"\nAds Free Version: http://www.amazon.com/gp/mas/dl/android?p=com.telnedor.android.adsfree.amzn.activity" +
			"\n\nAds Version: http://www.amazon.com/gp/mas/dl/android?p=com.telnedor.android.amzn.activity" +
			"\n\n\nCheck Out Dig Out The Deal Facebook and Twitter pages - " +
			"\n\nFacebook Link: https://www.facebook.com/apps/application.php?id=YOUR_FACEBOOK_APP_ID&sk=wall" +
			"\n\nTwitter Link: http://twitter.com/#/exampleaccount";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Requested before setContentView, as the window feature requires; here super.onCreate
		// runs only after the layout is set.
		customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.dotdhome);
		context = getApplicationContext();
		super.onCreate(savedInstanceState);
		customTitleBar();
		// The offline dialog cannot be dismissed by back, and both of its buttons close the
		// activity.
		if (!NetworkValidator.isOnline(context))
		{	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Connection Failed").setMessage("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings and restart the application")
			  .setCancelable(false)
			  .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
				  // Opens the wireless settings screen, then closes this activity so the user
				  // restarts it after connecting.
				  startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				  DOTDHome.this.finish();
			  }
		 })
		  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
				  DOTDHome.this.finish();
			  }
		  });
		AlertDialog alert = builder.create();
		alert.show();
		}
		else
		{
			DOTDRater.app_launched(this);
			// The deal source is fetched and read on a background thread, so the UI thread never
			// waits on the network; the list is built back on the UI thread once the text is in.
			new Thread(new Runnable() {
			public void run() {
			InputStream is = null;
	
			// fetch data
			try
			{
				// A POST with no body; on any failure is stays null, the reader construction below
				// then throws, that exception is caught, and result stays empty.
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://www.dealsource.example/dotd.php");
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// parse data
			try
			{
				// Decoded as ISO-8859-1 with an 8-character buffer; a "\n" is appended to each
				// line, so result always ends with a newline when anything was read.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();
				System.out.println(result);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Adapter and list setup must happen on the UI thread, and only after result has been
			// filled.
			runOnUiThread(new Runnable() {
			public void run() {
	
			mAdapter = new MyExpandableListAdapter(dealProvider, dealCategory,dealCategoryURL);
	
			setListAdapter(mAdapter);
			ExpandableListView expView = getExpandableListView();	
			expView.setChildDivider(getResources().getDrawable(R.drawable.recipedemarcation));
			expView.setDivider(getResources().getDrawable(R.drawable.recipedemarcation));
			// Long presses on groups or children then open the menu built in onCreateContextMenu.
			registerForContextMenu(expView);
			}
			});
			}
			}, "ViewProviders").start();
		}
	}

	/**
	 * Groups are providers and children are categories, with each category's feed URL kept at the
	 * same group and child index in a parallel array.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter
	{
		String[] dealProvider1;
		String[][] dealCategory1;
		String[][] dealCategoryURL1;

		/**
		 * Splits result on "#" and drops the text before the first "#". Each remaining part is
		 * split on "," and all parts are flattened into one list, read as provider, category, url
		 * triples. With n triples the temporary arrays are n by n, and column j counts the triples
		 * read so far, so it stays below n.
		 */
		public MyExpandableListAdapter(String[] dealProvider, String[][] dealCategory,String[][] dealCategoryURL)
		{		
			List<String> dealProviderDetails = new ArrayList<String>();
			List<String> dealProviderDetailsList = new ArrayList<String>();
			String[] tokens = result.split("#");
			for (int i = 0; i < tokens.length; i++)
			{
				dealProviderDetails.add(tokens[i]);
			}
	
			// Reads from get(i + 1), so token 0, the text before the first "#", is skipped.
			for (int i = 0; i < dealProviderDetails.size() - 1; i++)
			{
				String[] dealDetailstokens = dealProviderDetails.get(i + 1).split(",");
				for (String tt : dealDetailstokens)
				{
					dealProviderDetailsList.add(tt);
				}
			}
			int i;
			String[] dealProviderTemp = new String[dealProviderDetailsList.size() / 3];
			String[][] dealCategoryTemp = new String[dealProviderDetailsList.size() / 3][dealProviderDetailsList.size() / 3];
			String[][] dealCategoryURLTemp = new String[dealProviderDetailsList.size() / 3][dealProviderDetailsList.size() / 3];
			int j = 0;
			i = 0;
			int k = 0;
			String dealProviderTempLocal = "";
	
			Iterator<String> iter = dealProviderDetailsList.iterator();
			String temp = "";
	
			// entries come as provider, category, url triples
			while (iter.hasNext())
			{
				temp = iter.next();
				if ((k > 0) && (temp.equalsIgnoreCase(dealProviderTemp[k - 1])))
				{
					dealCategoryTemp[k - 1][j] = iter.next();
					dealCategoryURLTemp[k - 1][j] = iter.next();
					j++;
				} else
				{
					if (dealProviderTempLocal.equalsIgnoreCase(temp))
						j = 0;
					dealProviderTemp[k] = temp;
					dealCategoryTemp[k][j] = iter.next();
					dealCategoryURLTemp[k][j] = iter.next();
					k++;
					j++;
				}
	
				dealProviderTempLocal = temp;
			}
	
			List<String> stringListDealProvider = new ArrayList<String>();
			// Keeps only assigned provider names, in first-seen order; unused slots are null and
			// are dropped.
			for (String string : dealProviderTemp)
			{
				if (string != null && string.length() > 0)
				{
					stringListDealProvider.add(string);
				}
			}
	
			dealProvider1 = stringListDealProvider.toArray(new String[stringListDealProvider.size()]);
			// Has n rows, which is more than the number of groups when a provider has several
			// categories. getGroupCount uses dealProvider1, so the extra rows are never reached.
			// Each row is rebuilt without null or empty entries, so [null, null, c3] becomes [c3].
			dealCategory1 = new String[dealProviderDetailsList.size() / 3][dealProviderDetailsList.size() / 3];
	
			for (i = 0; i < dealCategoryTemp.length; i++)
			{
				List<String> stringListDealCategory = new ArrayList<String>();
				for (j = 0; j < dealCategoryTemp[i].length; j++)
				{
					if (dealCategoryTemp[i][j] != null && dealCategoryTemp[i][j].length() > 0)
					{
						stringListDealCategory.add(dealCategoryTemp[i][j]);
					}
				}
				dealCategory1[i] = stringListDealCategory.toArray(new String[stringListDealCategory.size()]);
			}
	
			
			// Compacted the same way as the categories, so a category and its URL keep the same
			// child index as long as both are non-empty.
			dealCategoryURL1 = new String[dealProviderDetailsList.size() / 3][dealProviderDetailsList.size() / 3];
			
			for (i = 0; i < dealCategoryTemp.length; i++)
			{
				List<String> stringListDealCategoryURL = new ArrayList<String>();
				for (j = 0; j < dealCategoryURLTemp[i].length; j++)
				{
					if (dealCategoryURLTemp[i][j] != null && dealCategoryURLTemp[i][j].length() > 0)
					{
						stringListDealCategoryURL.add(dealCategoryURLTemp[i][j]);
					}
				}
				dealCategoryURL1[i] = stringListDealCategoryURL.toArray(new String[stringListDealCategoryURL.size()]);
			}
		}
		
		public String getChildURL(int groupPosition,int childPosition)
		{
			return dealCategoryURL1[groupPosition][childPosition];
		}
	
		public Object getChild(int groupPosition, int childPosition)
		{
			return dealCategory1[groupPosition][childPosition];
		}
	
		/**
		 * Positions double as ids, matching the true returned by hasStableIds.
		 */
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}
	
		public int getChildrenCount(int groupPosition)
		{
			return dealCategory1[groupPosition].length;
		}
	
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.child_layout, null);
			}
	
			// The TextView is stored as the row's tag so that onContextItemSelected can read the
			// pressed row's text.
			TextView tv = (TextView) convertView.findViewById(R.id.tvChild);
			tv.setText(getChild(groupPosition, childPosition).toString());
			convertView.setTag(tv);
			return convertView;
		}
	
		public Object getGroup(int groupPosition)
		{
			return dealProvider1[groupPosition];
		}
	
		public int getGroupCount()
		{
			return dealProvider1.length;
		}
	
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}
	
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.group_layout, null);
			}
	
			TextView tv = (TextView) convertView.findViewById(R.id.tvGroup);
			tv.setText(getGroup(groupPosition).toString());
			convertView.setTag(tv);
			return convertView;
		}
	
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
	
		public boolean hasStableIds()
		{
			return true;
		}			
		
	}	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)
	{ 
		menu.setHeaderTitle("DOTD");
		menu.add(0, 0, 0, "Add to My Deals");
	}

	 public boolean onContextItemSelected(MenuItem item)
	  {
	    ExpandableListView.ExpandableListContextMenuInfo info = 
	      (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
	    // Text of the pressed group or child, read from the tag set in getChildView or
	    // getGroupView.
	    String title = ((TextView) info.targetView.getTag()).getText()
	        .toString();
	    
	  //Save it for next time
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor activityLevelPreferenceEditor = preferences.edit();
	
		
	    int type = ExpandableListView.getPackedPositionType(info.packedPosition);
	    boolean returnValue = false;
	    if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
	    {
	      int groupPos = ExpandableListView.
	        getPackedPositionGroup(info.packedPosition);
	      int childPos = ExpandableListView.
	        getPackedPositionChild(info.packedPosition);
	      
	      // A new adapter reparses the same result string, giving the same layout as the shown
	      // list, so the packed positions index it directly.
	      MyExpandableListAdapter mela = 
	    		  new MyExpandableListAdapter(dealProvider,dealCategory,dealCategoryURL);
	      
	      // The key follows the feed's "#provider,category" form, for example "#A,c1". In the
	      // value each "=" becomes the text "changeEqual", so "p?id=5" is stored as
	      // "p?idchangeEqual5". Saving the same pair again overwrites the entry.
	      String myDealProviderKey=("#" + mela.getGroup(groupPos) + "," + mela.getChild(groupPos, childPos));
	      
	      String myDealProviderValue=mela.getChildURL(groupPos, childPos).replaceAll("=","changeEqual");
	      
	      activityLevelPreferenceEditor.putString(myDealProviderKey,myDealProviderValue);
		  activityLevelPreferenceEditor.commit();
			
	      Toast.makeText(this, mela.getGroup(groupPos) + 
	          " : " + title + " added to My Deals. ", Toast.LENGTH_SHORT).show();
	      
	      returnValue = true;
	    }
	    else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) 
	    {	    	
	      int groupPos = ExpandableListView.
	        getPackedPositionGroup(info.packedPosition);
	      
	      MyExpandableListAdapter mela = 
	    		  new MyExpandableListAdapter(dealProvider,dealCategory,dealCategoryURL);
	      // Stores every category of the group under its own key, then commits all of them once
	      // after the loop.
	      for(int i = 0;i<mela.getChildrenCount(groupPos);i++)
	      {
	    	  String myDealProviderKey=("#" + mela.getGroup(groupPos) + "," + mela.getChild(groupPos, i));
		      String myDealProviderValue=mela.getChildURL(groupPos, i).replaceAll("=","changeEqual");
		      activityLevelPreferenceEditor.putString(myDealProviderKey,myDealProviderValue);
	      }
	      Toast.makeText(this, mela.getGroup(groupPos) + 
		          " added to My Deals. ", Toast.LENGTH_SHORT).show();
	      
	      activityLevelPreferenceEditor.commit();
	      
		  
	      return true;
	    }
	    
	    
	    // Only reached for a child press or an unknown position type; false lets other handlers
	    // take the item.
	    return returnValue;
	  }
	 
	@Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {		
		MyExpandableListAdapter mela = new MyExpandableListAdapter(dealProvider,dealCategory,dealCategoryURL);
 		String url = mela.getChildURL(groupPosition, childPosition);
 		String dealProvider = (String) mela.getGroup(groupPosition);
 		String dealCategory = (String) mela.getChild(groupPosition, childPosition);
 		
 		// "titlebartitle" and "url" are the keys DOTDDealsList.onCreate reads; the title reads
 		// "Provider - Category".
 		Intent i = new Intent(DOTDHome.this,DOTDDealsList.class);
        i.putExtra("titlebartitle",dealProvider+" - "+dealCategory);
        i.putExtra("url",url);
        startActivity(i);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}
    
  
	public void customTitleBar() {
		if (customTitleSupported) {
		// set our custom window title
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.dotdhometitlebar);	
		// The coupons button exists only in the custom title layout, so it is wired only when that
		// feature was granted.
		Button couponsButton = (Button) findViewById(R.id.couponbutton);
		couponsButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DOTDHome.this, DOTDCouponsCategories.class);
				startActivity(i);
			}
			});
		}
	 }
  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	   MenuInflater inflater = getMenuInflater();
	   inflater.inflate(R.menu.dotdhomemenu, menu);
	   return true;
	}
	 
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Handle item selection
         switch (item.getItemId()) {
           case R.id.mydeals:
           Intent i = new Intent(DOTDHome.this, DOTDMyDeals.class);
		   startActivity(i);
           break;
           case R.id.shareapp:
        	   share(EMAIL_SUBJECT,EMAIL_BODY); 
            break;
           case R.id.rateapp:
        	// Opens this app's store page for APP_PNAME through a market: URI.
        	Intent k = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
        	startActivity(k);
            break;
           case R.id.addsite:
        	   // Opens a mail chooser with a fixed recipient, subject and prompt asking which deal
        	   // site to add.
        	   Intent emailIntent = new Intent(Intent.ACTION_SEND);
	        	emailIntent.setType("text/plain");
	            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "contact@mailbox.example" });
	            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Dig Out The Deal - Add Site");
	            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Please mention the name of the deal provider(website) you want to add.");
	            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            break;
           }
         return true;
    }
	
	public void share(String subject, String text) 
	{
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Lets the user pick any app that accepts a plain-text share, in a chooser titled with
		// R.string.shareapp.
		startActivity(Intent.createChooser(intent, getString(R.string.shareapp)));
	}
}
