package com.ibm.rtpwid.util;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Small helpers for reading XML files with the DOM.
 */
public class XMLUtil {

	final static String copyright = 
		"\n" +
		"\n" +
		"(C) Copyright Example Corp. 2003.\n" +
		"\n";

	public static Document readXmlFromFile(String fileName) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
	}

	/**
	 * The first child element with the given tag; for a document, its root
	 * element if it has that tag.
	 */
	public static Element getDOMChildElement(Node parent, String tagName) {
		Vector v = getDOMChildElements(parent, tagName);
		return v.isEmpty() ? null : (Element) v.elementAt(0);
	}

	public static Vector getDOMChildElements(Node parent, String tagName) {
		Vector v = new Vector();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tagName))
				v.addElement(n);
		}
		return v;
	}

	public static String getAttrValue(Element e, String attrName) {
		return e.getAttribute(attrName);
	}

	/**
	 * The text of the element, or null if it has none.
	 */
	public static String getDOMText(Element e) {
		String text = e.getTextContent();
		return text.length() == 0 ? null : text;
	}
}
