/*
 * Holds one feedback question: its title, description, option strings, the index of the chosen
 * option and whether it has been submitted. QuestionView builds one radio button per option and
 * writes the checked index back through setSelected. The submitted flag decides whether that
 * view's submit button is disabled.
 */
package lf.wallpaper.feedback.model;

import java.util.ArrayList;

public final class Question{
        private String title;
        private String description;
        private ArrayList options = new ArrayList();
        /**
         * -1 means nothing is chosen; QuestionView numbers its radio buttons from 0, so no button
         * is pre-checked for it.
         */
        private int selected = -1;
        private boolean submitted;

        public final ArrayList getOptions(){
                return options;
        }

        public final void setSelected(int selected){
                this.selected = selected;
        }

        public final void addOption(String option){
                this.options.add(option);
        }

        public final void setSubmitted(boolean submitted){
                this.submitted = submitted;
        }

        public final String getTitle(){
                return title;
        }

        public final void setTitle(String title){
                this.title = title;
        }

        public final String getDescription(){
                return description;
        }

        public final void setDescription(String description){
                this.description = description;
        }

        public final int getSelected(){
                return selected;
        }

        public final boolean isSubmitted(){
                return submitted;
        }
}
