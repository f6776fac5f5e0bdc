/*
 * Declares four callbacks, each given a Message, to finish an activity at launch, resume, pause or
 * stop.
 */
package com.gartevia.banxia.util.cockroach.compat;

import android.os.Message;

public interface IActivityKiller {
    void finishLaunchActivity(Message msg);

    void finishResumeActivity(Message msg);

    void finishPauseActivity(Message msg);

    void finishStopActivity(Message msg);
}
