/*
 * Handles the four actions of a profile's more-options dialog by acting on the MineInfoActivity
 * passed in: toggling follow, blocking or unblocking, reporting, and setting a remark. It reads
 * the activity's package-visible state (mSuid, mFollowStatus, isBlack, mMineSetAliasDialog) and
 * calls back into its request methods, so those fields must be current when an item is tapped.
 * Blocking and reporting may first show a confirmation or phone-binding dialog. Unblocking and
 * following act at once.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.dialog.BaseMessageDialog;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.my.dialog.MineInfoMoreDialog;
import com.gartevia.banxia.view.my.dialog.MineSetAliasDialog;

class MineInfoMoreListener implements MineInfoMoreDialog.OnItemOnclick{
    /**
     * The owning screen. Every action reads its fields and sends its request through it.
     */
    final MineInfoActivity infoActivity;

    MineInfoMoreListener(final MineInfoActivity infoActivity) {
        this.infoActivity = infoActivity;
    }

    @Override
    public void onFocus() {
        // Sends the opposite of the current follow status: mFollowStatus 1 sends 0, and any other
        // value sends 1.
        infoActivity.attentionSet(infoActivity.mSuid,infoActivity.mFollowStatus==1?0:1);
    }

    @Override
    public void onPullBlack() {
        // Only isBlack 0 and 1 are handled; with any other value the tap does nothing.
        if (infoActivity.isBlack==0){
            // Confirmation before blocking. The negative button carries 确定 and performs the block,
            // while the positive button, 取消, only dismisses the dialog.
            BaseMessageDialog messageDialog2 = new BaseMessageDialog.Builder(infoActivity)
                    .setHighLightButton(-1)
                    .setHighLightButton(-2)
                    .setMessageColor("#222222")
                    .setMessageSize(15)
                    .setMessageBold(true)

                    .setMessage("拉黑后你将不再接收对方信息，你确定拉黑吗？")
                    .setNegative("确定")
                    .setNegativeIsBold(false)
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed before the request, and 1 is passed to
                            // userSetBlock to block mSuid.
                            infoActivity.userSetBlock(infoActivity.mSuid,1);
                        }
                    })
                    .setPositive("取消")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build();
            // A tap outside the dialog does not close it, so the user must answer with a button.
            messageDialog2.setCanceledOnTouchOutside(false);
            messageDialog2.show();
        }else if (infoActivity.isBlack==1){
            // Unblocking needs no confirmation and passes 0.
            infoActivity.userSetBlock(infoActivity.mSuid,0);
        }
    }

    @Override
    public void onReport() {
        // A stored non-empty user_phone is required before the report screen opens with the
        // target's suid.
        if (!TextUtils.isEmpty(SPClearUtils.getString(infoActivity,"user_phone"))){
            Intent intent=new Intent(infoActivity, ReportActivity.class);
            intent.putExtra("suid",infoActivity.mSuid);
            infoActivity.startActivity(intent);
        }else {
            // Without a stored phone, the user is offered phone binding instead, and the report
            // screen is not opened from this branch.
            BaseMessageDialog messageDialog = new BaseMessageDialog.Builder(infoActivity)
                    .setHighLightButton(-1)
                    .setHighLightButton(-2)
                    .setMessage("注：官方客服不会以任何方式要求您转账或者付款，请注意防骗～")
                    .setTitleSize(15)
                    .setTitle("为方便举报核实，\n请留下您的手机号码，如有必要，官方客服将与您联系。")
                    .setMessageColor("#8C93A0")
                    .setNegative("取消")
                    .setNegativeIsBold(false)
                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();


                        }
                    })
                    .setPositive("绑定手机号")
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent=new Intent(infoActivity,BindPhoneActivity.class);
                            intent.putExtra("suid",infoActivity.mSuid);
                            // An empty regToken is sent along with mSuid.
                            intent.putExtra("regToken","");
                            infoActivity.startActivity(intent);
                        }
                    })
                    .build();
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        }
    }

    @Override
    public void onSetAlias() {
        // The remark dialog is created once, kept on the activity, and reused on later taps.
        if (infoActivity.mMineSetAliasDialog==null){
            infoActivity.mMineSetAliasDialog=new MineSetAliasDialog(infoActivity, R.style.SelectiveDialog);
        }
        infoActivity.mMineSetAliasDialog.show();
        infoActivity.mMineSetAliasDialog.setData("");
        // The listener is replaced on every call, so a single handler forwards the entered remark
        // to setRemark for the current mSuid.
        infoActivity.mMineSetAliasDialog.setOnItemOnclick(new MineSetAliasDialog.OnItemOnclick() {
            @Override
            public void onSetRemark(String remark) {
                infoActivity.setRemark(infoActivity.mSuid,remark);
            }
        });
    }
}
