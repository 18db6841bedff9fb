/*
 * Gives AlertDialog a builder that changes one dialog as it goes: the constructor makes the
 * dialog, each setter applies its value at once and returns the builder for chaining, and create()
 * returns that same object.
 */
package com.garrelin.tboy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title, a message and two buttons; each click goes to its listener with the
 * dialog.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private CustomDialog dialog;

        public Builder(Context context) {
            dialog = new CustomDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /**
         * No new dialog is made here, so a second create() returns the same instance and later
         * setter calls still change it.
         */
        public CustomDialog create() {
            return dialog;
        }
    }
}
