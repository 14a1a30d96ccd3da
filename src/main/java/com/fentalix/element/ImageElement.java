/*
 * An element that draws a single bitmap. The bitmap is reloaded through the loader whenever the
 * frame changes and is stretched from its full size to fill the element bounds.
 */
package com.fentalix.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.view.ResourceLoader;
import com.fentalix.view.ScreenScaler;

import org.xmlpull.v1.XmlPullParser;

public class ImageElement extends Element 
{

	private Bitmap bitmap;

	private Rect sourceRect;
	
	public ImageElement(ResourceLoader loader,ScreenScaler scaler,XmlPullParser parser)
	{
		super(loader,scaler,parser);
	}
	
	@Override
	public final void reset() 
	{
		super.reset();
		if (bitmap != null) 
		{
			bitmap.recycle();
		}
		bitmap = null;
	}

	@Override
	public final void draw(Canvas canvas) 
	{
		if (bitmap != null)
		{
			// The bitmap is drawn into the bounds after any rotation set by drawWithRotation.
			canvas.drawBitmap(bitmap, sourceRect,this.getBounds(),getPaint());
		}
	}

	@Override
	public final void loadImage(String folder,int num)
	{
		// The previous bitmap is recycled before it is replaced. If the new load returns null,
		// draw skips until a later load succeeds.
		if(	bitmap!=null){
			bitmap.recycle();
		}
		bitmap = getLoader().loadImage(folder, num);
		if (bitmap != null)
		{
			sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}
}
