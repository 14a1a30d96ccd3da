/*
 * Receives the element on which both the press and the release landed.
 */
package com.fentalix.element;

public interface ElementListener 
{
	public  void onElementClicked(Element ele);
}
