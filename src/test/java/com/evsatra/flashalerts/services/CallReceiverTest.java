/*
 * Robolectric test that plays phone-state broadcasts against a notification service. It checks,
 * through the recorded camera modes and the static NLServices.isCall flag, that the torch blinks
 * while a call rings and stops when the call is answered or missed. The test waits in real time
 * with Thread.sleep, as the blinking goes on outside the main looper.
 */
package com.evsatra.flashalerts.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.evsatra.flashalerts.RecordingCamera;
import com.evsatra.flashalerts.ultils.SharedPreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every broadcast carries the same number. Idling the main looper delivers it to the
     * registered receiver before the helper returns.
     */
    private void phone(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "0901234567"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the blink loop has stopped, with the torch off. */
    private void assertLoopEnded() throws InterruptedException {
        // Waits out any current on or off pause, then checks that nothing more is recorded for 200
        // ms and that the last mode set is off.
        Thread.sleep(500);
        int seen = RecordingCamera.modes.size();
        Thread.sleep(200);
        assertEquals(seen, RecordingCamera.modes.size());
        assertTrue(RecordingCamera.modes.get(seen - 1).startsWith("off@"));
    }

    @After
    public void tearDown() {
        // isCall is static, so it is cleared to keep one test's call from carrying into the next.
        NLServices.isCall = false;
    }

    @Test
    public void ringingCallBlinksUntilAnsweredOrMissed() throws Exception {
        NLServices service = Robolectric.buildService(NLServices.class).create().get();
        StatusBarNotification sbn = new StatusBarNotification(app.getPackageName(), app.getPackageName(), 1, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0);
        RecordingCamera.modes.clear();

        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(NLServices.isCall);
        // The notification is posted during the ring, and the torch is expected to start blinking
        // from it.
        service.onNotificationPosted(sbn);
        Thread.sleep(100);
        // Default lengths of 0 still pause 200 ms: the torch has come on once and not yet gone off.
        assertEquals(1, RecordingCamera.modes.size());
        // Answering clears isCall, and the loop must end with the torch off.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(NLServices.isCall);
        assertLoopEnded();
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(NLServices.isCall);

        // A second call rings and goes straight back to idle, the missed case, which must also
        // stop the loop.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        service.onNotificationPosted(sbn);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(NLServices.isCall);
        assertLoopEnded();

        // With the incoming-call switch off, a ringing call plus a posted notification records no
        // mode at all.
        SharedPreferencesManager.setIncomingCall(app, false);
        RecordingCamera.modes.clear();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        service.onNotificationPosted(sbn);
        Thread.sleep(100);
        assertEquals(0, RecordingCamera.modes.size());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
    }
}
