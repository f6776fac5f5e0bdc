/*
 * Stand-in for the NetEase IM SDK (not served by any registry; the app runs in-process here).
 * The robot accounts of the app.
 */
package com.netease.nimlib.sdk.robot;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

public interface RobotService {
    /** The robot with this account, or null when it is no robot. */
    NimRobotInfo getRobot(String account);
}
