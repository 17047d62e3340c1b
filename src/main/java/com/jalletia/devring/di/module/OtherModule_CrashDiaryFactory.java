/*
 * Provides CrashDiary by calling OtherModule.crashDiary() on each get(); a null from that method
 * stops with a NullPointerException rather than reaching the consumer.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.other.CrashDiary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtherModule_CrashDiaryFactory implements Factory<CrashDiary> {
    private final OtherModule module;

    public OtherModule_CrashDiaryFactory(OtherModule module) {
        this.module = module;
    }

    public static OtherModule_CrashDiaryFactory create(OtherModule module) {
        return new OtherModule_CrashDiaryFactory(module);
    }

    /**
     * Usable without a factory instance; it runs the same call and null check as get() on the
     * module passed in.
     */
    public static CrashDiary proxyCrashDiary(OtherModule otherModule) {
        CrashDiary instance = otherModule.crashDiary();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public CrashDiary get() {
        CrashDiary instance = module.crashDiary();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
