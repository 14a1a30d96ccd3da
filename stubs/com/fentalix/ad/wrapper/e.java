/*
 * Stand-in for the ad SDK's feedback questions loader (part of the ad SDK stand-in): it reads the
 * app's own res/xml/feedbacks.xml, <question title description> with <option> children.
 */
package com.fentalix.ad.wrapper;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import lf.wallpaper.feedback.model.Question;

import org.xmlpull.v1.XmlPullParser;

public final class e {

    public static void a(Context context, ArrayList questions) {
        int id = context.getResources().getIdentifier("feedbacks", "xml", context.getPackageName());
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            Question question = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("question".equals(parser.getName())) {
                    question = new Question();
                    question.setTitle(parser.getAttributeValue(null, "title"));
                    question.setDescription(parser.getAttributeValue(null, "description"));
                    questions.add(question);
                } else if ("option".equals(parser.getName()) && question != null) {
                    question.addOption(parser.nextText());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            parser.close();
        }
    }
}
