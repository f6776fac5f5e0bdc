/*
 * Shows release notes and a version label, then switches to a progress view when the user confirms
 * a download. setInfo must be called before the dialog is first shown, because initView copies the
 * stored text into the views during onCreate. The host drives the download through
 * DownloadConfirmListener. It reports back through setProgress, initDownButton, setFinishShow and
 * setFinishHide, all of which need onCreate to have run.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartevia.banxia.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mDownloadInfo, tv_up;
    private ProgressBar mDownloadProgress;
    private TextView mDownloadConfirmButton;
    private View mIvFinishDialog;
    private String mContent;
    private DownloadConfirmListener mConfirmListener;
    private String versionName;

    public void setConfirmListener(DownloadConfirmListener listener){
        mConfirmListener = listener;
    }

    public UpdateDialog(Context context) {
        super(context);
        mContext = context;
    }

    public UpdateDialog(Context context,int theme) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected UpdateDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downloader);
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    private void initView() {
        tv_up = findViewById(R.id.tv_up);
        mDownloadInfo = findViewById(R.id.downloader_update_info);
        mDownloadProgress = findViewById(R.id.downloader_update_progress);
        mDownloadConfirmButton = findViewById(R.id.downloader_update_confirm);
        mIvFinishDialog = findViewById(R.id.view_finish_dialog);
        mDownloadConfirmButton.setOnClickListener(this);
        mIvFinishDialog.setOnClickListener(this);

        mDownloadInfo.setText(mContent);
        tv_up.setText("V "+versionName);
    }

    /**
     * A value of 1 means the close view was already hidden when the download started.
     * initDownButton reads this flag to decide whether to bring the close view back.
     */
    int finishStatusInit = 0;//0：开始下载前关闭按钮可见

    @Override
    public void onClick(View view) {
        // Confirm does nothing unless a listener is set. With a listener, it records the close
        // view's visibility before hiding it, then shows the progress bar in place of the button.
        if (mDownloadConfirmButton == view) {
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
                mDownloadConfirmButton.setVisibility(View.GONE);
                if(mIvFinishDialog.getVisibility() == View.VISIBLE){
                    finishStatusInit = 0;
                }else {
                    finishStatusInit = 1;
                }
                mIvFinishDialog.setVisibility(View.GONE);
                mDownloadProgress.setVisibility(View.VISIBLE);
            }
        } else if (view == mIvFinishDialog) {
            // Closing tells the listener to cancel first, then dismisses the dialog whether or not
            // a listener is set.
            if (mConfirmListener != null) {
                mConfirmListener.cancel();
            }
            dismiss();
        }
    }

    /**
     * Restores the pre-download layout: the progress bar is hidden and reset to 0 and the confirm
     * button is shown. The close view returns only if it was visible when confirm was tapped.
     */
    public void initDownButton() {
        if(finishStatusInit == 0){
            mIvFinishDialog.setVisibility(View.VISIBLE);
        }
        mDownloadProgress.setVisibility(View.GONE);
        mDownloadProgress.setProgress(0);
        mDownloadConfirmButton.setVisibility(View.VISIBLE);

    }

    /**
     * The value goes straight to the ProgressBar, which clamps it to its own range.
     */
    public void setProgress(int present) {
        mDownloadProgress.setProgress(present);
    }

    public void setInfo(String downloadInfo,String versionName) {
        mContent = downloadInfo;
        this.versionName = versionName;
    }

    public void setFinishShow() {
        mIvFinishDialog.setVisibility(View.VISIBLE);
    }

    public void setFinishHide() {
        mIvFinishDialog.setVisibility(View.GONE);
    }

    public interface DownloadConfirmListener {

        void onConfirm();

        void cancel();
    }
}
