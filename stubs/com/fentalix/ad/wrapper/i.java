/*
 * Stand-in for the ad SDK's configuration parser (part of the ad SDK stand-in): a for the main
 * server's answer, b for a backup's. Each reads an XML document whose root holds one element per
 * setting (<name>value</name>) and gives null for no text, text that is not XML, or no setting.
 */
package com.fentalix.ad.wrapper;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public final class i {

    public static j a(String text) {
        if (text == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            j config = new j();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    config.settings.put(parser.getName(), parser.nextText().trim());
                }
            }
            return config.settings.isEmpty() ? null : config;
        } catch (Exception ex) {
            return null;
        }
    }

    public static j b(String text) {
        return a(text);
    }
}
