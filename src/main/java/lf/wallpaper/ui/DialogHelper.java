/*
 * Builds a titleless dialog entirely in code: a title bar above a panel that holds the message and
 * a row of two buttons, all styled with colors and drawables looked up by name through ResIds. The
 * left button gets a ConfirmClickListener and the right one a CancelClickListener, both bound to
 * the same Dialog, so either one closes it.
 */
package lf.wallpaper.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wallpaper.ResIds;

public final class DialogHelper {
        /**
         * Builds and shows a two-button dialog; dialogWidth is in pixels. Either button dismisses
         * it, each first running its callback when that is not null.
         */
        public static void show(Context context, int dialogWidth, String title, String message, String btnLeftText,
                                String btnRightText, DialogCallback btnLeftCallback, DialogCallback btnRightCallback)
        {
                Dialog dialog = new Dialog(context);
                Window window = dialog.getWindow();
                // requestFeature has to run before setContentView, or the window throws; dropping
                // the platform title leaves only the custom title view below.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                // An empty ColorDrawable is transparent, so the platform frame disappears and only
                // the drawables set below act as background.
                window.setBackgroundDrawable(new ColorDrawable());


                LinearLayout mainLayout = new LinearLayout(context);
                mainLayout.setOrientation(LinearLayout.VERTICAL);
                // The width is fixed to dialogWidth pixels and the height follows the content; the
                // same params object is reused for the message panel and for setContentView.
                LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                mainLayout.setLayoutParams(mainLayoutParams);

                //标题
                TextView titleView = new TextView(context, null);
                titleView.setTextSize(18);
                titleView.setTextColor(context.getResources().getColor(ResIds.getColor(context, "dialog_title_color")));

                titleView.setText(title);
                titleView.setPadding(20, 20, 20, 20);
                titleView.setGravity(Gravity.CENTER);
                titleView.setBackgroundResource(ResIds.getDrawable(context, "dialog_title_bg"));


                //消息
                TextView messageView = new TextView(context, null);
                messageView.setTextSize(18);
                messageView.setTextColor(context.getResources().getColor(ResIds.getColor(context, "dialog_message_color")));
                messageView.setText(message);
                messageView.setPadding(20, 10, 20, 20);
                messageView.setGravity(Gravity.CENTER);

                //下方按钮
                LinearLayout buttonBar = new LinearLayout(context);
                buttonBar.setOrientation(LinearLayout.HORIZONTAL);
                buttonBar.setPadding(20, 0, 20, 10);

                Button btnLeft = new Button(context, null);
                btnLeft.setTextSize(18);
                btnLeft.setTextColor(context.getResources().getColor(ResIds.getColor(context, "dialog_button_text_color")));
                btnLeft.setBackgroundResource(ResIds.getDrawable(context, "dialog_button_bg"));
                btnLeft.setText(btnLeftText);
                btnLeft.setOnClickListener(new ConfirmClickListener(btnLeftCallback, dialog));

                Button btnRight = new Button(context, null);
                btnRight.setTextSize(18);
                btnRight.setTextColor(context.getResources().getColor(ResIds.getColor(context, "dialog_button_text_color")));
                btnRight.setBackgroundResource(ResIds.getDrawable(context, "dialog_button_bg"));
                btnRight.setText(btnRightText);
                btnRight.setOnClickListener(new CancelClickListener(btnRightCallback, dialog));

                //将两个按钮加入到按钮栏布局中
                buttonBar.addView(btnLeft);
                buttonBar.addView(btnRight);
                ViewGroup.LayoutParams buttonBarParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonBar.setLayoutParams(buttonBarParams);

                //设置按钮布局比例
                LinearLayout.LayoutParams tempLayoutParams = (LinearLayout.LayoutParams) btnLeft.getLayoutParams();
                // Equal weights give both buttons an equal share of the width the bar has left
                // over after their text; the 10 px left margin on the right button is the gap
                // between them.
                tempLayoutParams.weight = 1;
                tempLayoutParams = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
                tempLayoutParams.weight = 1;
                tempLayoutParams.leftMargin = 10;

                mainLayout.addView(titleView);

                // The message and the buttons share one panel, so the message background drawable
                // spans both and sits below the title's own background.
                LinearLayout messageLayout = new LinearLayout(context);
                messageLayout.setOrientation(LinearLayout.VERTICAL);
                messageLayout.setLayoutParams(mainLayoutParams);
                messageLayout.setBackgroundResource(ResIds.getDrawable(context, "dialog_message_bg"));

                messageLayout.addView(messageView);
                messageLayout.addView(buttonBar);

                mainLayout.addView(messageLayout);
                // Passing mainLayoutParams again keeps the content dialogWidth pixels wide inside
                // the window.
                dialog.setContentView(mainLayout, mainLayoutParams);
                // show returns at once; the callbacks run later on a click, so the caller gets no
                // result back from this method.
                dialog.show();
        }
}
