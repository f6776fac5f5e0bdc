/*
 * Wraps one payRelationDesc string, stored and returned unchanged, which is null until the setter
 * is called.
 */
package com.gartevia.banxia.model.news;

public class PayRelationBean {

        /**
         * payRelationDesc : 测试data数据
         */

        private String payRelationDesc;

        public String getPayRelationDesc() {
            return payRelationDesc;
        }

        public void setPayRelationDesc(String payRelationDesc) {
            this.payRelationDesc = payRelationDesc;
        }
}
