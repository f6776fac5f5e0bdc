/*
 * Looks up a robot account in the IM SDK; chats with a robot switch the input to robot mode.
 */
package com.gartevia.banxia.nim.api.model.robot;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

public class RobotInfoProvider {

    /** Returns null when the account is not a robot. */
    public NimRobotInfo getRobotByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        return NIMClient.getService(RobotService.class).getRobot(account);
    }
}
