package lf.wallpaper.ui;

import lf.wallpaper.feedback.model.Question;

/**
 * Called by a QuestionView's submit button with the question whose selection has just been stored.
 */
public interface SubmitListener {
        void onSubmitClicked(Question question);
}
