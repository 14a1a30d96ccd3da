/*
 * A RectF that keeps the left and top given to setBounds as anchors; RectF.offset does not move
 * them.
 */
package com.fentalix.element;

import android.graphics.RectF;

public final class ElementBounds extends RectF
{
	//区分动画的基点——x,y坐标
	public int anchorX;
	
	public int anchorY;
	
	public final void setBounds(int left, int top, int right, float bottom)
	{
		super.set(left, top, right, bottom);
		anchorX = left;
		anchorY = top;
	}
}
