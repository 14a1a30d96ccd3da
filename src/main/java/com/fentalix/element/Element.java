/*
 * Base class for drawable elements. The constructor reads position, size, alpha, mask and
 * time_anim children from the parser, grouping animations by tag. Two ElementState copies are
 * kept: animations write into target, and applyState copies any changed fields into state on each
 * draw. A changed alpha goes to the paint, a changed frame reloads the folder image, and changed
 * geometry recomputes the bounds. updateLayout turns design units into screen pixels through the
 * ScreenScaler, then shifts the result by the scaler offset times level.
 */
package com.fentalix.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.view.util.XmlAttributes;
import com.fentalix.animation.RepeatAnimation;
import com.fentalix.view.ResourceLoader;
import com.fentalix.view.ScreenScaler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class  Element 
{
	private Paint paint;

	//存一份最新的状态和一份动画结束以后的状态
	private ElementState state;

	private ElementState target;

	private ElementBounds bounds;
	
	private String folder;
	
	//ID作为Module间元素的区分
	private String elementId;
	
	//背景层次，决定随屏幕偏移的比例
	private float level;
	//动画归类
	private HashMap animationsByTag;
	
	private HashMap pendingAnimations;
	
	private ResourceLoader loader;
	
	private ElementListener listener;
	
	private ScreenScaler scaler;
	
	public abstract void draw(Canvas canvas);
	
	public abstract void loadImage(String fileName, int frame);
	
	public Element(ResourceLoader loader,ScreenScaler scaler,XmlPullParser parser)
	{
		paint = new Paint();
		state = new ElementState();
		target = new ElementState();
		bounds = new ElementBounds();
		animationsByTag = new HashMap();
		pendingAnimations = new HashMap();
		level =1f;
		this.loader = loader;
		this.scaler = scaler;
		// The attributes must be read before alpha, folder and layout use them. updateLayout also
		// needs the scaler's design size already set, because scaleX divides by it.
		parseAttributes(parser);
		paint.setAlpha(state.alpha);
		loadFolder();
		this.updateLayout(false);
	}
	
	/**
	 * 解析元素属性及其动画
	 * @param parser 位于元素起始标签的解析器
	 */
	private void parseAttributes(XmlPullParser parser)
	{
		try 
		{
			String name = parser.getName();
			elementId = XmlAttributes.getAttribute(parser, "id", true);
			// level defaults to 0 here, replacing the 1 set earlier, so an element without it does
			// not move with the screen offset.
			level = XmlAttributes.getAttribute(parser, "level", false, 0f);
			folder = XmlAttributes.getAttribute(parser, "folder", false);
			state.x = target.x = XmlAttributes.getAttribute(parser, "x", true,0);
			state.y = target.y = XmlAttributes.getAttribute(parser, "y", true,0);
			state.width = target.width = XmlAttributes.getAttribute(parser, "width", true,0);
			state.height = target.height = XmlAttributes.getAttribute(parser, "height", true,0);
			state.alpha = target.alpha = XmlAttributes.getAttribute(parser, "alpha", false,255);
			String mask = XmlAttributes.getAttribute(parser, "mask", false);
			if (mask != null) 
			{
				// valueOf throws for an unknown mode name. The catch below swallows it, so later
				// attributes and animations are left unparsed.
				PorterDuff.Mode xfermode = PorterDuff.Mode.valueOf(mask.toUpperCase());
				if (xfermode != null) 
				{
					paint.setXfermode(new PorterDuffXfermode(xfermode));
				}
			}
			// Reads forward until a tag with the element's own name, collecting each time_anim
			// under its tag attribute. A missing tag attribute groups the animation under the null
			// key.
			while(true)//解析行为
			{
				parser.next();
				if (name.equals(parser.getName())) {
					break;
				}
				if ("time_anim".equals(parser.getName())) {
					String _tag = parser.getAttributeValue("", "tag");
					ArrayList list = (ArrayList) animationsByTag.get(_tag);
					if (list == null)
					{
						list = new ArrayList();
						animationsByTag.put(_tag, list);
					}
					list.add(new RepeatAnimation(parser));
					// Consumes the next event, so a time_anim end tag, which reports the same
					// name, does not add a second animation.
					parser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载文件夹中当前帧的图片
	 */
	private void loadFolder()
	{
		if (folder != null)
		{
			loadImage(folder, state.frame);
		}
	}
	
	/**
	 * 重置元素
	 */
	public void reset()
	{
		// After this the loader is null, so a subclass loadImage can no longer fetch images; reset
		// ends the element's use.
		pendingAnimations.clear();
		animationsByTag.clear();
		loader = null;
		listener = null;
	}
	
	public final void setListener(ElementListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 *  启动指定标签的动画
	 * @param tag 目标标签
	 */
	public final void triggerAnimation(String tag)
	{
		ArrayList list = (ArrayList) animationsByTag.get(tag);
		if (list != null)
		{
			// Each animation starts on target, the copy that applyState later reads from.
			for (int i = 0; i < list.size(); i++)
			{
				((RepeatAnimation) list.get(i)).begin(target);
			}
		}
	}

	public final void updateLayout(boolean useAnimation)
	{
		int targetWidth = scaler.scaleX(target.width);
		int targetHeight = scaler.scaleY(target.height);
		int targetAnchorX = scaler.scaleX(target.x);
		int targetAnchorY = scaler.scaleY(target.y);
		if (useAnimation)
		{
			if (state.x != target.x)
			{
				// The anchor moves by the scaled position change, keeping any animated shift. For
				// example, anchor 300 with x going from 100 to 120 at scale 1.5 gives
				// 300+180-150=330.
				bounds.anchorX = targetAnchorX + bounds.anchorX - scaler.scaleX(state.x);
				state.x = target.x;
			}
			if (state.y != target.y)
			{
				bounds.anchorY = targetAnchorY + bounds.anchorY - scaler.scaleY(state.y);
				state.y = target.y;
			}
			targetAnchorX = bounds.anchorX;
			if (state.width != target.width)
			{
				// Keeps the center fixed while the size changes. For example, anchor 100 with
				// width going from 40 to 60 gives 90, and the center stays at 120.
				targetAnchorX = targetAnchorX - targetWidth / 2 + (scaler.scaleX(state.width) / 2);
				state.width = target.width;
			}
			targetAnchorY = bounds.anchorY;
			if (state.height != target.height)
			{
				targetAnchorY = targetAnchorY - targetHeight / 2 + (scaler.scaleY(state.height) / 2);
				state.height = target.height;
			}
		}
		bounds.setBounds(targetAnchorX, targetAnchorY, targetAnchorX + targetWidth, targetAnchorY + targetHeight);
		// For example, an offset of -200 at level 0.5 shifts the bounds by -100. RectF.offset
		// leaves the anchors as they are, so the offset does not build up across layouts.
		int offset = Float.valueOf(scaler.getOffsetX()*level).intValue();
		bounds.offset(offset, 0f);
	}
	public final boolean contains(int x, int y)
	{
		return this.bounds.contains(x, y);
	}
	
	public final void notifyClick()
	{
		if (listener != null) {
			listener.onElementClicked(this);
		}
	}
	
	/**
	 * 绘制，有旋转时围绕中心旋转画布
	 * @param canvas 目标画布
	 */
	public final void drawWithRotation(Canvas canvas)
	{
		// Rotates about the bounds center and rotates back after drawing, so elements drawn later
		// are not rotated.
		int rotation = state.rotation;
		if (rotation != 0)
		{
			canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
		}
		draw(canvas);
		if (rotation != 0)
		{
			canvas.rotate(-rotation, bounds.centerX(), bounds.centerY());
		}
	}
	/**
	 * 根据动画和配置把状态集机械更新到绘制层面上
	 */
	public final void applyState()
	{
		// Every animation updates first, so the fields copied below reflect this refresh.
		Set animates = animationsByTag.entrySet();
		Iterator iterator = animates.iterator();
		while(iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			ArrayList list = (ArrayList) entry.getValue();
			for(int i = 0;i<list.size();i++)
			{
				((RepeatAnimation)list.get(i)).update(target);
			}
		}
		if (state.alpha != target.alpha)
		{
			state.alpha = target.alpha;
			paint.setAlpha(state.alpha);
		}
		if (state.frame != target.frame)
		{
			state.frame = target.frame;
			loadFolder();
		}
		if (state.rotation != target.rotation)
		{
			state.rotation = target.rotation;
		}
		// updateLayout(true) copies the geometry fields into state by itself.
		if (state.x != target.x || state.y != target.y || state.width != target.width || state.height != target.height)
		{
			updateLayout(true);
		}
	}
	
	public final Paint getPaint()
	{
		return this.paint;
	}

	public final ElementBounds getBounds()
	{
		return bounds;
	}
	
	public final String getId()
	{
		return elementId; 
	}
	
	public final ResourceLoader getLoader()
	{
		return loader;
	}
	
}
