/*
 * Base of the chat screens. It sets the subclass layout (which brings its own title bar, so the
 * shared one is hidden), reads the peer's account from the "account" extra, and adds the
 * subclass's message fragment into the view the fragment names. Back presses first let the
 * fragment close its input panel; activity and permission results started by the fragment's
 * panels are handed to the fragment. With enableSensor and the kit's earphone mode, the proximity
 * sensor routes sound to the earpiece while the phone is held to the ear.
 */
package com.gartevia.banxia.nim.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.nim.business.session.fragment.CustomerMessageFragment;
import com.gartevia.banxia.nim.business.session.fragment.MessageFragment;
import com.gartevia.banxia.nim.common.fragment.TFragment;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;

public abstract class BaseMessageActivity extends BaseActivity implements SensorEventListener {

    /** The peer's account, from the "account" extra. */
    protected String sessionId;

    private TFragment messageFragment;

    private SensorManager sensorManager;

    private Sensor proximity;

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract boolean enableSensor();

    protected abstract TFragment fragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        hideTitleBar();
        sessionId = getIntent().getStringExtra("account");
        initToolBar();
        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment).commit();
        if (enableSensor() && NimUIKitImpl.isEarPhoneModeEnable()) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    /** Shows a second line (e.g. the peer's online state) under the action bar title, if any. */
    public void setSubTitle(String subTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    @Override
    public void onBackPressed() {
        boolean consumed = messageFragment instanceof MessageFragment
                ? ((MessageFragment) messageFragment).onBackPressed()
                : messageFragment instanceof CustomerMessageFragment && ((CustomerMessageFragment) messageFragment).onBackPressed();
        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The panels' actions start their pickers from this activity, so their results land here.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragments ask for storage through ActivityCompat with this activity.
        if (messageFragment != null) {
            messageFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proximity != null) {
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proximity != null) {
            sensorManager.unregisterListener(this);
            setEarpiece(false);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Near means a reading below the sensor's range, i.e. the phone is at the ear.
        setEarpiece(event.values[0] < proximity.getMaximumRange());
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
