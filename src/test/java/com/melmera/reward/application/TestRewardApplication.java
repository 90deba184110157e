package com.melmera.reward.application;

import android.provider.Settings;

/**
 * The host's part of the device: Robolectric uses this class in place of RewardApplication (by its
 * name) for every test and for the start command, and gives the device the Android id that a phone has.
 */
public class TestRewardApplication extends RewardApplication {
    /** The device's Android id (a phone has one; Robolectric's settings start without it). */
    public static final String ANDROID_ID = "5f3c2a1b9d8e7f60";

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // a phone also answers the id when it is asked of Settings.System (it moved to Secure); Robolectric's doesn't
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        super.onCreate();
    }
}
