/*
 * Renders one Question as a vertical block: a row with the title and a submit button, then a radio
 * group with one button per option. The radio button for option i gets view id i, so the checked
 * id that SubmitClickListener reads on a click is the option index it stores back in the question.
 * The question's saved selection is pre-checked.
 */
package lf.wallpaper.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.wallpaper.ResIds;
import lf.wallpaper.feedback.model.Question;

public final class QuestionView extends LinearLayout {
        Question question;
        SubmitListener listener;
        private TextView titleView;
        private Button submitButton;
        RadioGroup optionGroup;

        public QuestionView(Context context, Question question, SubmitListener listener){
                super(context);
                this.setPadding(10, 10, 10, 10);
                this.question = question;
                this.listener = listener;

                setOrientation(VERTICAL);

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(HORIZONTAL);

                this.titleView = new TextView(context);
                this.titleView.setText(this.question.getTitle());
                this.titleView.setTextColor(getResources().getColor(ResIds.getColor(context, "settings_title")));

                LinearLayout.LayoutParams labelLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                labelLP.weight = 1;
                linearLayout.addView(titleView, labelLP);

                this.submitButton = new Button(context);
                this.submitButton.setBackgroundDrawable(getResources().getDrawable(ResIds.getDrawable(context, "dialog_button_bg")));

                // A submitted question shows "已提交" (submitted) on a disabled button; otherwise the
                // button reads "提交" (submit).
                if(this.question.isSubmitted()){
                        submitButton.setText("已提交");
                        submitButton.setEnabled(false);
                }else{
                        submitButton.setText("提交");
                }

                // The listener is attached even when the button is disabled, but a disabled button
                // delivers no clicks.
                submitButton.setOnClickListener(new SubmitClickListener(this));

                LinearLayout.LayoutParams submitLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // With both widths at FILL_PARENT, the larger weight gets the smaller share: on a
                // 400 px row the negative excess of 400 px is split 1:3, leaving the title 300 px
                // and the button 100 px.
                submitLP.weight = 3;
                linearLayout.addView(submitButton, submitLP);
                addView(linearLayout);

                optionGroup = new RadioGroup(context);
                optionGroup.setOrientation(VERTICAL);

                ArrayList options = this.question.getOptions();
                for(int index = 0; index < options.size(); index++){
                        String option = (String) options.get(index);
                        RadioButton choice = new RadioButton(getContext());
                        choice.setText(option);
                        // Ids equal to list indexes (0, 1, 2, ...) let the checked id be used
                        // directly as the option index; they must stay unique within the group for
                        // RadioGroup to track which button is checked.
                        choice.setId(index);
                        choice.setButtonDrawable(ResIds.getDrawable(context, "settings_radio_button"));
                        choice.setTextColor(getResources().getColor(ResIds.getColor(context, "settings_summary")));
                        optionGroup.addView(choice, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        ));

                        // The button is already in the group, so the group records it as checked,
                        // and a submit without any new click keeps the earlier choice.
                        if(index == this.question.getSelected())
                                choice.setChecked(true);
                }

                addView(optionGroup);
        }
}
