/*
 * Maps design coordinates to screen pixels. setDesignSize stores the design size and asks the
 * subclass for the scaled size, after which scaleX and scaleY scale linearly. updateOffset works
 * out a horizontal shift from how far the scaled width exceeds the display width.
 */
package com.fentalix.view;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

abstract public class ScreenScaler 
{
	private int designHeight;
	private int designWidth;
	
	private int scaledWidth;
	private int scaledHeight;
	private Display display;
	
	private int offsetX;
	
	public ScreenScaler(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
	}
	
	public final int scaleX(int x)
	{
		// The multiplication comes before the integer division. For example, scaledWidth 1080,
		// designWidth 720 and x 100 give 150. setDesignSize must have run first.
		return scaledWidth * x / designWidth;
	}
	
	public final int scaleY(int y)
	{
		return scaledHeight * y / designHeight;
	}

	/**
	 * 子类复写计算scaledwidth
	 * @param actualWidth 设计图宽度
	 * @param actualHeight 设计图高度
	 * @param currentScreen 实际屏幕尺寸
	 * @return 缩放后的宽度
	 */
	abstract public int computeWidth(int actualWidth, int actualHeight,Display currentScreen);
	
	/**
	 * 子类复写计算scaledheight
	 * @param currentScreen 传入的Display
	 * @return 缩放后的高度
	 */
	abstract public int computeHeight(Display currentScreen);
	//偏移逻辑，根据缩放宽度与屏幕宽度之差做水平偏移
	public void updateOffset(float level)
	{
		// For example, scaledWidth 1440, display 1080 and level 0.5 give an offset of -180, which
		// moves content left.
		offsetX = -Float.valueOf((scaledWidth-display.getWidth())*level).intValue();
	}
	
	public final void setDesignSize(int actualHeight, int actualWidth)
	{
		designHeight = actualHeight;
		designWidth = actualWidth;
		//根据设计尺寸计算缩放后的宽高
		this.scaledWidth = computeWidth(actualWidth, actualHeight,display);
		this.scaledHeight = computeHeight(display);
	}
	
	public final int getOffsetX()
	{
		return offsetX;
	}
}
