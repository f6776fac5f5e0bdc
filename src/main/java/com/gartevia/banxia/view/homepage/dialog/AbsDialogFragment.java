/*
 * Base of the dialog fragments that build their own window: the subclass names the theme, the
 * layout, whether touches outside or back may cancel it, and adjusts the window attributes. The
 * inflated root is kept so findViewById works from onActivityCreated on.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class AbsDialogFragment extends DialogFragment {

    protected View mRootView;

    protected abstract boolean canCancel();

    protected abstract int getDialogStyle();

    protected abstract int getLayoutId();

    protected abstract void setWindowAttributes(@NonNull Window window);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), getDialogStyle());
        mRootView = LayoutInflater.from(requireActivity()).inflate(getLayoutId(), null);
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setCancelable(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
