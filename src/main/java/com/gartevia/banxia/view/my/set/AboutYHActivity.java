/*
 * About screen with three tappable rows: a version check, a contact dialog, and a rating dialog
 * that leads to an app store. The update path runs in order. appCheckUpdate compares the server's
 * version code with the installed one. initVersion shows a reused UpdateDialog and records
 * mDownloadUrl. Confirming starts downloadApk, which posts progress back to the dialog. When the
 * download finishes, storage permissions are requested, and install closes this screen and
 * launches the package installer. mUpdateDialog and mDownloadUrl are the state shared across these
 * steps.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.AppCheckUpdateBean;
import com.gartevia.banxia.nim.common.ToastHelper;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.DownloadListener;
import com.gartevia.banxia.util.DownloadUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.homepage.dialog.UpdateDialog;
import com.gartevia.banxia.view.my.dialog.ContactUsDialog;
import com.gartevia.banxia.view.my.dialog.GoodCommentDialog;

import java.io.File;

//关于我们
public class AboutYHActivity extends BaseActivity {

    private RelativeLayout mRl_version_layout;
    private TextView mTv_now_version;
    private LinearLayout mLl_contact_layout;
    private LinearLayout mLl_hao_ping_layout;

    /**
     * Written by initVersion on every check and read only when the dialog is confirmed, so a
     * confirm always downloads the most recently offered version.
     */
    private String mDownloadUrl;
    /**
     * Kept so a repeated tap dismisses the previous contact dialog before showing a new one,
     * instead of stacking them.
     */
    private ContactUsDialog mContactUsDialog;
    /**
     * Created lazily once and then reused across checks; its confirm listener is attached only at
     * creation.
     */
    private UpdateDialog mUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_yh);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("关于伴夏");
        initView();
    }

    private void initView() {
        mTv_now_version = findViewById(R.id.tv_now_version);
        mRl_version_layout = findViewById(R.id.rl_version_layout);
        mLl_contact_layout = findViewById(R.id.ll_contact_layout);
        mLl_hao_ping_layout = findViewById(R.id.ll_hao_ping_layout);
        // The label is fixed text prefixed with "V", while the update comparison uses
        // DeviceManager's version code instead.
        mTv_now_version.setText("V"+"1.7.1"+"");
        mRl_version_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appCheckUpdate();
            }
        });
        //联系我们
        mLl_contact_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing and dropping the old instance ensures only one contact dialog is on
                // screen at a time.
                if(mContactUsDialog!=null){
                    mContactUsDialog.dismiss();
                    mContactUsDialog = null;
                }
                mContactUsDialog = new ContactUsDialog(AboutYHActivity.this, R.style.SelectiveDialog);
                mContactUsDialog.show();
            }
        });
        //好评
        mLl_hao_ping_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh rating dialog is built on each tap and not kept; its star callback is
                // the only route into openApplicationMarket.
                GoodCommentDialog goodCommentDialog = new GoodCommentDialog(AboutYHActivity.this, R.style.SelectiveDialog);
                goodCommentDialog.setListener(new GoodCommentDialog.OnStarClickListener() {
                    @Override
                    public void onStarClickListener() {
                        openApplicationMarket(AboutYHActivity.this);
                    }
                });
                goodCommentDialog.show();
            }
        });
    }

    /**
     * Opens the app's store page through a market: URI with ACTION_VIEW. startActivity throws when
     * no app handles that URI, which sends control to the catch block.
     */
    public void openApplicationMarket(AppCompatActivity context) {
        try {
            //获取Uri
            Uri uri = Uri.parse("market://details?id=" + "com.gartevia.banxia");
            //创建Intent
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            //跳转
            context.startActivity(intent);
        } catch (Exception e) {
            //没有应用市场，此设备没有可用于处理此Intent的应用程序
            e.printStackTrace();
            // In the fallback, the user sees a failure toast and a web page is then opened with a
            // plain ACTION_VIEW intent.
            ToastHelper.showToast(this, "打开应用商店失败");
            //跳转
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://app.mi.com/detail/163525?ref=search");
            intent.setData(content_url);
            context.startActivity(intent);

        }
    }


    /**
     * @desc APP-版本更新
     */
    private void appCheckUpdate() {
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .appCheckUpdate()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AppCheckUpdateBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AppCheckUpdateBean> kkBaseResult) {
                        // All three outcomes except a strictly higher server code show the same
                        // "already latest" toast. For example, server 172 vs installed 171 opens
                        // the dialog, while 171 vs 171 only toasts.
                        AppCheckUpdateBean data = kkBaseResult.getData();
                        if(data!=null){
                            AppCheckUpdateBean.VersionDTO version = data.getVersion();
                            if(version!=null){
                                if(version.getVersionCode()>DeviceManager.getInstance().getVersionCode()){
                                    initVersion(version);
                                }else{
                                    ToastUtil.showCenter("当前已是最新版本");
                                }
                            }else{
                                ToastUtil.showCenter("当前已是最新版本");
                            }
                        }else{
                            ToastUtil.showCenter("当前已是最新版本");
                        }
                    }
                });
    }

    /**
     * @desc 版本更新弹窗
     * @param app_version APP版本信息
     */
    public void initVersion(AppCheckUpdateBean.VersionDTO app_version) {
        // The listener reads mDownloadUrl when tapped rather than capturing app_version, which is
        // why one dialog instance can serve later checks.
        if (mUpdateDialog == null) {
            mUpdateDialog = new UpdateDialog(AboutYHActivity.this, R.style.SelectiveDialog);
            mUpdateDialog.setConfirmListener(new UpdateDialog.DownloadConfirmListener() {
                @Override
                public void onConfirm() {
                    downloadApk(mDownloadUrl);
                }

                @Override
                public void cancel() {
                }
            });

        }
        // Back cannot dismiss the dialog. Outside touches are also disabled below in both
        // branches.
        mUpdateDialog.setCancelable(false);
        // The URL is stored before show() so a confirm always sees this version's download link.
        mDownloadUrl = app_version.getUrl();
        mUpdateDialog.setInfo(app_version.getContent(), app_version.getVersionName());
        mUpdateDialog.show();
        // A value of 1 only disables outside touches. Any other value does the same and also calls
        // setFinishShow on the dialog.
        if (app_version.getForceUpdate() == 1) {
            //强制升级
            mUpdateDialog.setCanceledOnTouchOutside(false);
        } else {
            mUpdateDialog.setCanceledOnTouchOutside(false);
            mUpdateDialog.setFinishShow();
        }
    }

    /**
     * @desc 下载APK
     * @param apkUrl URL
     */
    private void downloadApk(String apkUrl) {
        // Each download callback switches to the UI thread with runOnUiThread before touching the
        // dialog or showing a toast.
        DownloadUtil du = new DownloadUtil();
        du.downloadFile(apkUrl, new DownloadListener() {

            @Override
            public void onFinish(final String localPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the permission prompt, so the prompt is not
                        // shown behind it.
                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                            mUpdateDialog.dismiss();
                        }
                        // Installation happens only when both storage permissions are granted. On
                        // denial nothing happens and no install starts.
                        PermissionHelper.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new AbsPermissionResultCallBack() {
                            @Override
                            public void onPermissionGranted() {
                                install(localPath);
                            }

                            @Override
                            public void onPermissionDenied(String... permission) {

                            }
                        });
                    }
                });
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int currentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is set one above the reported value, so a report of 0 already
                        // shows 1.
                        mUpdateDialog.setProgress(currentLength + 1);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the failure toast, the dialog is reset through initDownButton only
                        // if it is still showing. Any exception from that reset is caught and
                        // printed rather than propagated.
                        ToastUtil.showCenter("更新应用失败,请检查网络后重试");

                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                            try {
                                mUpdateDialog.initDownButton();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
        });

    }

    /**
     * @desc 安装APK
     * @param filePath 文件路径
     */
    private void install(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            String packageName = "com.gartevia.banxia";
            Uri apkUri =
                    FileProvider.getUriForFile(this, packageName + ".provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // The activity is finished first, then the installer is started from it. The intent
        // carries NEW_TASK, so it opens in its own task.
        finish();
        startActivity(intent);
    }

}
