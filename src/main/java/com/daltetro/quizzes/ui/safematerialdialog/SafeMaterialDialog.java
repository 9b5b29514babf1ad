/*
 * Wraps MaterialDialog so that show() catches BadTokenException and logs a warning instead of
 * throwing. Only dialogs built through the nested Builder get this guard, because its build()
 * returns the subclass.
 */
package com.daltetro.quizzes.ui.safematerialdialog;

import android.content.Context;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

import timber.log.Timber;

/**
 * A {@link MaterialDialog} whose show() does not crash the app when the activity's window is
 * already gone.
 */
public class SafeMaterialDialog extends MaterialDialog {

    protected SafeMaterialDialog(Builder builder) {
        super(builder);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Timber.w("The dialog could not be shown: %s", e.getMessage());
        }
    }

    public static class Builder extends MaterialDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public MaterialDialog build() {
            // Overriding build() means all chained builder settings end up in this subclass, not
            // in a plain MaterialDialog.
            return new SafeMaterialDialog(this);
        }
    }
}
