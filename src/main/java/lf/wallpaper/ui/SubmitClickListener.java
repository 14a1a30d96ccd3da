package lf.wallpaper.ui;

import android.view.View;

/**
 * On a submit click, stores the checked radio id (which QuestionView sets to the option index) in
 * the question and passes the question to the SubmitListener; if nothing is checked, the id is -1.
 */
final class SubmitClickListener implements View.OnClickListener {
        private QuestionView view;

        SubmitClickListener(QuestionView view){
                this.view = view;
        }

        public final void onClick(View v){
                int checkedRadioButtonId = this.view.optionGroup.getCheckedRadioButtonId();
                this.view.question.setSelected(checkedRadioButtonId);
                this.view.listener.onSubmitClicked(this.view.question);
        }
}
