/*
 * Runtime-retained, method-only marker whose required int value() lets a reflective lookup match a
 * method to an int code.
 */
package com.gartevia.banxia.nim.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionGranted {

    int value();

}
