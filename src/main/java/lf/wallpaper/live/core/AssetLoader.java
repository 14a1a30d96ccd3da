/*
 * Fits ModuleView to the device: sizes scale to the display height, and images, streams and module
 * folders go through the BitmapCache singleton.
 */
package lf.wallpaper.live.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;

import com.fentalix.view.ModuleView;
import com.prisanex.cache.BitmapCache;

import java.io.InputStream;

public final class AssetLoader extends ModuleView {

    public AssetLoader(Context context) {
        super(context);
    }

    /*
        Calculate element height & width according to display size.
     */
    @Override
    public final int computeWidth(int width, int height, Display display) {
        // Scales width to full display height while keeping the aspect ratio, multiplying first so
        // truncation happens once: 1080x1920 on a 1280-high display gives 1280*1080/1920 = 720.
        return display.getHeight() * width / height;
    }

    @Override
    public final int computeHeight(Display display) {
        return display.getHeight();
    }

    @Override
    public final Bitmap loadImage(String source, int density) {
        return BitmapCache.getInstance().decodeBitmap(source, density, moduleName);
    }

    @Override
    public final InputStream openStream(String moduleName, String fileName) {
        return BitmapCache.getInstance().openStream(moduleName, fileName);
    }

    @Override
    public final void loadModule(String moduleFolder) {
        // The folder goes to the cache before the superclass loads the module.
        BitmapCache.getInstance().addResource(moduleFolder);
        super.loadModule(moduleFolder);
    }
}
