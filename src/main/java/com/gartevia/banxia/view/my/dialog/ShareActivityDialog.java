/*
 * Bottom-anchored activity that shows the user's invite card (nickname, invite code and a QR code
 * of a share page) and lets the user share it as an image, copy an invite text, or save it to the
 * gallery. initView fills the nickname from shared preferences and starts two requests whose
 * success callbacks store mInviteCode and mWebPage and draw the QR bitmap. Each image action
 * snapshots mLl_content_layout through getCacheBitmapFromView, so the image holds whatever the
 * card shows at tap time. onActivityResult hands results to UMShareAPI so the share SDK can
 * complete its flow after the target app returns.
 */
package com.gartevia.banxia.view.my.dialog;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.ShareGetBean;
import com.gartevia.banxia.model.mine.set.InviteIndexBean;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.FileUtil;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.util.um.UmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShareActivityDialog extends BaseActivity implements View.OnClickListener {

    private TextView mTv_close;
    private TextView mTv_nike;
    private ImageView mIv_q_code;
    private LinearLayout mLl_share_wx;
    private LinearLayout mLl_share_wx_friend;
    private LinearLayout mLl_share_link;
    private LinearLayout mLl_share_save_upload;
    private TextView mTv_title;
    /**
     * Read from the "type" intent extra; null when the caller passes no such extra.
     */
    private String mType;
    private LinearLayout mLl_content_layout;
    private TextView mTv_invite_code;
    /**
     * Set only by the inviteIndex success callback; until then it is null, and the string
     * concatenation in onClick renders it as the text "null".
     */
    private String mInviteCode;
    /**
     * Set only by ShareGet when the server returns a non-empty page URL; null before that.
     */
    private String mWebPage;
    /**
     * Holds the file most recently written by saveImageToGallery.
     */
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        mType = getIntent().getStringExtra("type");
        hideTitleBar();
        initView();
        // The window is shaped after the content is set: pinned to the bottom, full width, content
        // height, using share_animation for entry and exit.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(wl);
    }

    /**
     * Binds views, registers this activity as the listener for every action and for the card
     * itself, then starts both requests; their results arrive later, so the invite code and QR
     * image appear after the dialog is already visible.
     */
    private void initView(){
        mTv_title = findViewById(R.id.tv_title);
        mTv_nike = findViewById(R.id.tv_nike);
        mLl_share_wx = findViewById(R.id.ll_share_wx);
        mLl_share_wx_friend = findViewById(R.id.ll_share_wx_friend);
        mLl_share_link = findViewById(R.id.ll_share_link);
        mLl_share_save_upload = findViewById(R.id.ll_share_save_upload);
        mTv_close = findViewById(R.id.tv_close);
        mTv_invite_code = findViewById(R.id.tv_invite_code);
        mIv_q_code = findViewById(R.id.iv_q_code);
        mLl_content_layout = findViewById(R.id.ll_content_layout);
        mTv_nike.setText("HI，我是"+SPClearUtils.getString(getContext(),"user_nike"));
        mLl_share_wx.setOnClickListener(this);
        mLl_share_wx_friend.setOnClickListener(this);
        mLl_share_link.setOnClickListener(this);
        mLl_share_save_upload.setOnClickListener(this);
        mTv_close.setOnClickListener(this);
        mLl_content_layout.setOnClickListener(this);
        // Neither request waits for the other; each fills only its own fields on success.
        inviteIndex();
        ShareGet(0);
        mTv_title.setText("分享至");

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the clicked view's identity against the bound fields.
        if (v == mLl_share_wx){
            // If the installation check fails nothing happens and the dialog stays open.
            if(UmManager.isInstalled(this,SHARE_MEDIA.WEIXIN_CIRCLE)){
                // The snapshot is taken now, so if the QR request has not returned yet the shared
                // image has no QR code; getCacheBitmapFromView returns null when no drawing cache
                // can be built.
                Bitmap bitmap = getCacheBitmapFromView(mLl_content_layout);
                UMImage image = new UMImage(this,bitmap);
                UMImage thumbImg = new UMImage(this,bitmap);
                image.setThumb(thumbImg);
                // share() is not awaited: finish() runs immediately after it, and completion is
                // handled through onActivityResult.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withText("").withMedia(image).share();
                finish();
            }
        }else if (v == mLl_share_wx_friend){
            if(UmManager.isInstalled(this,SHARE_MEDIA.WEIXIN_CIRCLE)) {
                Bitmap bitmap = getCacheBitmapFromView(mLl_content_layout);
                UMImage image = new UMImage(this, bitmap);
                UMImage thumbImg = new UMImage(this, bitmap);
                image.setThumb(thumbImg);
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("").withMedia(image).share();
                finish();
            }

        }else if (v == mLl_share_link){
            // The invite text embeds mInviteCode and mWebPage as they are at tap time; the dialog
            // stays open after copying.
            copyContentToClipboard("下载【伴夏】APP\n"+"    ↓\n注册后填写资料\n    ↓\n记得填邀请码【" +
                            mInviteCode+"】\n"+
                            "伴夏----真人认证，消息秒回，都在这里\n" +
                    "！点击下载\n"+
                    mWebPage
                          ,getContext());
            ToastUtil.showCenter("口令复制成功");
        }else if (v == mLl_share_save_upload){
//一定要判断权限
            PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new AbsPermissionResultCallBack() {
                @Override
                public void onPermissionGranted() {
                    Bitmap bitmap = getCacheBitmapFromView(mLl_content_layout);
                    saveScreenshotToGallery(bitmap);
                }

                @Override
                public void onPermissionDenied(String... permission) {
                    ToastUtil.showCenter("请允许权限");
                }
            });
        }else if (v == mTv_close){
            finish();
        }else if (v == mLl_content_layout){
            finish();
        }
    }

    /**
     * Fetches invite info with the loading transformer (flag false); on success the code is cached
     * for the copy text and shown on the card, and on API error the base handling runs before the
     * server message is toasted.
     */
    private void inviteIndex(){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .inviteIndex()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<InviteIndexBean>>() {
                    @Override
                    public void onSuccess(BaseResult<InviteIndexBean> t) {
                        if (t != null) {
                            InviteIndexBean indexBean = t.getData();
                            if (indexBean != null) {
                                mInviteCode = indexBean.getInviteCode();
                                mTv_invite_code.setText("邀请码: "+mInviteCode);
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Replaces the system clipboard's primary clip with a plain-text clip labelled "Label"; the
     * context is used only to obtain the clipboard service.
     */
    public void copyContentToClipboard(String content, Context context){
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Fetches the share page URL; only a non-empty URL is stored and turned into a QR bitmap by
     * FileUtil.createQRCodeBitmap with a null second argument.
     */
    public void ShareGet(int scene){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .shareGet()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<ShareGetBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ShareGetBean> t) {
                        if (t != null) {
                            ShareGetBean getBean = t.getData();
                            if (getBean != null && !TextUtils.isEmpty(getBean.getWebPage())){
                                mWebPage = getBean.getWebPage();
                                Bitmap bitmap = FileUtil.createQRCodeBitmap(getBean.getWebPage(), null);
                                // The image view is updated only when the generator returns a
                                // bitmap; otherwise it keeps its current image.
                                if (bitmap != null) {
                                    mIv_q_code.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * Reports a share to the server and closes the activity only on success; on API error it shows
     * the message and stays open.
     */
    public void shareReport(){
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .shareReport()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> t) {
                        finish();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding the share SDK does not receive the result that the target app
        // returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns on and builds the view's drawing cache, then copies it with Bitmap.createBitmap so the
     * returned bitmap is separate from the cache that is released when caching is switched off.
     * Returns null when no cache was produced, for example for a view with zero width or height.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        final boolean drawingCacheEnabled = true;
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.buildDrawingCache(drawingCacheEnabled);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;

        }
        return bitmap;
    }

    /**
     * Snapshots the card in doInBackground, writes it with saveImageToGallery, and toasts the
     * outcome in onPostExecute on the main thread.
     */
    private class SaveImage extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {
            Bitmap bitmap = getCacheBitmapFromView(mLl_content_layout);
            // A null snapshot counts as a failed save.
            return bitmap != null ? saveImageToGallery(bitmap) : false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                ToastUtil.showCenter("图片保存成功");
            } else {
                ToastUtil.showCenter("图片保存失败");
            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into DCIM/Camera named
     * Screenshot_yyyyMMdd_HHmmss.jpg on the calling thread, then asks the media scanner to index
     * it so it appears in the gallery. Two saves within the same second get the same name, and the
     * second overwrites the first because FileOutputStream truncates. An IOException only shows a
     * failure toast.
     */
    private void saveScreenshotToGallery(Bitmap bitmap) {
        // 构建保存路径
        String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator;
        String imageName = "Screenshot_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File file = new File(imagePath, imageName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // 通知媒体库更新图片
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);

            // 提示保存成功
            Toast.makeText(this, "二维码已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存二维码失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a directory under the external storage root named by the current milliseconds,
     * writes the JPEG there under a name taken from a second, separate millisecond reading, then
     * inserts a copy into MediaStore. Returns the result of compress; any IOException, including
     * one from insertImage, returns false.
     */
    public boolean saveImageToGallery(Bitmap bmp) {
        String path =  Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+System.currentTimeMillis();
        File dir = new File(path);

        if (!dir.exists())
            dir.mkdir();
        String fileName = System.currentTimeMillis()+".jpg";
        mFile = new File(dir, fileName);
        boolean isSuccess = false;
        try {
            FileOutputStream out = new FileOutputStream(mFile);
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), mFile.getAbsolutePath(), fileName, null);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }
}
