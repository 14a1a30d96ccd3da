/*
 * Builds the file-system paths for wallpaper data as plain strings, all under one root on external
 * storage, and supplies the server base address. There are two trees: res/live_wallpaper/<id>/
 * holds an installed package (description.xml, big.jpg, live.zip), and cache/ holds previews
 * (live_wallpaper/<id>/small.jpg and big.jpg, plus live_group/<groupId>.jpg). Nothing is created
 * on disk here; callers make the directories.
 */
package app.wallpaper.loader;

import android.os.Environment;

import lf.wallpaper.data.cache.WallpaperGroup;
import lf.wallpaper.data.cache.WallpaperInfo;

/**
 * 统一管理路径
 */
public final class WallpaperPaths {

    /**
     * Computed once when the class loads. Every other path derives from it, so changing it moves
     * both the res tree and the cache tree.
     */
    private static String wallpaperDir  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/love_phone/wallpaper";

    /**
     * The wallpaper server's base address: the system property "lf.wallpaper.server", by default
     * the maker's server. Every request to that server is built on it.
     */
    public static String getServerUrl() {
        return System.getProperty("lf.wallpaper.server", "http://203.0.113.10");
    }

    public static String getWallpaperDir() {
        return wallpaperDir;
    }

    /**
     * getLiveWallpaperDir ends in a slash, so the id is appended with no separator; id "42" gives
     * <root>/res/live_wallpaper/42/description.xml.
     */
    public static String getDescriptionPath(WallpaperInfo wallpaper) {
        return getLiveWallpaperDir() + wallpaper.getId() + "/" + "description.xml";
    }

    public static String getResBigImagePath(WallpaperInfo wallpaper) {
        return getLiveWallpaperDir() + wallpaper.getId() + "/" + "big.jpg";
    }

    public static String getLiveZipPath(WallpaperInfo wallpaper) {
        return getLiveWallpaperDir() + wallpaper.getId() + "/live.zip";
    }

    /**
     * The trailing slash is required, because the three per-wallpaper paths above append the id
     * directly to this string.
     */
    public static String getLiveWallpaperDir() {
        return wallpaperDir + "/res" + "/live_wallpaper/";
    }

    /**
     * getCacheDir has no trailing slash, so each sub-path starts with "/"; id "42" gives
     * <root>/cache/live_wallpaper/42/small.jpg.
     */
    public static String getSmallImagePath(WallpaperInfo wallpaper){
        return getCacheDir() + "/live_wallpaper/" + wallpaper.getId() + "/small.jpg";
    }

    public static String getLiveWallpaperBigPath(WallpaperInfo wallpaper) {
        return getCacheDir() + "/live_wallpaper/" + wallpaper.getId() + "/big.jpg";
    }

    /**
     * Group images are single files named after the group id, not directories.
     */
    public static String getGroupImagePath(WallpaperGroup group) {
        return getCacheDir() + "/live_group/" + group.getId() + ".jpg";
    }

    /**
     * Shares the root with the res tree; the cache tree is a sibling of res, not inside it.
     */
    public static String getCacheDir() {
        return wallpaperDir + "/cache";
    }
}
