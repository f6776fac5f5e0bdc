/*
 * A permission request waiting for its rationale to be shown; proceed() asks the system.
 */
package com.gartevia.banxia.permission;

public interface PermissionRequest {
    void proceed();
}
