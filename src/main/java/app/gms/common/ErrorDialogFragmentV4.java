/*
 * Same dialog wrapper as ErrorDialogFragment, built on the androidx DialogFragment so it works
 * with an androidx FragmentManager.
 */
package app.gms.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragmentV4 extends DialogFragment {
    public Dialog alertDialog;
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;

    /**
     * Requires a non-null dialog; a null listener leaves cancelListener null, and onCancel then
     * does nothing.
     */
    public static ErrorDialogFragmentV4 newInstance(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        ErrorDialogFragmentV4 fragment = new ErrorDialogFragmentV4();
        Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Removing the dialog's earlier cancel and dismiss listeners leaves onCancel as the only
        // route for cancellation.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.dialog = dialog;

        if (onCancelListener != null) {
            fragment.cancelListener = onCancelListener;
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        // No stored dialog means the fragment was not created through newInstance; showsDialog is
        // switched off, and a single blank AlertDialog from the hosting activity is cached in
        // alertDialog and returned.
        if (dialog == null) {
            setShowsDialog(false);
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
            }
            dialog = alertDialog;
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String str) {
        super.show(manager, str);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
