/*
 * Builds a feedback form dialog with name, subject and message fields and passes the three entered
 * strings to the hosting activity when send is pressed. onCreateDialog casts the activity to the
 * listener, inflates the form and attaches one text watcher to the name and message fields. onShow
 * runs after the dialog's buttons exist, so it takes the positive button from there and sets its
 * enabled state from isFilled. After that, the watcher re-checks on every edit, so send is enabled
 * only while both required fields have text; the subject is optional.
 */
package com.quaranor.orangecleaner.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.interfaces.FeedbackDialogListener;

public class FeedbackDialog extends DialogFragment implements DialogInterface.OnShowListener {

    private EditText mNameEdit;
    private EditText mSubjectEdit;
    private EditText mMessageEdit;

    private FeedbackDialogListener mListener;
    /**
     * Set in onShow, so it is null until the dialog is first shown; the text watcher checks for
     * that before touching it.
     */
    private Button mButtonPositive;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        try {
            // If the activity does not implement the listener, the cast fails, only a warning is
            // logged, and mListener stays null.
            mListener = (FeedbackDialogListener)activity;
        } catch(ClassCastException e) {
            Log.w("OrangeCleaner", String.format("%s not implement OnConfirmDialogListener", activity.toString()));
        }

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with no parent because the AlertDialog hosts the view through setView below.
        View dialogView = layoutInflater.inflate(R.layout.dialog_feedback, null);

        mNameEdit = dialogView.findViewById(R.id.etName);
        mSubjectEdit = dialogView.findViewById(R.id.etSubject);
        mMessageEdit = dialogView.findViewById(R.id.etMessage);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mButtonPositive != null) {
                    mButtonPositive.setEnabled(isFilled());
                }
            }
        };

        // The subject field gets no watcher because isFilled never looks at it.
        mNameEdit.addTextChangedListener(textWatcher);
        mMessageEdit.addTextChangedListener(textWatcher);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.feedback)
                .setView(dialogView)
                .setNegativeButton("Thoat", null)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mListener.sendFeedback(mNameEdit.getText().toString(),
                                mSubjectEdit.getText().toString(),
                                mMessageEdit.getText().toString());
                    }
                });

        AlertDialog dialog = builder.create();
        // getButton returns null before the dialog is shown, so the button is taken in onShow
        // rather than here.
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = (AlertDialog)dialogInterface;

        mButtonPositive = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
        mButtonPositive.setEnabled(isFilled());
    }

    /**
     * True only when both name and message are non-empty; text made of spaces alone still counts
     * as filled.
     */
    private boolean isFilled() {
        return !mNameEdit.getText().toString().isEmpty() &&
                !mMessageEdit.getText().toString().isEmpty();
    }
}
