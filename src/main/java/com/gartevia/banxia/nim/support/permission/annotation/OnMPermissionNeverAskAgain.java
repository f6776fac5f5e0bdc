/*
 * Method-only annotation with a required int value(), kept at runtime so tagged methods can be
 * found through reflection.
 */
package com.gartevia.banxia.nim.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求拒绝且不需要在询问
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionNeverAskAgain {

    int value();

}
