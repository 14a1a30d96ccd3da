/*
 * Action that a DialogHelper button runs just before its dialog is dismissed.
 */
package lf.wallpaper.ui;

public interface DialogCallback {
        void onAction();
}
