/*
 * Robolectric shadow of Camera that logs every flash mode set, stamped with the uptime clock, so
 * tests can check when the torch went on and off.
 */
package com.evsatra.flashalerts;

import android.hardware.Camera;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test helper: Robolectric's camera, keeping each flash mode set on it as "mode@uptime".
 */
@Implements(Camera.class)
public class RecordingCamera extends ShadowCamera {
    /**
     * Synchronized, since a blink loop on another thread can add entries while a test reads or
     * clears the list.
     */
    public static final List<String> modes = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
        super.setParameters(parameters);
        modes.add(parameters.getFlashMode() + "@" + SystemClock.uptimeMillis());
    }
}
