package com.zer.android;

import android.content.Context;

/**
 * Stand-in for an outside SDK that no package registry serves. MainActivity only starts it, so
 * init does nothing here.
 */
public class ZAndroidSDK {
    public static void init(Context context) {
    }
}
