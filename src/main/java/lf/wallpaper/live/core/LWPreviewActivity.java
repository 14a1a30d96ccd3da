/*
 * Hosts the preview layout and releases its LWPreviewView when destroyed.
 */
package lf.wallpaper.live.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import app.wallpaper.PreviewConfig;
import app.wallpaper.ResIds;

public class LWPreviewActivity extends Activity {

    private LWPreviewView previewView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because inflating LWPreviewView loads
        // PreviewConfig.previewDir in its constructor. Under this package name the assets are
        // first copied to 01assets on external storage, and that path is used.
        if ("lf.wallpaper.make".equals(getPackageName())) {
            AssetUtils.copyAssets(this, Environment.getExternalStorageDirectory()+"/01assets/", "");
            PreviewConfig.previewDir = Environment.getExternalStorageDirectory()+"/01assets/";
        }

        setContentView(ResIds.getLayout(this, "activity_lw_preview"));
        previewView = (LWPreviewView) findViewById(ResIds.getId(this, "lw_preview_lw_view"));
    }

    @Override
    protected void onDestroy() {
        previewView.destroy();
        super.onDestroy();
        System.gc();
    }
}
