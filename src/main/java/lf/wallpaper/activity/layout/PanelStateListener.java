/*
 * Callbacks for a SlidePanel reaching its closed or opened state.
 */
package lf.wallpaper.activity.layout;

public abstract interface PanelStateListener
{
  public abstract void onPanelClosed(SlidePanel slidePanel);

  public abstract void onPanelOpened(SlidePanel slidePanel);
}
