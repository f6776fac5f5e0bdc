/*
 * Signal sent to UserManager's observers when the user is logged out; it carries no data.
 */
package com.gartevia.banxia.model.login;

public class LoginOutTypeBean {
}
