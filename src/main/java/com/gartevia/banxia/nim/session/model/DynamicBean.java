/*
 * Message payload that adds moment info to the shared CustomMsgBean fields.
 */
package com.gartevia.banxia.nim.session.model;

import java.io.Serializable;

public class DynamicBean extends CustomMsgBean implements Serializable{
    /**
     * Because this class is Serializable, a non-null MomentsInfoBean must be Serializable too or
     * writing the object fails.
     */
    private MomentsInfoBean momentsInfo;

    public MomentsInfoBean getMomentsInfo() {
        return momentsInfo;
    }

    public void setMomentsInfo(MomentsInfoBean momentsInfo) {
        this.momentsInfo = momentsInfo;
    }
}
