package lf.wallpaper.activity.layout;

import android.view.View;

/**
 * Click does nothing; the constructor argument is ignored.
 */
final class NoOpClickListenerB
  implements View.OnClickListener
{
  NoOpClickListenerB(SPDetailsOPeration paramSPDetailsOPeration)
  {
  }

  public final void onClick(View currentView)
  {
  }
}
