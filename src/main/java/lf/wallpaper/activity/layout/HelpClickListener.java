package lf.wallpaper.activity.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import lf.wallpaper.activity.HelpProject;

/**
 * Opens help; the first constructor argument is ignored and no new-task flag is added.
 */
final class HelpClickListener
  implements View.OnClickListener
{
  private final Context context;

  HelpClickListener(SPDetailsOPeration operation, Context context)
  {
    this.context = context;
  }

  public final void onClick(View v)
  {
    Intent intent = new Intent(this.context, HelpProject.class);
    this.context.startActivity(intent);
  }
}
