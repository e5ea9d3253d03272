/*
 * Stand-in for the MaDialog library (umairayub:madialog), which no registry here serves: a
 * builder whose build() shows a dialog with a title, a message and one button that calls its
 * listener. Only the members this app calls.
 */
package umairayub.madialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class MaDialog {

    public static class Builder {
        private final AlertDialog.Builder dialog;
        private String positiveButtonText = "OK";
        private MaDialogListener positiveButtonListener;

        public Builder(Context context) {
            dialog = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        /** The buttons' layout; with one button there is nothing to arrange. */
        public Builder setButtonOrientation(int orientation) {
            return this;
        }

        public Builder setPositiveButtonListener(MaDialogListener listener) {
            positiveButtonListener = listener;
            return this;
        }

        public AlertDialog build() {
            dialog.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (positiveButtonListener != null) {
                        positiveButtonListener.onClick();
                    }
                }
            });
            return dialog.show();
        }
    }
}
