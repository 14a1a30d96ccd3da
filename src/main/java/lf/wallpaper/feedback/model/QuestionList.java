/*
 * Holds the list of questions, which setQuestions replaces by reference as a whole rather than
 * copying it.
 */
package lf.wallpaper.feedback.model;

import java.util.ArrayList;

public final class QuestionList{
        private ArrayList questions = new ArrayList();

        public final ArrayList getQuestions(){
                return questions;
        }

        public final void setQuestions(ArrayList questions){
                this.questions = questions;
        }
}
