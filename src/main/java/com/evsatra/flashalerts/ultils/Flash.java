package com.evsatra.flashalerts.ultils;

import android.hardware.Camera;
import android.os.SystemClock;

/**
 * The camera torch. No Context reaches it, so it goes through android.hardware.Camera, opened once
 * and shared.
 */
public class Flash {
    private static Flash instance;
    private Camera camera = Camera.open();

    public static synchronized Flash getInstance() {
        if (instance == null) {
            instance = new Flash();
        }
        return instance;
    }

    public synchronized void turnOnFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.startPreview();
    }

    public synchronized void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.stopPreview();
    }

    private void setFlashMode(String flashMode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
    }

    /**
     * Blinks the torch, on for onLength ms and off for offLength ms, for time seconds, and returns
     * with it off.
     */
    public static void test(int onLength, int offLength, int time) {
        Flash flash = getInstance();
        long end = SystemClock.uptimeMillis() + time * 1000L;
        while (SystemClock.uptimeMillis() < end) {
            flash.turnOnFlash();
            SystemClock.sleep(onLength);
            flash.turnOffFlash();
            SystemClock.sleep(offLength);
        }
    }
}
