/*
 * Click handler for the photograph tip dialog: it closes the fragment's dialog and starts avatar
 * selection, unless the application reports an active video call, in which case it shows a toast.
 */
package com.gartevia.banxia.view.my.fragment;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.login.dialog.PhotographTipDialog;

class PhotographTipClickListener implements PhotographTipDialog.OnItemClick {

    final MainMyFragment fragment;

    PhotographTipClickListener(MainMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void itemClick() {
        // Relies on the fragment's dialog field still holding the dialog that raised this click.
        fragment.mPhotographTipDialog.dismiss();
        if (!BaseApplication.getInstance().isVideo()) {
            fragment.selectAvatar();
        } else {
            ToastUtil.showCenter("你正在通话中，无法上传头像");
        }
    }
}
