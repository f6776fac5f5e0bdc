/*
 * Carries a single checked state. It stays false until setChecked is called and is read back
 * through isChecked.
 */
package com.gartevia.banxia.model.login;

public class PrivacyBean {

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
