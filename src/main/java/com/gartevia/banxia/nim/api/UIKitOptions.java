/*
 * Switches of the UI kit, read by the chat screens and by the voice recorders. This app has no
 * team chats and no robot accounts, so mentions are off; read receipts are not shown by any of
 * its message cards, so they are neither sent nor handled. Voice is recorded as AAC.
 */
package com.gartevia.banxia.nim.api;

import com.netease.nimlib.sdk.media.record.RecordType;

public class UIKitOptions {

    /** Whether "@" mentions (team members and robots) are handled in the input panel. */
    public boolean aitEnable = false;

    /** Whether team members can be mentioned (only with aitEnable). */
    public boolean aitTeamMember = false;

    /** Whether robots can be mentioned (only with aitEnable). */
    public boolean aitIMRobot = false;

    /** Whether read receipts are sent and observed in one-to-one chats. */
    public boolean shouldHandleReceipt = false;

    /** Format of recorded voice messages. */
    public RecordType audioRecordType = RecordType.AAC;
}
