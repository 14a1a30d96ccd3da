/*
 * Click handler that starts the AboutProject activity. It keeps only the context given at
 * construction, and every click builds a fresh intent for that context.
 */
package lf.wallpaper.activity.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import lf.wallpaper.activity.AboutProject;

final class AboutClickListener
  implements View.OnClickListener
{
  private final Context context;

  AboutClickListener(SPDetailsOPeration operation, Context context)
  {
    this.context = context;
  }

  public final void onClick(View v)
  {
    Intent intent = new Intent(this.context, AboutProject.class);
    this.context.startActivity(intent);
  }
}
