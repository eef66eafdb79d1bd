/*
 * Fetches articles through DOTDRSSParser and turns each one into a JSONObject keyed by field name.
 * getLatestRssFeed runs the parse, fillData walks the articles in order, and buildJsonObject fills
 * one object. The "text" key holds a styled heading made from the title and date. The other keys
 * copy article fields, with an empty string put in place of null.
 */
package com.telnedor.android.util;

import android.text.Html;

import com.telnedor.android.model.DOTDArticle;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to fetch the RSS feed from the given url
 * as a list of article objects and convert them into Json Objects.
 */
public class DOTDRSSReader {
	
	/**
	 * Tags joined into the heading markup that Html.fromHtml turns into styled text.
	 */
	private static final String BOLD_OPEN = "<B>";
	private static final String BOLD_CLOSE = "</B>";
	private static final String ITALIC_OPEN = "<I>";
	private static final String ITALIC_CLOSE = "</I>";
	private static final String SMALL_OPEN = "<SMALL>";
	private static final String SMALL_CLOSE = "</SMALL>";
	private static final String BREAK = "<BR>";

	public static List<JSONObject> getLatestRssFeed(String feedURL) {
		DOTDRSSParser rssParser = new DOTDRSSParser();
		List<DOTDArticle> articles = rssParser.getLatestArticles(feedURL);
		return fillData(articles);
	}

	/**
	 * The article list must not be null, since the loop iterates it directly.
	 */
	private static List<JSONObject> fillData(List<DOTDArticle> articles) {
		
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (DOTDArticle article : articles) {
			JSONObject current = new JSONObject();
			try {
				// If this throws, the object is still added, holding only the keys put before the
				// failure.
				buildJsonObject(article, current);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			items.add(current);
		}
		return items;
	}
	
	/**
	 * This method fills the json object with the values of the article
	 *
	 * @param article
	 * @param current
	 * @throws JSONException
	 */
	private static void buildJsonObject(DOTDArticle article, JSONObject current)
			throws JSONException {
		String title = article.getTitle();
		String description = article.getDescription();
		String date = article.getPubDate();
		String imgLink = article.getImgLink();
		URL url = article.getUrl();
		String encodedContent = article.getEncodedContent();
		String price = article.getPrice();
		String listPrice = article.getListPrice();
		String shipping = article.getShipping();
		String category = article.getCategory();
		String store = article.getStore();
		
		StringBuffer sb = new StringBuffer();
		// For example, title "Deal" and date "Mon" build
		// "<B>Deal</B><BR><SMALL><I>Mon</I></SMALL>"; a blank date drops the break and the date
		// part.
		sb.append(BOLD_OPEN).append(title).append(BOLD_CLOSE);
		if (date != null && date.trim().length()>0){
				
			sb.append(BREAK);
			sb.append(SMALL_OPEN).append(ITALIC_OPEN).append(date).append(ITALIC_CLOSE).append(SMALL_CLOSE);
		}
		
		// The stored value is the styled result of Html.fromHtml, not the markup string.
		current.put("text", Html.fromHtml(sb.toString()));
		if(imgLink!=null){
			current.put("imageLink", imgLink);
		}else {
			current.put("imageLink", "");
		}
		
		if(url!=null){
			// The URL object itself is stored, while the null case stores an empty string.
			current.put("url", url);
		}else {
			current.put("url", "");
		}
		
		// The plain description wins when non-blank; otherwise the encoded content is parsed as
		// HTML; if both are blank, an empty string is stored.
		if(description != null && description.trim().length()>0 ){
			current.put("description", description);
		}else if(encodedContent != null && encodedContent.trim().length()>0){
			current.put("description", Html.fromHtml(encodedContent));
		}else{
			current.put("description", "");
		}
		
		if (title!=null) {
			current.put("title", title);
		} else {
			current.put("title", "");
		}
		
		// The raw date is stored even when blank, unlike the heading, which leaves out a blank
		// date.
		if (date!=null) {
			current.put("pubdate", date);
		} else {
			current.put("pubdate", "");
		}
		
		if (price!=null) {
			current.put("price", price);
		} else {
			current.put("price", "");
		}
		
		if (listPrice!=null) {
			current.put("listPrice", listPrice);
		} else {
			current.put("listPrice", "");
		}
		
		if (shipping!=null) {
			current.put("shipping", shipping);
		} else {
			current.put("shipping", "");
		}
		
		if (category!=null) {
			current.put("category", category);
		} else {
			current.put("category", "");
		}
		
		if (store!=null) {
			current.put("store", store);
		} else {
			current.put("store", "");
		}
		
	}
}
