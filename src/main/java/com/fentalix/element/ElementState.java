/*
 * A mutable set of drawable properties; Element holds two of them, one animated and one applied.
 */
package com.fentalix.element;

/**
 * 控制属性，x,y,width,height,alpha,frame,rotation
 *
 */
public final class ElementState
{
	public ElementState()
	{
		super();
	}
	
	public int x = 0;

	public int y = 0;

	public int width = 0;

	public int height = 0;

	public int alpha = 255;

	public int frame = 0;

	public int rotation = 0;

}
