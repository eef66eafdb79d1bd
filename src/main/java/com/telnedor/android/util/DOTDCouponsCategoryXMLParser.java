package com.telnedor.android.util;

import com.telnedor.android.model.DOTDCouponsCategory;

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
 * This class is used to parse the coupon category feed from the server.
 * This class extends DefaultHandler and overrides some important methods
 */
public class DOTDCouponsCategoryXMLParser extends DefaultHandler {

	/**
	 * Parser state is per instance, so each fetch needs a fresh parser.
	 */
	private DOTDCouponsCategory couponsCategory = null;
	private List<DOTDCouponsCategory> couponsCategories = null;
	/**
	 * Collects element text between start and end tags; reset at each category so text from
	 * earlier elements does not leak in.
	 */
	private String tmpValue = "";

	/**
	 * This method gets the Latest DOTDCouponsCategory list from the server
	 * 
	 * @param feedUrl
	 * @return list of DOTDCouponsCategory objects
	 */
	public List<DOTDCouponsCategory> getCouponsCategories(String feedUrl) {

		// Any failure, including network or parse errors, is only printed; the caller gets
		// whatever was collected, or null if no categories element was reached.
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try {
				// External entities are turned off where the parser allows it; a parser that
				// rejects these features still parses.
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

		return couponsCategories;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		// Tag names are matched ignoring case.
		if (qName.equalsIgnoreCase("categories")) {
			couponsCategories = new ArrayList<DOTDCouponsCategory>();
			tmpValue = "";
		} else if (qName.equalsIgnoreCase("category")) {
			couponsCategory = new DOTDCouponsCategory();
			// A category without an id attribute throws here, which ends the whole parse.
			couponsCategory.setCategoryId(atts.getValue("id").trim());
			tmpValue = "";
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (qName.equalsIgnoreCase("category")) {
			// Text can arrive in several characters calls, so the name is read only at the end tag
			// and trimmed.
			couponsCategory.setCategoryName(tmpValue.trim());
			couponsCategories.add(couponsCategory);
			tmpValue = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends rather than replaces, since one text node may be split across calls.
		tmpValue += new String(ch, start, length);
	}


}
