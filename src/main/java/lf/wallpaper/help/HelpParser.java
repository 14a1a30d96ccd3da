/*
 * Reads the help XML resource into a HelpInfo that holds a list of HelpItem objects. Each item
 * start tag opens a new HelpItem, which the title and message tags after it fill in. The item end
 * tag appends that HelpItem to the list, and the help end tag attaches the whole list.
 */
package lf.wallpaper.help;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.wallpaper.ResIds;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**   
 * 功能描述：帮助XML解析类
 */  
public final class HelpParser {
	
	public static HelpInfo parseHelp(Context context) {
		HelpInfo helpInfo = new HelpInfo();
		
		// items 存放 帮助item
		List items = new ArrayList();
		
		Resources resources = context.getResources();
		int xmlId = ResIds.getXml(context, "help");
		XmlResourceParser parser = resources.getXml(xmlId);		
		
		// title and message tags must come after an item tag, since they write into this variable.
		HelpItem item = null;
		
		try {
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT){
				String tagName = parser.getName();
				switch (parser.getEventType()){
				
				case XmlPullParser.START_TAG:
					
					if ("help".equals(tagName)){
						int attributes = parser.getAttributeCount(); 
						for (int i = 0; i < attributes; i++){
							// 属性值被读取但不保存
							if (parser.getAttributeName(i).equals("buttonText")){
								parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("spaceLine")){
								parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("title")){
								parser.getAttributeValue(i);
							}
							if (parser.getAttributeName(i).equals("type")){
								parser.getAttributeValue(i);
							}
						}
					}
					
					if ("item".equals(tagName)){
						item = new HelpItem();
					}
					
					if ("title".equals(tagName)){
						item.setTitle(parser.nextText());
					}
					
					if ("message".equals(tagName)){
						// Trims the text and turns each run of whitespace into one newline, e.g.
						// "Tap  the icon" becomes "Tap\nthe\nicon".
						item.setMessage(parser.nextText().trim().replaceAll("\\s+", "\n"));
					}
					
					break;
					
				case XmlPullParser.END_TAG:
					if ("item".equals(tagName)){
						items.add(item);
					}
					if ("help".equals(tagName)){
						// The list is attached only on the help end tag, so without that tag
						// getItems returns null.
						helpInfo.setItems(items);
					}
					break;
				}
				parser.next();
			}
			
			return helpInfo;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		
		// A parse or read error returns the HelpInfo as far as it was built.
		return helpInfo;
	}
}
