/*
 * Told which accounts' user info (name, avatar) changed.
 */
package com.gartevia.banxia.nim.api.model.user;

import java.util.List;

public interface UserInfoObserver {

    void onUserInfoChanged(List<String> accounts);
}
