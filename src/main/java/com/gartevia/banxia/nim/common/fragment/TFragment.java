/*
 * Base fragment of the UI kit's chat screens: an app BaseFragment (so network calls can bind to
 * its lifecycle and show its progress dialog) that remembers the id of the view it is to be
 * placed in, so the hosting activity can add it there.
 */
package com.gartevia.banxia.nim.common.fragment;

import com.gartevia.banxia.base.BaseFragment;

public abstract class TFragment extends BaseFragment {

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
