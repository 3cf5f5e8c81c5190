/*
 * Robolectric tests of which posted notifications make NLServices flash the torch, and of how
 * posting updates the stored on_off value. setUp installs four packages: a default SMS app, an app
 * on the chosen list, an unlisted app and a system app. It then creates the service. flashes posts
 * one notification and reports whether any flash mode was recorded.
 */
package com.evsatra.flashalerts.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.evsatra.flashalerts.RecordingCamera;
import com.evsatra.flashalerts.ultils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class NLServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NLServices service;

    /**
     * The given flags go on the ApplicationInfo, so passing FLAG_SYSTEM marks a package as a
     * system app.
     */
    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        install("com.example.sms", 0);
        install("com.example.chosen", 0);
        install("com.example.chat", 0);
        install("com.android.systemui", ApplicationInfo.FLAG_SYSTEM);
        // Makes com.example.sms the default SMS app.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        SharedPreferencesManager.setPackage(app, "[\"com.example.chosen\"]");
        // Creating the service is expected to set NLServices.isConnect, as the first test asserts.
        service = Robolectric.buildService(NLServices.class).create().get();
    }

    /** Posts a notification from packageName and tells whether the torch came on. */
    private boolean flashes(String packageName) {
        RecordingCamera.modes.clear();
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0));
        // Any recorded mode, torch or off, means the blink started.
        return !RecordingCamera.modes.isEmpty();
    }

    @Test
    public void flashesForSmsChosenAndSystemNotifications() {
        assertTrue(NLServices.isConnect);
        // SMS, chosen and system packages flash, while an unlisted non-system app does not.
        assertTrue(flashes("com.example.sms"));
        assertTrue(flashes("com.example.chosen"));
        assertTrue(flashes("com.android.systemui"));
        assertFalse(flashes("com.example.chat"));

        // Turning the system switch off stops system notifications only.
        SharedPreferencesManager.setSystem(app, false);
        assertFalse(flashes("com.android.systemui"));
        // In vibrate mode with the vibration switch off, nothing flashes, not even the SMS or
        // chosen apps.
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        SharedPreferencesManager.setVibration(app, false);
        assertFalse(flashes("com.example.sms"));
        assertFalse(flashes("com.example.chosen"));
    }

    @Test
    public void ringerModeSwitchAloneDecidesOnOff() {
        // For each ringer mode, only the matching switch is set to on and the other two to the
        // opposite, so on_off can follow the matching switch alone.
        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
        for (int mode : modes) {
            app.getSystemService(AudioManager.class).setRingerMode(mode);
            for (boolean on : new boolean[]{false, true}) {
                // For example, with mode VIBRATE and on false, normal is true, vibration false and
                // silent true, so on_off must be false.
                SharedPreferencesManager.setNormal(app, (mode == AudioManager.RINGER_MODE_NORMAL) == on);
                SharedPreferencesManager.setVibration(app, (mode == AudioManager.RINGER_MODE_VIBRATE) == on);
                SharedPreferencesManager.setSilent(app, (mode == AudioManager.RINGER_MODE_SILENT) == on);
                // The unlisted app never flashes, but posting still recomputes on_off from the
                // ringer mode.
                flashes("com.example.chat");
                assertEquals(on, SharedPreferencesManager.getOnOff(app));
            }
        }
    }
}
