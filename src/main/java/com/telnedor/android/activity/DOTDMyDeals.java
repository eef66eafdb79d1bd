/*
 * Shows the user's saved deal categories as an expandable list grouped by deal provider, all read
 * back from the app's default shared preferences. Each saved entry is a preference whose key is
 * "#provider,category" and whose value is that category's URL. The inner adapter rebuilds its
 * provider, category and URL arrays from those preferences every time it is constructed, so
 * building a new adapter is how the screen refreshes. Tapping a child opens the deals list for its
 * URL, and the context menu deletes one entry or all of a provider's entries and then rebuilds the
 * list. The options menu opens the home screen, shares the app, or starts an email asking for a
 * new site.
 */
package com.telnedor.android.activity;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DOTDMyDeals extends ExpandableListActivity
{
	/** My Deals provider name list **/
	String []dealProvider;
	/** My Deals category list**/
	String [][]dealCategory;
	/** My Deals category URL's list**/
	String [][]dealCategoryURL;
	/** Expandable list adapter**/
	ExpandableListAdapter mAdapter;
	/** Application context **/
	private Context context;
	/**
	 * Text placed in EXTRA_TEXT when the user picks the share-app option.
	 */
	private static final String EMAIL_BODY = "Hi,\n\nCheck out this free android application 'Dig Out The Deal - DOTD'.\n"
		+ "\nI found this really helpful in finding amazing online deals."
		+ "It has a lot of deal sites to choose from.\n"
		+ "You can also request for your favorite site if its not listed in the app.\n"
		+ "\nClick on the link below to get the app - "
		+ "\n\nAndroid Market Link : \n"
		+ "Ads Free Version: http://market.android.com/details?id=com.telnedor.android.adsfree.activity\n\n"
		+ "Ads Version: http://market.android.com/details?id=com.telnedor.android.activity\n\n"
		+ "Amazon AppStore Link : \n"
		+ "Ads Free Version: http://www.amazon.com/gp/mas/dl/android?p=com.telnedor.android.adsfree.amzn.activity\n\n"
		+ "Ads Version: http://www.amazon.com/gp/mas/dl/android?p=com.telnedor.android.amzn.activity"
		+ "\n\n\nCheck Out Dig Out The Deal Facebook and Twitter pages - \n\n"
		+ "Facebook Link: https://www.facebook.com/apps/application.php?id=YOUR_FACEBOOK_APP_ID&sk=wall\n\n"
		+ "Twitter Link: http://twitter.com/#/ExampleShopHandle";
	private static final String EMAIL_SUBJECT = "Dig Out The Deal - DOTD(Android App)";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);
	  
	  //Set layout
	  setContentView(R.layout.mydeals);
	  
	  // Must be set before populateScreen runs, because the adapter constructor reads preferences
	  // through this context straight away.
	  context = getApplicationContext();
	  
	  //Populate list
	  populateScreen();
	}
	
	/**
	 * Populates My Deals list on the screen
	 * 
	 */
	public void populateScreen()
	{
		
		 // Each call builds a new adapter directly from the stored preferences, so calling this
		 // again after a preference change is what redraws the list.
		 mAdapter = new MyExpandableListAdapter(dealProvider,dealCategory,dealCategoryURL);
		 setListAdapter(mAdapter);
		
		 //Set Expandable List view and demarcation
		 ExpandableListView expView = 
				getExpandableListView();
	     expView.setChildIndicator(null);
	    
	     // Groups and children use the same divider drawable.
	     expView.setChildDivider(this.getResources().getDrawable(R.drawable.recipedemarcation));
		 
	     expView.setDivider(this.getResources().getDrawable(R.drawable.recipedemarcation));
		
		 // Set context menu for My Deals
		 registerForContextMenu(expView);
			
	}
	
	/**
	 * Sorts My Deals entries by key, ignoring case.
	 * 
	 * @param aItems
	 * @return case-insensitively sorted String key,values in TreeMap
	 */
	private static Map<String, String> sortMapByKey(Map<String, String> aItems) 
	{
		// The comparator ignores case, so keys that differ only in letter case compare equal and
		// only one of them survives putAll. Sorting also places every key that shares a
		// "#provider," prefix next to the others, which the grouping loop in the adapter relies
		// on.
		TreeMap<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	    result.putAll(aItems);
	    return result;
	} 
	
	 @Override
	 /**
	 * Creates a context menu for a group or child in My Deals list.
	 * 
	 */
	 public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	 {
		//Create context menu items
	 	menu.setHeaderTitle("DOTD");
	 	// Only one item is added, and onContextItemSelected does not check the item id.
	 	menu.add(0, 0, 0, "Remove from My Deals");
	 }
	
		/**
		 * This listener handles expanded child item click.
		 * It takes user to the deals list of the selected My Deals item.
		 * This method calls DOTDDealsList class.  
		 * 
		 */
	  @Override
	  public boolean onChildClick(
		ExpandableListView parent, 
		View v, 
		int 
		groupPosition, 
		int childPosition, 
		long id) 
	  {
		
		// A new adapter is built just to look up the tapped entry, so the positions point to the
		// right entry only while the stored preferences still match what is on screen.
		MyExpandableListAdapter mela = new MyExpandableListAdapter(dealProvider,dealCategory,dealCategoryURL);
		String url = mela.getChildURL(groupPosition,childPosition);
	   	    
		String dealProvider = (String) mela.getGroup(groupPosition);
		
		String dealCategory = (String) mela.getChild(groupPosition,childPosition);
		
	  	//Set title of My Deal presently selected
	  	Intent i = new Intent(DOTDMyDeals.this, DOTDDealsList.class);
	   	
	  	// For a group "P" and a child "C" the title becomes "P - C"; the URL goes with it under
	  	// the "url" key.
	  	i.putExtra("titlebartitle",dealProvider+" - "+dealCategory);
	  	i.putExtra("url",url);
	  	
		//Start new list of deals page
	  	startActivity(i);
	      
	    // The deals list has already been started; the superclass result is only passed back.
	    return super.onChildClick(parent, v, groupPosition, childPosition, id);
	  }
	  
		/**
		 * Creates the options menu with home page, share app and add site items.
		 * 
		 */
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) 
	 {
		//Create options menu item
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.dotdmydealsmenu, menu);
	    return true;
	 }
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) 
	 { 
		//On options menu item selection, respective activity is opened
		switch (item.getItemId()) 
		{
			case R.id.home:
				//Set home page
				Intent i1 = new Intent(this, DOTDHome.class);
				
				//Start home page
				startActivity(i1);
				break;
			case R.id.shareapp:
				//Share Dig Out The Deal with other friends, fellows, mates, etc.
				share(EMAIL_SUBJECT ,EMAIL_BODY);
				break;
			case R.id.addsite:
				  //Add new deal/coupons site deals through email
                  Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                  emailIntent.setType("text/plain");
                  emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, 
                    new String[] { "feedback@appmail.example" });
                  emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
                    "Dig Out The Deal - Add Site");
                  emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
                    "Please mention the name of the deal provider(website) you want to add.");
                  // The chooser lets the user pick which installed app sends the email.
                  startActivity(Intent.createChooser(emailIntent, 
                    "Send mail..."));
                  break;
			 default:
				 break;
		}
		
		// True is returned for every item, unknown ids included, so menu events are always
		// reported as handled.
		return true;
	 }
	
	 public void share(String subject,String text) 
		{
			//Share Dig Out The Deal - DOTD with friends, fellows, mates via SMS, email, 
			//Bluetooth, Barcode, Facebook, Twitter, etc.
			final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		 
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(intent, getString(R.string.shareapp)));
		}
	 
	 @Override
	 /**
	 * This listener handles context menu selection in My Deals group or child 
	 * items.
	 * It removes the selected child, or all children of the selected group,
	 * from the stored My Deals preferences and refreshes the list.
	 * 
	 */
	  
	 public boolean onContextItemSelected(MenuItem item) 
	 {
	   //Retrieve selected menu item details
	   ExpandableListView.ExpandableListContextMenuInfo info =
	     (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
	     // getGroupView and getChildView store each row's TextView as its tag, which is how the
	     // label of the pressed row is read here.
	     String title = ((TextView) info.targetView.getTag()).getText().toString();
	     
	   //Retrieve shared preferences from My Deals list 
	   SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);	
	   // Removals are staged on this editor and written once by commit, which completes before
	   // populateScreen reads the preferences again.
	   SharedPreferences.Editor activityLevelPreferenceEditor = preferences.edit();
	   
	   boolean handled = false;
	   
	   // Distinguishes a long-press on a group header from one on a child; any other type returns
	   // false.
	   int type = ExpandableListView.getPackedPositionType(info.packedPosition);
	   
	   if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
	   {
		   int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		   int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
		   
		   //Remove selected child of group element from My Deals list
		   MyExpandableListAdapter mela = new MyExpandableListAdapter(dealProvider,dealCategory,dealCategoryURL);
		   // Rebuilds the stored key from the shown names, e.g. group "P" and child "C" give
		   // "#P,C"; remove only takes effect if this matches the saved key exactly.
		   String myDealProviderKey = "#"+mela.getGroup(groupPos)+","+mela.getChild(groupPos,childPos);
		   
		   activityLevelPreferenceEditor.remove(myDealProviderKey);
		   // The commit must come before populateScreen: the new adapter reads preferences
		   // directly, so without it the removed entry would still be listed.
		   activityLevelPreferenceEditor.commit();
		   
		   //Re-populate screen after item removed from My Deals list
		   populateScreen();
		   
		   // mela was built before the removal, so it still holds the group name for the message.
		   Toast.makeText(this, mela.getGroup(groupPos) + " : " + 
		   		title + " removed from My Deals. ", Toast.LENGTH_SHORT).show();
		   
		   handled = true;
		   
	   }
	   else if(type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
	   {
		    
		   int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		   //Remove group element of My Deals list
		   MyExpandableListAdapter mela = new MyExpandableListAdapter(dealProvider,dealCategory,dealCategoryURL);
		   
		   // The count comes from mela, built before any removal; since removals are only staged
		   // on the editor, the loop visits every child of that group.
		   for(int count = 0;count < mela.getChildrenCount(groupPos);count++)
		   {
			   String myDealProviderKey = "#"+mela.getGroup(groupPos)+","+mela.getChild(groupPos,count);
			   activityLevelPreferenceEditor.remove(myDealProviderKey);
		   }
		   
		   activityLevelPreferenceEditor.commit();
		   
		   //Re-populate screen after item removed from My Deals list
		   populateScreen();
		   
		   Toast.makeText(this, mela.getGroup(groupPos) + " removed from My Deals. ", Toast.LENGTH_SHORT).show();
		   
		   // Returns at once; handled is only set in the child branch.
		   return true;
	   }
	   
	   return handled;
	 
	 }
	 
	 
	 /**
	  * This class represents an expandable list adapter built from the
	  * stored My Deals preferences.
	  * 
	  */
	 public class MyExpandableListAdapter extends BaseExpandableListAdapter 
	 {
		 /**
		  * Provider names in group order, one per group.
		  */
		 String []dealProvider1;
		 /**
		  * One row per group holding that provider's category names, packed from index 0.
		  */
		 String [][]dealCategory1;
		 /**
		  * URLs at the same indexes as dealCategory1, so a category and its URL share a position.
		  */
		 String [][]dealCategoryURL1;
		 
		 public MyExpandableListAdapter(String [] dealProvider,String [][] dealCategory,String[][] dealCategoryURL)
		{
		    String temp;
		    List<String> dealProviderDetails = new ArrayList<String>();
		    List<String> dealProviderDetailsList = new ArrayList<String>();
		    
			//Get deal provider and category details by its key separated by ',' & '#',i.e-, 
		    //#dealProvider,dealCategory#
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// getAll returns every preference in the default file, so each one is expected to be a
			// "#provider,category" key with a URL value.
			Map<String, String> myDealProviderList = (Map<String, String>) preferences.getAll();
		    
		    //Sort My Deals provider map values by keys
		    myDealProviderList = sortMapByKey(myDealProviderList);
		    
		    //Formulate provider&category names list and related URL's list as String objects, 
		    //which needs to be split further into provider, categories and URL's.
			temp = String.valueOf(myDealProviderList);
			// The map's text form looks like "{#P,c1=u1, #P,c2=u2}"; these replacements turn it
			// into "#P,c1,u1#P,c2,u2" by making '=' a comma, joining entries at ", #" and dropping
			// the braces.
			temp = temp.replaceAll("=", ",");
			temp = temp.replaceAll(", #","#");
			temp = temp.replace("{","");
			temp = temp.replace("}","");
			// Once the map's own '=' separators have become commas, the literal text "changeEqual"
			// in stored values is turned back into '='. Every entry must still split into exactly
			// three comma-separated parts for the triples below to line up.
			temp = temp.replaceAll("changeEqual","=");
			
			// The text starts with '#', so the first token is empty, e.g. ["", "P,c1,u1",
			// "P,c2,u2"]; with no preferences the text is "" and the result is [""].
			String[] tokens = temp.split("#");
			
			for(int i=0;i<tokens.length;i++)
			{
				dealProviderDetails.add(tokens[i]);
			}
			
			String [] dealDetailstokens;
			// Reading from i+1 skips the leading empty token and flattens the rest into
			// [P,c1,u1,P,c2,u2], one triple per saved entry.
			for(int i=0; i<dealProviderDetails.size()-1;i++)
			{
				 dealDetailstokens = dealProviderDetails.get(i+1).split(",");
				
				for(String tt : dealDetailstokens)
				{
					dealProviderDetailsList.add(tt);
				}
			}
			
			//Retrieve provider and category names list and related URL's list as String objects
			//Formulate it into provider, categories and URL's.
			int parent = 0;
			int child = 0;
			String providerTemp="";
			
			// n/3 is the number of triples; every temp array is n/3 by n/3, which is enough
			// because parent and child each grow by at most one per triple.
			String []dealProviderTemp = new String[dealProviderDetailsList.size()/3];
			String [][]dealCategoryTemp = 
				new String[dealProviderDetailsList.size()/3][dealProviderDetailsList.size()/3];
			String [][]dealCategoryURLTemp =
				new String[dealProviderDetailsList.size()/3][dealProviderDetailsList.size()/3];
			
			// Each pass reads a provider name, then pulls its category and URL with two more
			// next() calls.
			Iterator<String> it1 = dealProviderDetailsList.iterator(); 
		
			while(it1.hasNext())
			{
				String obj = it1.next();
				// The same provider as the last group, ignoring case, adds another category under
				// that group; this works only because sorting made a provider's entries adjacent.
				if((parent > 0 ) && obj.equalsIgnoreCase(dealProviderTemp[parent-1]))
				{
					dealCategoryTemp[parent-1][child] = it1.next();
					dealCategoryURLTemp[parent-1][child] = it1.next();
					child++;
				}
				else
				{
					// providerTemp always equals the last group's name here, so for parent > 0
					// child is not cleared and keeps counting across groups. For triples P,P,Q the
					// categories land at [0][0], [0][1] and [1][2]; the compaction below moves Q's
					// to [1][0].
					if(providerTemp.equalsIgnoreCase(obj))
					{
						child = 0;
					}
					dealProviderTemp[parent] = obj;
					dealCategoryTemp[parent][child] = it1.next();
					dealCategoryURLTemp[parent][child] = it1.next();
					
					parent++;
					child++;
				}
				
				providerTemp = obj;
			}
			
			// Converting provider array element into list of String objects
			List<String> stringListDealProvider = new ArrayList<String>();
		    // dealProviderTemp has one slot per triple but only the first parent slots are filled;
		    // null and empty entries are dropped.
		    for (String string: dealProviderTemp) 
		    {
		    	if (string != null && string.length() > 0) 
		    	{
		    		stringListDealProvider.add(string);
		    	}
		    }
		
		    // Converting provider string list element into string array
		    dealProvider1 = stringListDealProvider.toArray(new String[stringListDealProvider.size()]);
		    
		    //Converting categories element into list of String objects
		    dealCategory1 = 
			new String[dealProviderDetailsList.size()/3][dealProviderDetailsList.size()/3];
			// Each row is packed by dropping null and empty cells, keeping their order, so a
			// group's categories start at index 0. Rows past the last provider become empty
			// arrays.
			for(int i=0;i<dealCategoryTemp.length;i++)
			{
				List<String> stringListDealCategory = new ArrayList<String>();
				for(int j=0;j<dealCategoryTemp[i].length;j++)
				{
			    	if (dealCategoryTemp[i][j] != null && dealCategoryTemp[i][j].length() > 0) 
			    	{
			    		stringListDealCategory.add(dealCategoryTemp[i][j]);
			    	}
				}
				
				dealCategory1[i]=stringListDealCategory.toArray(new String[stringListDealCategory.size()]);
		
			}
		
			//Converting categories URL's element into list of String objects
			dealCategoryURL1 =
			new String[dealProviderDetailsList.size()/3][dealProviderDetailsList.size()/3];
			// The same packing applied to URLs keeps each URL at its category's index, which
			// getChildURL relies on.
			for(int i=0;i<dealCategoryTemp.length;i++)
			{
				List<String> stringListDealCategoryURL = new ArrayList<String>();
				for(int j=0;j<dealCategoryURLTemp[i].length;j++)
				{
			    	if (dealCategoryURLTemp[i][j] != null && dealCategoryURLTemp[i][j].length() > 0) 
			    	{
			    		stringListDealCategoryURL.add(dealCategoryURLTemp[i][j]);
			    	}
				}
				
				dealCategoryURL1[i]=stringListDealCategoryURL.toArray(new String[stringListDealCategoryURL.size()]);
			}
		}
		
		public String getChildURL(int groupPosition, int childPosition) 
		{
			// Uses the same indexes as getChild, so the returned URL belongs to the shown
			// category.
			return dealCategoryURL1[groupPosition][childPosition];
		}
		
		public Object getChild(int groupPosition, int childPosition) 
		{
			return dealCategory1[groupPosition][childPosition];
		}
		
		public long getChildId(int groupPosition, int childPosition) 
		{
			return childPosition;
		}
		
		public int getChildrenCount(int groupPosition) 
		{
			// After packing, the row length equals the number of categories saved for that
			// provider.
			return dealCategory1[groupPosition].length;      
		}
		
		public TextView getGenericView() 
		{
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 64);
	 
			TextView textView = new TextView(DOTDMyDeals.this);
			textView.setLayoutParams(lp);
			textView.setTextSize(20);
			textView.setBackgroundResource(R.drawable.list_bg);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			
			return textView;
		}
	
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) 
		{
			if (convertView == null)
			{
				// A new row is inflated only when the list has no recycled view to reuse.
				LayoutInflater inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.child_layout, null);
			}
		    
			TextView tv = (TextView) convertView.findViewById(R.id.tvChild);
		
			tv.setText(getChild(groupPosition, childPosition).toString());
			// The tag lets onContextItemSelected read this row's label.
			convertView.setTag(tv);
			
			return convertView;
		}
	
		public Object getGroup(int groupPosition) 
		{
		  return dealProvider1[groupPosition];
		}
		
		public int getGroupCount() {
		  // Counts packed providers, not the n/3 rows of the category arrays.
		  return dealProvider1.length;
		}
		
		public long getGroupId(int groupPosition) {
		  return groupPosition;
		}
		
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
		    ViewGroup parent) {
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService
				  (Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.group_layout, null);
			}
			    
			TextView tv = (TextView) convertView.findViewById(R.id.tvGroup);
		    
			tv.setText(getGroup(groupPosition).toString());
			convertView.setTag(tv);
			
			return convertView;
		}
		
		public boolean hasStableIds() {
		  return true;
		}
		
		public boolean isChildSelectable(int groupPosition, int childPosition) {
		  return true;
		}
	  }
}
