/*
 * Carries three int status fields, isSetAdolescent, isSetPassword and isOpen, each read and
 * written only through its own getter and setter. They are ints rather than booleans, so each
 * reads as 0 until set and keeps whatever value it is given.
 */
package com.gartevia.banxia.model.mine.set;

public class AdoleScentStatusBean {
    private int isSetAdolescent;
    private int isSetPassword;
    private int isOpen;


    public int getIsSetAdolescent() {
        return isSetAdolescent;
    }

    public void setIsSetAdolescent(int isSetAdolescent) {
        this.isSetAdolescent = isSetAdolescent;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
