/*
 * Holds a module's elements. loadModule parses modules.xml from the module folder: a sub tag sets
 * the design size, and every other start tag goes to the factory, which adds the elements in
 * document order. drawElements advances and then draws each element in that order, so later
 * elements paint on top. A touch picks the topmost element under the down point and reports a
 * click only if the up point is inside it as well. The view passes itself to the factory as both
 * loader and scaler.
 */
package com.fentalix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Xml;
import android.view.MotionEvent;

import com.fentalix.view.util.ElementFactory;
import com.fentalix.view.util.XmlAttributes;
import com.fentalix.element.Element;
import com.fentalix.element.ElementListener;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public  abstract class ModuleView extends ScreenScaler implements ResourceLoader
{
	private ArrayList elements = new ArrayList();
	
	private Element pressedElement;
	
	public String moduleName = ""; 
	
	public ModuleView(Context context) 
	{
		super(context);
	}

	//重置动画层
	public final void clearElements()
	{
		// Each element is reset before the list is emptied, which recycles any bitmaps it holds.
		for (int i = 0; i < elements.size(); i++)
		{
			((Element) elements.get(i)).reset();
		}
		elements.clear();
	}

	@Override
	public final void updateOffset(float level)
	{
		super.updateOffset(level);
		// Layout depends on the offset, so every element is laid out again; true keeps the
		// animated anchors.
		for (int i = 0; i < elements.size(); i++)
		{
			((Element) elements.get(i)).updateLayout(true);
		}
	}
	

	public final void drawElements(Canvas canvas)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			((Element) elements.get(i)).applyState();
			((Element) elements.get(i)).drawWithRotation(canvas);
		}
	}
	
	public final void setListener(ElementListener listener)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			((Element) elements.get(i)).setListener(listener);
		}
	}
	
	public void loadModule(String folder)
	{
		moduleName = folder;
		InputStream in = openStream("modules.xml",folder);
		try 
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if ("sub".equals(parser.getName()))
					{
						int standardWidth = XmlAttributes.getAttribute(parser, "standard_width",true,0);
						int standardHeight = XmlAttributes.getAttribute(parser, "standard_height",true,0);
						// setDesignSize takes the height first.
						setDesignSize(standardHeight, standardWidth);
					}
					else 
					{
						// When the factory builds an Element, its constructor reads on to that
						// element's end tag, so nested time_anim tags never reach this loop.
						Element e = ElementFactory.createElement(this, this, parser);
						if (e!=null)
						{
							elements.add(e);
						}
					}
				}
				eventType  = parser.next();
			}
			in.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public final boolean onTouchEvent(MotionEvent event) 
	{
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) 
		{
			int eventX = Float.valueOf(event.getX()).intValue();
			int eventY = Float.valueOf(event.getY()).intValue();
			// Walks from the end so the last drawn, topmost element wins.
			for (int i = elements.size() - 1; i >= 0; i--)
			{
				Element ele = (Element) elements.get(i);
				if (ele.contains(eventX, eventY))
				{
					pressedElement = ele;
					return true;
				}
			}
		}
		else if ((event.getAction() == MotionEvent.ACTION_UP))  
		{
			int eventX = Float.valueOf(event.getX()).intValue();
			int eventY = Float.valueOf(event.getY()).intValue();
			// A click needs both the down and the up inside the same element; releasing outside it
			// cancels the click.
			if (pressedElement != null) 
			{
				if (pressedElement.contains(eventX, eventY))
				{
					pressedElement.notifyClick();
					return true;
				}
			}
			pressedElement = null;
		}
		return false;		
	}
	
	public final void release()
	{
		clearElements();
	}
	
	/**
	 * 动画状态切换
	 * @param tag 动画标签
	 */
	public final void triggerAnimation(String tag)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			((Element) elements.get(i)).triggerAnimation(tag);
		}
	}
}
