package lf.wallpaper.live.core;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
            String prefix = assetPath.length() == 0 ? "" : assetPath + "/";
            if (names == null || names.length == 0) {
                // No children: assetPath is a file.
                File file = new File(destDir, assetPath);
                file.getParentFile().mkdirs();
                InputStream in = assets.open(assetPath);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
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
