// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the base fragment of the UIKit's screens.
package com.netease.nim.uikit.common.fragment;

import androidx.fragment.app.Fragment;

public class TFragment extends Fragment {
    private int containerId;
    private boolean destroyed;

    /** The id of the view the fragment is shown in. */
    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
