/*
 * Inflates the activity_test layout and binds three text views, wiring taps on tv1 to http1 and
 * taps on tv2 to http2, while tv_content is looked up but not written to here.
 */
package com.gartevia.banxia.view.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;

public class DemoActivity extends BaseActivity {

    TextView tv1;
    TextView tv2;
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise the lookups return null and the
        // setOnClickListener calls below throw.
        setContentView(R.layout.activity_test);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv_content = findViewById(R.id.tv_content);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                http1();
            }
        });


        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                http2();
            }
        });


    }

    private void http1() {
    }

    private void http2() {
    }
}
