/*
 * Click handler for the left-hand button of DialogHelper's dialog: it runs the callback if one was
 * given, then dismisses the dialog the listener was built with.
 */
package lf.wallpaper.ui;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
        private final DialogCallback callback;
        private final Dialog dialog;

        ConfirmClickListener(DialogCallback callback, Dialog dialog){
                this.callback = callback;
                this.dialog = dialog;
        }

        public final void onClick(View v){
                if(this.callback != null)
                        this.callback.onAction();

                this.dialog.dismiss();
        }
}
