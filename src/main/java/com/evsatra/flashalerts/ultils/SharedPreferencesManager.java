/*
 * Wraps the app's default SharedPreferences with static getter and setter pairs, one key per pair.
 * Each setter writes through apply(), which updates the in-memory copy at once and saves to disk
 * in the background, so a getter called right after reads the new value. When a key is absent the
 * defaults are on_off false, the three lengths 0, every other boolean true, and the package list
 * "[]".
 */
package com.evsatra.flashalerts.ultils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesManager {
    public static void setOnOff(Context context, boolean isOn) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("on_off", isOn).apply();
    }

    /**
     * False by default, so the SMS, listed-app and system bursts in NLServices stay off until this
     * is saved as true; the call blink does not check it.
     */
    public static boolean getOnOff(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("on_off", false);
    }

    /**
     * Stored under on_length_call, but NLServices reads it for call, SMS, app and system blinks
     * alike, adding 200 each time.
     */
    public static void setOnLength(Context context, int onLength) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt("on_length_call", onLength).apply();
    }

    public static int getOnLength(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("on_length_call", 0);
    }

    /**
     * NLServices adds 200 to this too, so the default 0 still sleeps 200 ms in the call loop.
     */
    public static void setOffLength(Context context, int offLength) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt("off_length_call", offLength).apply();
    }

    /**
     * Defaults to 0.
     */
    public static int getOffLength(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("off_length_call", 0);
    }

    public static void setTimeLength(Context context, int timeLength) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt("time_flash", timeLength).apply();
    }

    /**
     * NLServices passes this plus 3 as the last argument of Flash.test, so the default 0 becomes
     * 3.
     */
    public static int getTimeLength(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("time_flash", 0);
    }

    public static void setIncomingCall(Context context, boolean isCall) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("incoming_call", isCall).apply();
    }

    /**
     * True by default, so the call blink runs before any setting is saved.
     */
    public static boolean getIncomingCall(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("incoming_call", true);
    }

    public static void setIncomingSMS(Context context, boolean isIncomingSMS) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("incoming_sms", isIncomingSMS).apply();
    }

    /**
     * True by default; NLServices still needs on_off for the SMS burst.
     */
    public static boolean getIncomingSMS(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("incoming_sms", true);
    }

    public static void setNormal(Context context, boolean isNormal) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("normal", isNormal).apply();
    }

    public static boolean getNormal(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("normal", true);
    }

    public static void setVibration(Context context, boolean isVibration) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("vibration", isVibration).apply();
    }

    public static boolean getVibration(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("vibration", true);
    }

    public static void setSilent(Context context, boolean isSilent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("silent", isSilent).apply();
    }

    public static boolean getSilent(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("silent", true);
    }

    public static void setSystem(Context context, boolean isSystem) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("key_system", isSystem).apply();
    }

    /**
     * Governs bursts for notifications from packages outside the list NLServices loads at
     * creation; true by default.
     */
    public static boolean getSystem(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("key_system", true);
    }

    /**
     * Stores the string as given without checking that it is a JSON array; NLServices parses it
     * with JSONArray and skips the app bursts if parsing fails.
     */
    public static void setPackage(Context context,String json) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("package_name", json).apply();
    }

    /**
     * The "[]" default parses as an empty array, so no app is selected until something is saved.
     */
    public static String getPackage(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("package_name", "[]");
    }

}
