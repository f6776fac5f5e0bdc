/*
 * Holds one long value, destroyDuration, which reads 0 until set; no unit or range is checked
 * here.
 */
package com.gartevia.banxia.model.login;

//全局属性
public class WelcomeDetailBean {

    private long destroyDuration;

    public long getDestroyDuration() {
        return destroyDuration;
    }

    public void setDestroyDuration(long destroyDuration) {
        this.destroyDuration = destroyDuration;
    }
}
