/*
 * Holds one deal as plain mutable state. DOTDRSSParser creates one per item element, fills it
 * through the setters as each child element ends, and returns the filled objects in feed order.
 */
package com.telnedor.android.model;

import java.net.URL;

/**
 * One deal read from an RSS feed item.
 */
public class DOTDArticle {

	private String title;
	private String description;
	private String pubDate;
	/**
	 * Comes from the url attribute of the item's enclosure element, not from element text, and
	 * stays null if the item has none.
	 */
	private String imgLink;
	/**
	 * Stays null when the item's link text is not a well-formed URL, because the parser only
	 * prints that failure.
	 */
	private URL url;
	private String encodedContent;
	/**
	 * Price, list price and shipping keep the feed's trimmed text as is, so a currency sign or a
	 * word passes through unchanged.
	 */
	private String price;
	private String listPrice;
	private String shipping;
	private String category;
	private String store;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public String getEncodedContent() {
		return encodedContent;
	}

	public void setEncodedContent(String encodedContent) {
		this.encodedContent = encodedContent;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getListPrice() {
		return listPrice;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}
}
