/*
 * Shows a QR code built from the "qrurl" intent extra under a fixed title;
 * FileUtil.createQRCodeBitmap renders it, and when it returns null the ImageView keeps its layout
 * content.
 */
package com.gartevia.banxia.view.my.set;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.util.FileUtil;

public class EnterpriseWxQRActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_wx_q_r);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("超级推荐员");
        String qrurl = getIntent().getStringExtra("qrurl");
        ImageView iv_qr=findViewById(R.id.iv_qr);
        Bitmap bitmap = FileUtil.createQRCodeBitmap(qrurl, null);
        if (bitmap!=null){
            iv_qr.setImageBitmap(bitmap);
        }
    }
}
