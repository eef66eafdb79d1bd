package com.telnedor.android.util;

import com.telnedor.android.model.DOTDArticle;

import java.net.MalformedURLException;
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
 * This class is used to parse an RSS 2.0 deals feed from the server.
 * This class extends DefaultHandler and overrides some important methods
 */
public class DOTDRSSParser extends DefaultHandler {

	/**
	 * The article of the item being read; null outside an item, so channel-level elements fill
	 * no article.
	 */
	private DOTDArticle article = null;
	private List<DOTDArticle> articles = new ArrayList<DOTDArticle>();
	StringBuffer accumulator = new StringBuffer();

	/**
	 * This method gets the latest DOTDArticle list from the server
	 * 
	 * @param feedUrl
	 * @return list of DOTDArticle objects, never null
	 */
	public List<DOTDArticle> getLatestArticles(String feedUrl) {
		// Errors are printed and swallowed; articles already parsed are still returned.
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

		return articles;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		accumulator.setLength(0);
		if (qName.equalsIgnoreCase("item")) {
			article = new DOTDArticle();
		} else if (article != null && qName.equalsIgnoreCase("enclosure")) {
			// The deal's image comes as the enclosure's url attribute.
			article.setImgLink(atts.getValue("url"));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (article == null) {
			return;
		}
		String value = accumulator.toString().trim();
		if (qName.equalsIgnoreCase("item")) {
			articles.add(article);
			article = null;
		} else if (qName.equalsIgnoreCase("title")) {
			article.setTitle(value);
		} else if (qName.equalsIgnoreCase("link")) {
			try {
				article.setUrl(new URL(value));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else if (qName.equalsIgnoreCase("description")) {
			article.setDescription(value);
		} else if (qName.equalsIgnoreCase("pubDate")) {
			article.setPubDate(value);
		} else if (qName.equalsIgnoreCase("content:encoded")) {
			article.setEncodedContent(value);
		} else if (qName.equalsIgnoreCase("category")) {
			article.setCategory(value);
		} else if (qName.equalsIgnoreCase("price")) {
			article.setPrice(value);
		} else if (qName.equalsIgnoreCase("listprice")) {
			article.setListPrice(value);
		} else if (qName.equalsIgnoreCase("shipping")) {
			article.setShipping(value);
		} else if (qName.equalsIgnoreCase("store")) {
			article.setStore(value);
		}
	}

	@Override
	public void characters(char[] buffer, int start, int length) {
		accumulator.append(buffer, start, length);
	}
}
