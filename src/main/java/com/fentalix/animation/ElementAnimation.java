/*
 * Drives one numeric field of an ElementState over time. start records that field's current value
 * as base, along with the start tick. Each apply then turns the elapsed ticks into a scaled amount
 * by the chosen curve and passes base plus that amount through the subclass's computeOffset. The
 * result is written both to the target state and to value. reset only clears running, so the next
 * start captures a fresh base, and apply itself never checks running.
 */
package com.fentalix.animation;

import com.fentalix.view.util.XmlAttributes;
import com.fentalix.element.ElementState;

import org.xmlpull.v1.XmlPullParser;

/**
 * Animates one ElementState field from a tick count; subclasses decide what happens at the end.
 */
public abstract class ElementAnimation 
{
    /**
     * 0 X 横坐标
     * 1 Y 纵坐标
     * 2 WIDTH 宽度
     * 3 HEIGHT 高度
     * 4 ALPHA 透明度
     * 5 IMG_INDEX 播放帧
     * 7 ROTATION 旋转
     */
	private int base;
	/**
	 * Rate per tick. Its sign sets the direction.
	 */
	private float multiple;
    private int property;
    /**
     * Holds the last result written by apply, or the captured base right after start; getValue
     * reads it.
     */
    private int value;
    private boolean running;
    private int method;
    private int startTime;
    
    public ElementAnimation(XmlPullParser pullparser)
    {
    	running = false;
    	startTime = 0;
    	// change and multiple are required, so a tag missing either throws
    	// IllegalArgumentException, and text that is not a number throws NumberFormatException.
    	property = XmlAttributes.getAttribute(pullparser, "change", true,0);
    	// 1 is quadratic, 2 is square root, anything else is linear.
    	method = XmlAttributes.getAttribute(pullparser, "method", false,0);
    	multiple = XmlAttributes.getAttribute(pullparser, "multiple", true,0f);
    }
    
    public abstract int computeOffset(int offset);
    
    public void reset()
    {
    	running = false;
    }
    
    public final void setMultiple(float multiple)
    {
    	this.multiple = multiple;
    }
    
    public final void start(ElementState state, int time)
    {
        // Base is captured only once, so triggering again while running does not restart.
        if (!running)
        {
        	running = true;
        	startTime = time;
            switch (property)
            {
                // Index 6 has no case; an unknown property leaves base and value as they were.
                case 0:
                	base = value = state.x;
                    break;
                case 1:
                	base = value = state.y;
                    break;
                case 2:
                	base = value = state.width;
                    break;
                case 3:
                	base = value = state.height;
                    break;
                case 4:
                	base = value = state.alpha;
                    break;
                case 5:
                	base = value = state.frame;
                    break;
                case 7:
                	base = value = state.rotation;
                    break;
            }
        }
    }

    /**
     * 刷新动画
     * @param time 当前计时
     * @param targetState 写入结果的状态
     * @return 是否有设置单位间内改变参数
     */
    public final boolean apply(int time, ElementState targetState)
    {
    	// This is negative if time is behind startTime; method 2 then takes the square root of a
    	// negative number, and casting the NaN to int gives 0.
    	int _time = time - startTime;
    	switch (method)
    	{
    	case 1:
    		// Elapsed 10 and multiple 2 give 20 linear, 10*10*2/10 = 20 here, and 2*sqrt(1000) =
    		// 63 for method 2. The int product overflows past 46340 ticks.
    		_time = (int)(_time * _time * multiple / 10);
    		break;
    	case 2:
    		_time = (int)(multiple * Math.sqrt(_time * 100.0f));
    		break;
    	default:
    		// Linear example: base 100, multiple -1.5 and elapsed 20 give -30, so computeOffset
    		// receives 70.
    		_time = (int)(_time * multiple);
    		break;
    	}
    	// The subclass receives an absolute value (base plus scaled time), not a delta.
    	int offset = computeOffset(_time+base);
        // For index 6 or an unknown index, computeOffset still runs but nothing is written, and
        // value keeps its old number.
        switch (property)
        {
            case 0:
            	targetState.x = offset;
            	value = offset;
                break;
            case 1:
            	targetState.y = offset;
            	value = offset;
                break;
            case 2:
            	targetState.width = offset;
            	value = offset;
                break;
            case 3:
            	targetState.height = offset;
            	value = offset;
                break;
            case 4:
            	targetState.alpha = offset;
            	value = offset;
                break;
            case 5:
            	targetState.frame = offset;
            	value = offset;
                break;
            case 7:
            	targetState.rotation = offset;
            	value = offset;
                break;
        }

        // Always true, whatever the property.
        return true;
    }
    
    public final float getMultiple()
    {
    	return this.multiple;
    }
    
    /**
     * Moves the origin added to every later result, while elapsed time still counts from
     * startTime.
     */
    protected final void setBase(int base)
    {
    	this.base = base;
    }
    
    public final boolean isRunning()
    {
    	return this.running;
    }
    
    public final int getValue()
    {
    	return this.value;
    }
    
    public final int getBase()
    {
    	return base;
    }
}
