/*
 * Shows a title-less confirmation dialog from R.layout.dialog_ad, with a message, a confirm button
 * and an optional cancel button. Texts and the confirm callback are read when show() runs, so
 * setters called later affect only the next show(). Every show() builds a fresh Dialog; both
 * buttons dismiss it, but only confirm reaches OnConfirmCallback.
 */
package com.dalbefen.thomastraintilepuzzle.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalbefen.thomastraintilepuzzle.R;

public class ConfirmDialog {
    /**
     * Starts false, so the back key and outside touches do not close the dialog unless this
     * changes.
     */
    private boolean cancelable;
    private Activity activity;

    /**
     * Null means no cancel button: show() hides it with GONE.
     */
    private String cancelText = null;
    private String confirmText = "Ok";

    private OnConfirmCallback confirmListener;
    private OnDismissCallback dismissListener;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void setConfirmListener(OnConfirmCallback listener) {
        this.confirmListener = listener;
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    public void show(String text) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(cancelable);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ad);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, from either button or otherwise, when a dismiss
                // callback is set.
                if(dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });

        TextView dialogTextView = (TextView) dialog.findViewById(R.id.text_view);
        dialogTextView.setText(text);

        Button dialogConfirmBtn = (Button) dialog.findViewById(R.id.btn_confirm);
        dialogConfirmBtn.setText(confirmText);
        dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the dismiss listener above, so a confirm tap can
                // reach both callbacks.
                dialog.dismiss();

                if(confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        Button dialogCancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        dialogCancelBtn.setText(cancelText);
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if(cancelText != null) {
            dialogCancelBtn.setVisibility(View.VISIBLE);
        } else {
            dialogCancelBtn.setVisibility(View.GONE);
        }

        dialog.show();
    }

    public interface OnConfirmCallback {
        void onConfirm();
    }

    public interface OnDismissCallback {
        void onDismissed();
    }
}
