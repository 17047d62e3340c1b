// Stand-in for the DevRing framework's fragment lifecycle callback (com.jalletia.devring): gives each
// fragment its own IFragmentLife.
package com.jalletia.devring.base.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import javax.inject.Provider;

public class FragmentLifeCallback extends FragmentManager.FragmentLifecycleCallbacks {

    ArrayMap<String, IFragmentLife> mMapFragmentLife;
    Provider<IFragmentLife> mFragmentLifeProvider;

    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        IFragmentLife fragmentLife = mFragmentLifeProvider.get();
        mMapFragmentLife.put(f.toString(), fragmentLife);
        fragmentLife.onCreate(f, savedInstanceState);
    }

    @Override
    public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
        IFragmentLife fragmentLife = mMapFragmentLife.get(f.toString());
        if (fragmentLife != null) {
            fragmentLife.onSaveInstanceState(f, outState);
        }
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        IFragmentLife fragmentLife = mMapFragmentLife.remove(f.toString());
        if (fragmentLife != null) {
            fragmentLife.onDestroy(f);
        }
    }
}
