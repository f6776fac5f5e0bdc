/*
 * Holds a single long expire that starts at -1 rather than 0, and keeps that value until the
 * setter is called.
 */
package com.gartevia.banxia.model.news;

public class VipBean {

        /**
         * expire : -1
         */

        private long expire = -1;

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }
}
