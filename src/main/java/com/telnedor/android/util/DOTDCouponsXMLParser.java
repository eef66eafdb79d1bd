package com.telnedor.android.util;

import com.telnedor.android.model.DOTDCoupon;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is used to parse the coupon feed from the server.
 * This class extends DefaultHandler and overrides some important methods
 */
public class DOTDCouponsXMLParser extends DefaultHandler {

	/**
	 * Unlike the category parser, the list starts empty, so a failed fetch returns an empty or
	 * partial list, never null.
	 */
	private DOTDCoupon coupon = null;
	private List<DOTDCoupon> couponList = new ArrayList<DOTDCoupon>();
	private List<String> categories = null;
	private List<String> promotionTypes = null;
	StringBuffer accumulator = new StringBuffer();

	/**
	 * This method gets the Latest DOTDCoupon list from the server
	 * 
	 * @param feedUrl
	 * @return list of DOTDCoupon objects
	 */
	public List<DOTDCoupon> getLatestCoupons(String feedUrl) {
		// Errors are printed and swallowed; coupons already parsed are still returned.
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}
			
			URL url = new URL(feedUrl);
			xr.setContentHandler(this);
			
			InputSource ss = new InputSource(url.openStream());
			xr.parse(ss);
			 
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return couponList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		// Cleared at every start tag so each leaf element's text starts fresh.
		accumulator.setLength(0);
		if (qName.equalsIgnoreCase("link")) {
			coupon = new DOTDCoupon();
			// A link without a categories or promotiontypes element gets empty lists of its own,
			// not the previous link's.
			categories = new ArrayList<String>();
			promotionTypes = new ArrayList<String>();
		} else if (qName.equalsIgnoreCase("categories")) {
			// A new list per categories element; a coupon keeps the list that was current when its
			// link element closed.
			categories = new ArrayList<String>();
 		} else if (qName.equalsIgnoreCase("promotiontypes")) {
			promotionTypes = new ArrayList<String>();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		 // Child elements appearing before the first link element throw a null pointer exception.
		 if (qName.equalsIgnoreCase("category"))
		{
			categories.add(accumulator.toString().trim());
		}
		else if (qName.equalsIgnoreCase("promotiontype"))
		{
			promotionTypes.add(accumulator.toString().trim());
		}
		else if (qName.equalsIgnoreCase("offerdescription"))
		{
			coupon.setOfferDescription(accumulator.toString().trim());
		}
		else if (qName.equalsIgnoreCase("offerstartdate"))
		{
			coupon.setOfferStartDate(accumulator.toString().trim());
		}
		else if (qName.equalsIgnoreCase("offerenddate"))
		{
			coupon.setOfferEndDate(accumulator.toString().trim());
		}
		else if (qName.equalsIgnoreCase("advertisername"))
		{
			coupon.setAdvertiserName(accumulator.toString().trim());
		}
		else if (qName.equalsIgnoreCase("clickurl"))
		{
			coupon.setClickUrl(accumulator.toString().trim());
		}
		else if (qName.equalsIgnoreCase("couponcode"))
		{
			coupon.setCouponCode(accumulator.toString().trim());
		}
		else if (qName.equalsIgnoreCase("link"))
		{
			// The coupon is added only at the closing link tag, so a truncated feed drops its last
			// coupon.
			coupon.setCategories(categories);
			coupon.setPromotionTypes(promotionTypes);
			couponList.add(coupon);
		}
	}
	@Override
	public void characters(char[] buffer, int start, int length)
	{
		accumulator.append(buffer, start, length);
	}
}
