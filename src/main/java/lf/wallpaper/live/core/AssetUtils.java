/*
 * Walks the asset tree recursively. A path that lists children is a folder, and each child is
 * visited with the parent path as prefix. A path with no children is opened and written under
 * destDir at the same relative path.
 */
package lf.wallpaper.live.core;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

import lf.wallpaper.util.ZipExtractor;

/**
 * Copies the app's assets into a folder on the device.
 */
final class AssetUtils {

    /**
     * Copies every asset under assetPath ("" for all) into destDir, keeping the folders.
     */
    static void copyAssets(Context context, String destDir, String assetPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetPath);
            // The root "" gets no prefix, so its children are visited as "name" rather than
            // "/name".
            String prefix = assetPath.length() == 0 ? "" : assetPath + "/";
            // An empty asset folder also lands here, and opening it throws into the catch below.
            if (names == null || names.length == 0) {
                // No children: assetPath is a file.
                File file = new File(destDir, assetPath);
                BufferedInputStream in = new BufferedInputStream(assets.open(assetPath));
                ZipExtractor.writeStream(file.getParent(), file.getPath(), in);
                in.close();
                return;
            }
            for (String name : names) {
                copyAssets(context, destDir, prefix + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
