/*
 * Both typed overloads go through the string lookup, so the required check happens before parsing.
 * A malformed number throws NumberFormatException even when the attribute is optional.
 */
package com.fentalix.view.util;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an attribute of the parser's current tag. A required attribute that is missing throws
 * IllegalArgumentException; an optional one gives null or the default.
 */
public final class XmlAttributes
{
	public static String getAttribute(XmlPullParser parser, String name, boolean required)
	{
		String value = parser.getAttributeValue(null, name);
		if (value == null && required)
		{
			// A missing required change on an image tag reads "<image> needs change".
			throw new IllegalArgumentException("<" + parser.getName() + "> needs " + name);
		}
		return value;
	}

	public static int getAttribute(XmlPullParser parser, String name, boolean required, int defaultValue)
	{
		String value = getAttribute(parser, name, required);
		// The text is trimmed first, so " 12 " parses as 12.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public static float getAttribute(XmlPullParser parser, String name, boolean required, float defaultValue)
	{
		String value = getAttribute(parser, name, required);
		return value == null ? defaultValue : Float.parseFloat(value.trim());
	}
}
