/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * Audio format of a recording (AAC, the one the app records in), with its file suffix.
 */
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
