package lf.wallpaper.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Host set-up: Robolectric's own TabActivity shadow shows no tabs; this empty one lets the real
 * framework code run.
 */
@Implements(TabActivity.class)
public class PassThroughTabActivity extends ShadowActivityGroup {
}
