/*
 * Declares TCAgentManager as an empty public class with no members.
 */
package com.gartevia.banxia.util;

public class TCAgentManager {

}
