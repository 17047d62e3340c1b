// Stand-in for the DevRing framework's per-fragment lifecycle handler (com.jalletia.devring): saved
// state and event-bus registration of one fragment.
package com.jalletia.devring.base.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalletia.devring.DevRing;

public class FragmentLife implements IFragmentLife {

    @Override
    public void onCreate(Fragment fragment, Bundle savedInstanceState) {
        if (fragment instanceof IBaseFragment) {
            IBaseFragment baseFragment = (IBaseFragment) fragment;
            if (savedInstanceState != null) {
                baseFragment.onRestoreState(savedInstanceState);
            }
            if (baseFragment.isUseEventBus()) {
                DevRing.busManager().register(fragment);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Fragment fragment, Bundle outState) {
        if (fragment instanceof IBaseFragment) {
            ((IBaseFragment) fragment).onSaveState(outState);
        }
    }

    @Override
    public void onDestroy(Fragment fragment) {
        if (fragment instanceof IBaseFragment && ((IBaseFragment) fragment).isUseEventBus()) {
            DevRing.busManager().unregister(fragment);
        }
    }
}
