/*
 * Shows a full-screen dialog whose content all comes from one argument Bundle. The nested Builder
 * writes values under the key constants, and onCreateDialog reads them back each time the dialog
 * is built. It inflates either the caller's layout or the default one, applies the colors, icon
 * and texts, and wires the action button to open the stored uri. The key constants are the only
 * link between the writer and the reader.
 */
package com.daltetro.quizzes.announce;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetro.quizzes.R;

/**
 * A dialog that fills the screen with an icon, a message and an action button opening a uri.
 * Everything it shows is kept in its arguments, so it survives re-creation.
 */
public class DialogFullScreen extends DialogFragment {

    /**
     * Builder writes these keys and onCreateDialog reads them. A key changed on one side only
     * makes its value read as the Bundle default: 0, null or false.
     */
    private static final String ID = "id";
    private static final String MESSAGE = "message";
    private static final String URI = "uri";
    private static final String BACKGROUND_COLOR = "backgroundColor";
    private static final String CANCELLABLE = "cancellable";
    private static final String MESSAGE_TEXT_COLOR = "messageTextColor";
    private static final String BUTTON_TEXT_COLOR = "actionButtonTextColor";
    private static final String BUTTON_BACKGROUND_COLOR = "actionButtonBackgroundColor";
    private static final String ICON_RES_ID = "iconResId";
    private static final String BUTTON_TITLE = "buttonTitle";
    private static final String LAYOUT_RES_ID = "layoutResId";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // -1 marks "no custom layout". If layoutResId was never set, getInt returns -1 and the
        // default layout is used. A custom layout must still contain the icon, message and button
        // ids looked up below, because each lookup result is cast and used at once.
        int layoutResId = args.getInt(LAYOUT_RES_ID, -1);
        View view = View.inflate(getActivity(), layoutResId == -1 ? R.layout.dialog_full_screen : layoutResId, null);
        // A color that was never set reads as 0, which as an ARGB int is fully transparent.
        view.setBackgroundColor(args.getInt(BACKGROUND_COLOR));
        ((ImageView) view.findViewById(R.id.dialog_full_screen_icon)).setImageResource(args.getInt(ICON_RES_ID));

        TextView message = (TextView) view.findViewById(R.id.dialog_full_screen_message);
        message.setText(args.getString(MESSAGE));
        message.setTextColor(args.getInt(MESSAGE_TEXT_COLOR));

        Button button = (Button) view.findViewById(R.id.dialog_full_screen_button);
        // If buttonTitle was never called, the key is absent and the button gets null text.
        button.setText(args.getString(BUTTON_TITLE));
        button.setTextColor(args.getInt(BUTTON_TEXT_COLOR));
        button.setBackgroundColor(args.getInt(BUTTON_BACKGROUND_COLOR));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // args is the final Bundle captured here, so the uri is read at click time from
                // the same arguments the dialog was built from.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString(URI))));
                // Only a cancellable dialog closes after its action. A non-cancellable one stays
                // on screen when the user comes back from the opened uri.
                if (args.getBoolean(CANCELLABLE)) {
                    dismiss();
                }
            }
        });

        // Back and outside touches dismiss it only when it is cancellable.
        setCancelable(args.getBoolean(CANCELLABLE));
        // The no-title full-screen theme makes the dialog window cover the whole screen, status
        // bar included.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Collects every setting in one Bundle that build() hands to the fragment. The Context is used
     * only to resolve the default button title.
     */
    public static class Builder {
        private final Context context;
        private final Bundle args = new Bundle();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder id(String id) {
            args.putString(ID, id);
            return this;
        }

        public Builder message(String message) {
            args.putString(MESSAGE, message);
            return this;
        }

        public Builder uri(String uri) {
            args.putString(URI, uri);
            return this;
        }

        public Builder fullScreenDialogBackgroundColor(int color) {
            args.putInt(BACKGROUND_COLOR, color);
            return this;
        }

        public Builder cancellable(boolean cancellable) {
            args.putBoolean(CANCELLABLE, cancellable);
            return this;
        }

        public Builder messageTextColor(int color) {
            args.putInt(MESSAGE_TEXT_COLOR, color);
            return this;
        }

        public Builder actionButtonTextColor(int color) {
            args.putInt(BUTTON_TEXT_COLOR, color);
            return this;
        }

        public Builder actionButtonBackgroundColor(int color) {
            args.putInt(BUTTON_BACKGROUND_COLOR, color);
            return this;
        }

        public Builder iconResId(int iconResId) {
            args.putInt(ICON_RES_ID, iconResId);
            return this;
        }

        /**
         * Without a title, the button shows the platform's OK text.
         */
        public Builder buttonTitle(String buttonTitle) {
            // Only an explicit null gets the OK text, resolved through the builder's Context at
            // call time. Never calling this method leaves the title null (see onCreateDialog).
            args.putString(BUTTON_TITLE, buttonTitle != null ? buttonTitle : context.getString(android.R.string.ok));
            return this;
        }

        public Builder layoutResId(int layoutResId) {
            args.putInt(LAYOUT_RES_ID, layoutResId);
            return this;
        }

        /**
         * Each call returns a new fragment. Its arguments are all it will ever show, since
         * onCreateDialog reads nothing else.
         */
        public DialogFullScreen build() {
            DialogFullScreen dialog = new DialogFullScreen();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
