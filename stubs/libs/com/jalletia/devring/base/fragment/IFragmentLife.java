// Stand-in for the DevRing framework's per-fragment lifecycle handler type (com.jalletia.devring).
package com.jalletia.devring.base.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface IFragmentLife {
    void onCreate(Fragment fragment, Bundle savedInstanceState);

    void onSaveInstanceState(Fragment fragment, Bundle outState);

    void onDestroy(Fragment fragment);
}
