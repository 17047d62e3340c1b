// Stand-in for the DevRing framework's module of lifecycle, activity-stack, crash and permission
// helpers (com.jalletia.devring).
package com.jalletia.devring.di.module;

import androidx.collection.ArrayMap;

import com.jalletia.devring.base.activity.ActivityLife;
import com.jalletia.devring.base.activity.IActivityLife;
import com.jalletia.devring.base.fragment.FragmentLife;
import com.jalletia.devring.base.fragment.IFragmentLife;
import com.jalletia.devring.other.ActivityListManager;
import com.jalletia.devring.other.CrashDiary;
import com.jalletia.devring.other.PermissionManager;

public class OtherModule {

    public ActivityListManager activityListManager() {
        return new ActivityListManager();
    }

    public CrashDiary crashDiary() {
        return new CrashDiary();
    }

    /**
     * A new one per activity.
     */
    public IActivityLife iActivityLife() {
        return new ActivityLife();
    }

    public ArrayMap<String, IActivityLife> iActivityLifes() {
        return new ArrayMap<>();
    }

    /**
     * A new one per fragment.
     */
    public IFragmentLife iFragmentLife() {
        return new FragmentLife();
    }

    public ArrayMap<String, IFragmentLife> iFragmentLifes() {
        return new ArrayMap<>();
    }

    public PermissionManager permissionManager() {
        return new PermissionManager();
    }
}
