/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Progress and outcome of an AudioRecorder take; called on the main thread.
 */
package com.netease.nimlib.sdk.media.record;

import java.io.File;

public interface IAudioRecordCallback {
    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    /** audioLength: length of the take in milliseconds. */
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** maxTime: the limit in seconds; the recorder has stopped, handleEndRecord ends the take. */
    void onRecordReachedMaxTime(int maxTime);
}
