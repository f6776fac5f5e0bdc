/*
 * Carries an age, a VipBean and a long newcomerExpire. vip is null until set, so calling
 * getVip().getExpire() on a fresh instance throws NullPointerException, while a newly created
 * VipBean starts its expire at -1.
 */
package com.gartevia.banxia.model.news;

public class UserExtBean {

        private int age;
        private VipBean vip;
        private long newcomerExpire;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public VipBean getVip() {
            return vip;
        }

        public void setVip(VipBean vip) {
            this.vip = vip;
        }

    public long getNewcomerExpire() {
        return newcomerExpire;
    }

    public void setNewcomerExpire(long newcomerExpire) {
        this.newcomerExpire = newcomerExpire;
    }
}
