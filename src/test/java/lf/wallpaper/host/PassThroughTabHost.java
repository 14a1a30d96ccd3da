package lf.wallpaper.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host set-up: lets the real TabHost run (see PassThroughTabActivity). */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
