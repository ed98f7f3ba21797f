/*
 * Builds and immediately shows alert dialogs on a caller-supplied Context: a network-settings
 * prompt that cannot be dismissed without a button, yes/no and single-button message dialogs, and
 * a static text-input dialog that passes the entered text to an OnTextSubmitListener. The instance
 * methods are reached through one lazily created shared instance. Each of them replaces the shared
 * builder field with a fresh builder before configuring it, so no title, buttons or listeners
 * carry over from an earlier dialog.
 */
package com.pelribex.iptv.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.pelribex.iptv.R;

public class DialogTools {
    /**
     * Declared volatile so the double-checked locking in getSingleton never hands another thread a
     * partly constructed instance.
     */
    private static volatile DialogTools singleton;
    private AlertDialog.Builder builder;

    private DialogTools() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the first check from creating two instances.
     */
    public static DialogTools getSingleton() {
        if (singleton == null) {
            synchronized (DialogTools.class) {
                if (singleton == null) {
                    singleton = new DialogTools();
                }
            }
        }
        return singleton;
    }

    /**
     * One listener receives both button clicks and tells them apart by its which argument. Because
     * the dialog is not cancelable, back presses and outside touches do nothing, so the user must
     * choose a button.
     */
    public void is2NetSetting(Context context, DialogInterface.OnClickListener onClickListener) {
        builder = new AlertDialog.Builder(context, R.style.update_dialog);

        builder.setMessage(R.string.jump_to_setting);
        builder.setTitle(R.string.network_setting_title);

        builder.setPositiveButton(R.string.jump_to_sure, onClickListener);
        builder.setNegativeButton(R.string.jump_to_no, onClickListener);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showAlertMsg(Context context, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        builder = new AlertDialog.Builder(context, R.style.AlertDialogLTR);

        builder.setMessage(msg);

        builder.setPositiveButton(R.string.yes, positiveListener);
        builder.setNegativeButton(R.string.no, negativeListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * There is only one button. Closing the dialog with back or an outside touch calls
     * onCancelListener instead of okButton.
     */
    public void showMsg(Context context, String msg, DialogInterface.OnClickListener okButton, DialogInterface.OnCancelListener onCancelListener) {
        builder = new AlertDialog.Builder(context, R.style.AlertDialogLTR);

        builder.setMessage(msg);

        builder.setPositiveButton(R.string.dialog_btn_sure, okButton);
        builder.setOnCancelListener(onCancelListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showMsg(Context context, int msgId, DialogInterface.OnClickListener okButton, DialogInterface.OnCancelListener onCancelListener) {
        // The resource id is resolved to text through the given context, and the call then
        // delegates to the String overload.
        showMsg(context, context.getString(msgId), okButton, onCancelListener);
    }

    /**
     * Static and uses its own local builder, so it never touches the shared instance's builder
     * field.
     */
    public static void createInputDialog(Context context, String title, int inputType, final OnTextSubmitListener listener){

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogLTR);
        builder.setTitle(title);

        final EditText inputText = new EditText(context);
        inputText.setInputType(inputType);
        inputText.setTextColor(Color.WHITE);
        builder.setView(inputText);

        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            // The text is read at click time. If the listener is null, the dialog still closes and
            // the input is dropped.
            if(listener != null) listener.onTextSubmit(inputText.getText().toString());
            dialog.cancel();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());

        builder.create().show();
    }

    public interface OnTextSubmitListener{
        void onTextSubmit(String text);
    }
}
