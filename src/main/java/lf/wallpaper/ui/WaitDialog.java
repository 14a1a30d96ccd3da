/*
 * A titleless dialog that shows a title and a message in an inflated wait layout. showMessage
 * inflates that layout, fills both texts, adds it as content two thirds of the screen wide and
 * shows the dialog if it is not already showing.
 */
package lf.wallpaper.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.wallpaper.ResIds;

public final class WaitDialog extends Dialog {
        private Context context;
        private TextView messageView;

        private TextView titleView;

        public WaitDialog(Context context) {
                super(context);
                this.context = context;

                Window dialogWindow = getWindow();
                // It must be requested here, before any content is added.
                dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
                // A transparent ColorDrawable leaves only the inflated layout's own background
                // visible.
                dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }

        public final void showMessage(String title, String message) {
                LinearLayout layout = (LinearLayout)View.inflate(this.context, ResIds.getLayout(this.context, "layout_spdetail_dialog_wait"), null);

                this.titleView = ((TextView)layout.findViewById(ResIds.getId(this.context, "spdetail_dialog_wait_text_title")));
                this.titleView.setText(title);

                this.messageView = ((TextView)layout.findViewById(ResIds.getId(this.context, "spdetail_dialog_wait_text")));
                this.messageView.setText(message);
                this.messageView.setGravity(Gravity.CENTER_VERTICAL);

                Window window = getWindow();
                Display display = window.getWindowManager().getDefaultDisplay();
                int width = display.getWidth();

                // -2 is WRAP_CONTENT, so the height follows the text; for example, a 1080 px wide
                // display gives a 720 px wide layout.
                addContentView(layout, new RelativeLayout.LayoutParams(width * 2 / 3, -2));

                // The isShowing check lets showMessage run on a dialog that is already open
                // without calling show a second time.
                if (!isShowing())
                        show();
        }
}
