/*
 * Turns phone-state broadcasts into six call events for a subclass by comparing each new state
 * with the one before. RINGING begins an incoming call, OFFHOOK means a call is live, and IDLE
 * ends one. The outgoing-call broadcast only records the number. Static fields carry the last
 * state, start time, direction and number from one broadcast to the next, so the events depend on
 * the order in which broadcasts arrive.
 */
package com.evsatra.flashalerts.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone's broadcasts into call events. Android makes a new receiver for each broadcast,
 * so what must outlive one is static.
 */
public abstract class MyReceiver extends BroadcastReceiver {
    /**
     * Starts at IDLE, so an opening IDLE broadcast is dropped as no change, and the first RINGING
     * or OFFHOOK counts as a change.
     */
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    protected abstract void onIncomingCallReceived(Context ctx, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the number is kept here. The call itself is reported when the OFFHOOK broadcast
        // follows: it finds the last state IDLE and takes the outgoing branch.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A repeated broadcast of the same state produces no event.
        if (state.equals(lastState)) {
            return;
        }
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            isIncoming = true;
            callStartTime = new Date();
            savedNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            onIncomingCallReceived(context, savedNumber, callStartTime);
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // RINGING then OFFHOOK is an answered incoming call, and the start time stays the
            // moment it began ringing.
            if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                onIncomingCallAnswered(context, savedNumber, callStartTime);
            } else {
                // Reaching OFFHOOK from IDLE means the call was dialled here, so its start time is
                // taken now.
                isIncoming = false;
                callStartTime = new Date();
                onOutgoingCallStarted(context, savedNumber, callStartTime);
            }
        } else if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // IDLE straight after RINGING means the call was never answered.
            onMissedCall(context, savedNumber, callStartTime);
        } else if (isIncoming) {
            // IDLE after OFFHOOK ends the call. For example, RINGING, OFFHOOK, IDLE gives
            // received, answered, then this event, with the start from the ring and the end now.
            onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
        } else {
            onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
        }
        // Updated only after an event, since unchanged states returned early.
        lastState = state;
    }
}
