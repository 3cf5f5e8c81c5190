/*
 * Maps the incoming-call callbacks it inherits onto the shared NLServices.isCall flag: a ringing
 * call sets it, and answering, ending or missing the call clears it. Outgoing calls only log.
 */
package com.evsatra.flashalerts.services;

import android.content.Context;
import android.util.Log;

import java.util.Date;

public class CallReceiver extends MyReceiver {
    public static boolean isCalling = false;
    @Override
    protected void onIncomingCallReceived(Context ctx, String number, Date start) {
        Log.e("Toa", "start");
        // With the flag set, the next posted notification can start the blink loop in NLServices.
        NLServices.isCall = true;
    }

    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start) {
        Log.e("Toa", "answered");
        // Clearing the flag ends the blink loop after its current on/off cycle.
        NLServices.isCall = false;
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.e("Toa", number);
        NLServices.isCall = false;
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        Log.e("call", "start");
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.e("call", "end");
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        NLServices.isCall = false;
    }
}
