/*
 * Method-only annotation with a required int value(); runtime retention lets reflection find
 * tagged methods while the app runs.
 */
package com.gartevia.banxia.nim.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionDenied {

    int value();

}
