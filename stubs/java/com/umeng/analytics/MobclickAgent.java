/*
 * Stand-in for Umeng analytics' MobclickAgent (the served com.umeng.umsdk:common build fails the
 * JVM's verifier here, and it reports to Umeng's cloud). Page collection only keeps its mode.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
