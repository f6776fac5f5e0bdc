/*
 * Takes the face photo for real-person verification with the phone's camera. The photo is kept in
 * the cache folder and shown; "retake" opens the camera again and "confirm" returns the photo to
 * the caller the way the picture picker does (request 188, PictureSelector.obtainMultipleResult),
 * with the file path as path, compressed path and Android Q path.
 */
package com.gartevia.banxia.view.my.set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * mPhoto is the state shared by onCreate, takePhoto, onActivityResult and the confirm button. A
 * non-empty file means there is a photo to show and return, and an empty or missing file means
 * there is none.
 */
public class PeopleAuthCameraActivity extends BaseActivity {

    /**
     * Results for any other request code are ignored.
     */
    private static final int REQUEST_CAMERA = 1;
    private File mPhoto;
    private ImageView mIv_photo;
    private TextView mTv_take, mTv_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_auth_camera);
        setTitleName("真人认证");
        mIv_photo = findViewById(R.id.iv_photo);
        mTv_take = findViewById(R.id.tv_take);
        mTv_sure = findViewById(R.id.tv_sure);
        // A fixed name in the app cache: each capture overwrites the same file, and a recreated
        // activity finds it again.
        mPhoto = new File(getCacheDir(), "people_auth.jpg");
        mTv_take.setOnClickListener(v -> takePhoto());
        mTv_sure.setOnClickListener(v -> {
            // A single LocalMedia with all three path fields set to the same file, so a caller
            // reading any of them gets this photo.
            LocalMedia media = new LocalMedia();
            media.setPath(mPhoto.getAbsolutePath());
            media.setCompressPath(mPhoto.getAbsolutePath());
            media.setAndroidQToPath(mPhoto.getAbsolutePath());
            media.setMimeType("image/jpeg");
            List<LocalMedia> result = new ArrayList<>();
            result.add(media);
            setResult(RESULT_OK, PictureSelector.putIntentResult(result));
            finish();
        });
        // The camera opens automatically only on first creation. After a recreation the saved
        // photo is shown instead; if the file is empty, nothing changes and the user taps take
        // again.
        if (savedInstanceState == null) {
            takePhoto();
        } else if (mPhoto.length() > 0) {
            mIv_photo.setImageBitmap(BitmapFactory.decodeFile(mPhoto.getAbsolutePath()));
            mTv_take.setText("重拍");
            mTv_sure.setVisibility(View.VISIBLE);
        }
    }

    private void takePhoto() {
        // Deleting first makes an empty file after the result mean this capture failed; otherwise
        // an old photo would pass for a new one.
        mPhoto.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".provider". The write grant lets the camera app
        // write into this cache file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", mPhoto));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // After a cancel, confirm is hidden only when there is no file to return.
            if (mPhoto.length() == 0) {
                mTv_sure.setVisibility(View.GONE);
            }
            return;
        }
        // A camera that ignores EXTRA_OUTPUT answers with a content URI or a small bitmap instead.
        try {
            // The fallback applies only when the camera wrote nothing to the file. A content URI
            // is copied in 8 KB chunks until read returns no more bytes.
            if (mPhoto.length() == 0 && data != null && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(mPhoto)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (mPhoto.length() == 0 && data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                // The thumbnail bitmap is saved as JPEG at quality 90.
                try (OutputStream out = new FileOutputStream(mPhoto)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (Exception e) {
            // Any failure while copying or saving deletes the partial file, so the length check
            // below treats the capture as failed.
            mPhoto.delete();
        }
        if (mPhoto.length() == 0) {
            ToastUtil.showCenter("拍照失败，请重试");
            mTv_sure.setVisibility(View.GONE);
            return;
        }
        // Shows the new photo and turns the take button into retake with confirm visible.
        mIv_photo.setImageBitmap(BitmapFactory.decodeFile(mPhoto.getAbsolutePath()));
        mTv_take.setText("重拍");
        mTv_sure.setVisibility(View.VISIBLE);
    }
}
