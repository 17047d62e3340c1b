package com.belvodex.im;

import android.content.Context;

import androidx.camera.camera2.internal.c_2;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;

import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.sortlist.SortHelper;

import l0.n_2;

public final class ContactSortMapping implements n_2, CameraDeviceSurfaceManager.Provider, SortHelper.NameMapping {
    public final int mode;
    public ContactSortMapping(int mode){
        this.mode = mode;
    }
    @Override
    public String getName(Object obj) {
        switch (mode){
            case 1:
                return ((Friend)obj).getRemark();
        }
        return ((GroupMemberEntity)obj).getNickname();
    }

    @Override
    public CameraDeviceSurfaceManager newInstance(Context context) {
        return  new c_2(context);

    }

    @Override
    public Object apply(Object o) {
        // Returns mode minus the value as a long. For example, mode 1 and 5L give -4. A null
        // argument throws NullPointerException.
        return  mode -(Long)o;
    }
}
