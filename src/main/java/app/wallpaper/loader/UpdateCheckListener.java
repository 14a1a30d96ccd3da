/*
 * Relays an update check; only a false result is broadcast, as the no-update action with a fixed
 * message in the value extra.
 */
package app.wallpaper.loader;

import lf.wallpaper.util.UpdateListener;

final class UpdateCheckListener implements UpdateListener{
	private WallpaperManager manager;
	
	UpdateCheckListener(WallpaperManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onUpdateResult(boolean result) {
		if (!result) {
			manager.sendBroadcast("lf.wallpaper.l_wallpaper_no_update", null, "不需要更新");
		}
	}
}
