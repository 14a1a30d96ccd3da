/*
 * Chooses the element class from the current tag's name and hands the loader, scaler and parser on
 * to it, so the parser must sit on the element's start tag.
 */
package com.fentalix.view.util;

import com.fentalix.element.Element;
import com.fentalix.element.ImageElement;
import com.fentalix.view.ResourceLoader;
import com.fentalix.view.ScreenScaler;

import org.xmlpull.v1.XmlPullParser;

/**
 * Makes the element for the parser's current tag in modules.xml: "image" is an ImageElement,
 * any other tag gives null.
 */
public final class ElementFactory
{
	public static Element createElement(ResourceLoader loader, ScreenScaler scaler, XmlPullParser parser)
	{
		// equals is called on the literal, so a null name also gives null.
		if ("image".equals(parser.getName()))
		{
			return new ImageElement(loader, scaler, parser);
		}
		return null;
	}
}
