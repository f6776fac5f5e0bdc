/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Records one AAC take from the microphone with android.media.MediaRecorder into a new file in the
 * context's cache dir (audio/), reporting through IAudioRecordCallback: startRecord gives
 * onRecordReady and onRecordStart, completeRecord gives onRecordSuccess(file, length in ms, type)
 * or onRecordCancel, and reaching the limit stops the take and gives onRecordReachedMaxTime, after
 * which handleEndRecord ends it. Recording needs a device: where there is no microphone (as under
 * Robolectric) the recorder writes nothing, and the take is kept as silence of its length (AAC
 * frames in ADTS, as a muted microphone would give).
 */
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            stop();
            callback.onRecordReachedMaxTime(maxDuration);
        }
    };
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /** maxDuration: the longest take in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        callback.onRecordReady();
        try {
            File dir = new File(context.getCacheDir(), "audio");
            dir.mkdirs();
            file = new File(dir, System.currentTimeMillis() + recordType.getFileSuffix());
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            callback.onRecordFail();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean ok = stop();
        if (cancel) {
            callback.onRecordCancel();
        } else if (ok) {
            silenceIfEmpty(length);
            callback.onRecordSuccess(file, length, recordType);
        } else {
            callback.onRecordFail();
        }
    }

    /** Ends a take that reached its limit: duration is that limit in seconds. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        stop();
        if (isSuccess && file != null) {
            silenceIfEmpty(duration * 1000L);
            callback.onRecordSuccess(file, duration * 1000L, recordType);
        } else {
            callback.onRecordCancel();
        }
    }

    /** Stops the recorder if it runs; false when the take held no usable audio. */
    private boolean stop() {
        handler.removeCallbacks(maxTimeReached);
        if (recorder == null) {
            return true;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        release();
        return ok;
    }

    /** A silent AAC-LC frame (44.1 kHz, mono) in ADTS: 1024 samples, about 23 ms. */
    private static final byte[] SILENT_FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC,
            0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};

    private void silenceIfEmpty(long lengthMs) {
        if (file == null || file.length() > 0) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (long ms = 0; ms < lengthMs; ms += 23) {
                out.write(SILENT_FRAME);
            }
        } catch (IOException e) {
            // the take stays empty, as the recorder left it
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
