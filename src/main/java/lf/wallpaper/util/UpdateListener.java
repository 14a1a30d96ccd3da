/*
 * Callback that receives true after a newer version's page was opened, and false otherwise.
 */
package lf.wallpaper.util;

public interface UpdateListener {
	public void onUpdateResult(boolean updable);
}
