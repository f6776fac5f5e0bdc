/*
 * Base of the test chat screen. It sets the subclass layout, hides the shared title bar (the
 * layout brings its own), lets the subclass set up its tool bar, and adds the subclass's message
 * fragment into message_fragment_container when it supplies one. With enableSensor, the proximity
 * sensor routes sound to the earpiece while the phone is held to the ear.
 */
package com.gartevia.banxia.view.news.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.nim.business.session.fragment.MessageFragment;

public abstract class BaseMessageTestActivity extends BaseActivity implements SensorEventListener {

    private SensorManager mSensorManager;
    private Sensor mProximity;

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract boolean enableSensor();

    protected abstract MessageFragment fragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        hideTitleBar();
        initToolBar();
        MessageFragment fragment = fragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, fragment).commit();
        }
        if (enableSensor()) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    /**
     * Shows a second line under the chat title, e.g. the peer's online state.
     */
    public void setSubTitle(String subTitle) {
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        if (tvSubTitle != null) {
            tvSubTitle.setText(subTitle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mProximity != null) {
            mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mProximity != null) {
            mSensorManager.unregisterListener(this);
            setEarpiece(false);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Near means a reading below the sensor's range, i.e. the phone is at the ear.
        setEarpiece(event.values[0] < mProximity.getMaximumRange());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void setEarpiece(boolean earpiece) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(earpiece ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(!earpiece);
    }
}
