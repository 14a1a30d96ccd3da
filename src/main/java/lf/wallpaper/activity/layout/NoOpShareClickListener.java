/*
 * Attaching it to a view gives the view a click listener whose clicks change nothing and which
 * holds no state.
 */
package lf.wallpaper.activity.layout;

import android.view.View;

/**
 * Click does nothing; the constructor argument is ignored.
 */
final class NoOpShareClickListener
  implements View.OnClickListener
{
  NoOpShareClickListener(SPDetailsOPeration operation)
  {
  }

  public final void onClick(View currentView)
  {
  }
}
