/*
 * Click handler for the right-hand button of the dialog that DialogHelper builds; the dialog is
 * dismissed even when no callback was given.
 */
package lf.wallpaper.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Same as ConfirmClickListener: optional callback first, then dismiss.
 */
final class CancelClickListener implements View.OnClickListener {
        private final DialogCallback callback;
        private final Dialog dialog;

        CancelClickListener(DialogCallback callback, Dialog dialog){
                this.callback = callback;
                this.dialog = dialog;
        }

        public final void onClick(View v){
                if(this.callback != null)
                        this.callback.onAction();

                // Dismiss runs after the callback, so an exception thrown by the callback leaves
                // the dialog open.
                this.dialog.dismiss();
        }
}
