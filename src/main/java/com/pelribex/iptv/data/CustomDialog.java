/*
 * Builds a password dialog entirely in code, with no layout file. The Builder collects string
 * resource ids and listeners, create assembles a vertical view tree with a numeric password field,
 * and getpwd reads that field afterwards. A resource id of 0 means that part was never set and is
 * left out; the password field is always added. Each call to create makes a new dialog and
 * replaces the Builder's field, so getpwd reads the field of the dialog created last.
 */
package com.pelribex.iptv.data;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.iptv.R;

/**
 * A dialog asking for a password: a title, a message, a password field and up to two buttons. The
 * buttons only call their listeners; a listener dismisses the dialog itself when it is done, so a
 * wrong password leaves the dialog open for another try.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * These four are string resource ids; 0, the int default, means unset, and create then
         * leaves out that title, message or button.
         */
        private int title;
        private int message;
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Assigned only in create, so it stays null until then, which is the case getpwd checks
         * for.
         */
        private EditText pwd;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The text typed in the password field, or null before create.
         */
        public String getpwd() {
            return pwd == null ? null : pwd.getText().toString();
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Padding in pixels converted from dp; at density 2.0, dp(16) gives 32, and the
            // message uses half of it above and below.
            int pad = dp(16);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setMinimumWidth(dp(360));

            if (title != 0) {
                TextView titleView = new TextView(context);
                titleView.setId(R.id.custom_dialog_title);
                titleView.setText(title);
                titleView.setTextSize(20);
                titleView.setTextColor(Color.WHITE);
                root.addView(titleView);
            }
            if (message != 0) {
                TextView messageView = new TextView(context);
                messageView.setId(R.id.custom_dialog_message);
                messageView.setText(message);
                messageView.setTextColor(Color.LTGRAY);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(messageView);
            }
            pwd = new EditText(context);
            pwd.setId(R.id.custom_dialog_pwd);
            // Number class with the password variation, so the field takes digits and shows them
            // masked.
            pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            pwd.setTextColor(Color.WHITE);
            pwd.setSingleLine(true);
            root.addView(pwd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            // The negative button is added first, so within the END-aligned row it sits to the
            // left of the positive one.
            if (negativeText != 0) {
                buttons.addView(button(dialog, R.id.custom_dialog_negative, negativeText, negativeListener,
                        DialogInterface.BUTTON_NEGATIVE));
            }
            if (positiveText != 0) {
                buttons.addView(button(dialog, R.id.custom_dialog_positive, positiveText, positiveListener,
                        DialogInterface.BUTTON_POSITIVE));
            }
            root.addView(buttons);
            root.setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));

            // The content view is set after all children are added, so the dialog shows the
            // finished tree.
            dialog.setContentView(root);
            // Focus goes to the password field so typing lands there without moving to it first.
            pwd.requestFocus();
            return dialog;
        }

        private Button button(final CustomDialog dialog, int id, int text, final DialogInterface.OnClickListener listener,
                              final int which) {
            Button button = new Button(context);
            button.setId(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the button do nothing. A set listener receives the
                    // dialog and which, so one listener can serve both buttons and tell them
                    // apart.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }

        private int dp(int value) {
            // The cast truncates rather than rounds: 16 dp at density 1.5 gives 24, and at 1.33
            // gives 21.
            return (int) (value * context.getResources().getDisplayMetrics().density);
        }
    }
}
