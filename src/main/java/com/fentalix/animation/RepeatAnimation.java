/*
 * A repeating animation set up from a time_anim tag. update counts refreshes until the delay has
 * passed, then calls apply with the count beyond it. computeOffset watches for the value passing
 * the end point base+target. When it does, it either starts a new lap (reversing direction in
 * back-and-forth mode) or clamps to the end and resets.
 */
package com.fentalix.animation;

import com.fentalix.view.util.XmlAttributes;
import com.fentalix.element.ElementState;

import org.xmlpull.v1.XmlPullParser;

public final class RepeatAnimation extends ElementAnimation
{
    private int delay=0;//单位：刷新次数

    private int delayCounter = 0;//单位：刷新次数

    private int repeatCount = 0;

    private int repeatMethod = 1;//重复方式 -1：往返 其他：回到起点重复

    private int repeatTimes;
    
    private int step=1;//每次刷新累加的计数

    private int target;//实际改变值
    
    private boolean forward = true; //默认往上走
    
    public RepeatAnimation(XmlPullParser parser)
    {
    	super(parser);
    	target = XmlAttributes.getAttribute(parser, "target", true,0);
    	repeatTimes = XmlAttributes.getAttribute(parser, "repeat_time", false,0);
    	// repeat_times wins when present; otherwise the value read from repeat_time stays as the
    	// default.
    	repeatTimes = XmlAttributes.getAttribute(parser, "repeat_times", false,repeatTimes);
    	repeatMethod = XmlAttributes.getAttribute(parser, "repeat_method", false,1);
    	delay = XmlAttributes.getAttribute(parser, "delay", false,0);
    }
    
    /**
     * Moves base to the old end point and negates target. For example, base 0 and target 100
     * become base 100 and target -100, which still ends at 0.
     */
    private void reverse()
    {
    	setBase(target+getBase());
    	target = -target;
    	forward = !forward;
    }

    @Override
    public final int computeOffset(int offset)
    {
        if ((getMultiple() > 0 && offset > target+getBase()) || (getMultiple() < 0 && offset < target+getBase()))
        {
        	// A repeatTimes of -1 repeats forever; the default 0 stops at the first overshoot.
        	if (repeatTimes == -1 || repeatCount < repeatTimes) 
        	{
        		repeatCount++;
        		// Restarting the counter makes the delay pass again before the next lap is
        		// applied.
        		delayCounter = 0;
                if (repeatMethod == -1)
                {
                	reverse();
                    setMultiple(-getMultiple());
                }
                //重设起点
                offset = getBase();
			}
        	else
        	{
				// Clamps to the end point before reset, which may then move base back through
				// reverse.
				offset = target+getBase();
				reset();
			}
        }
        return offset;
    }

    @Override
    public final void reset()
    {
    	super.reset();
        delayCounter = 0;
        repeatCount = 0;
        if (!forward) 
        {
        	reverse();
		}
    }

    public final void begin(ElementState es)
    {
    	
    	super.start(es, delayCounter);
        if ((getMultiple() > 0 && getValue() > target+getBase()) || (getMultiple() < 0 && getValue() < target+getBase()))
        {
        	setMultiple(-getMultiple());
        }
    }

    public final boolean update(ElementState es)
    {
        boolean applied = false;
        if (isRunning())
        {
        	delayCounter +=this.step;
            // With delay 3 and step 1, the first three calls do nothing and the fourth applies 1.
            if (delayCounter > this.delay)
            {
            	apply(delayCounter - this.delay, es);
                applied = true;
            }
        }
        return applied;
    }
}
