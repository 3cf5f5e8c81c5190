/*
 * Watches posted notifications and blinks the camera flash through Flash according to stored
 * preferences. Each notification rereads the settings and can trigger a looping blink while an
 * incoming call is flagged, a burst for the default SMS app, one burst per matching entry in the
 * saved package JSON array, and a burst for packages missing from the list loaded at creation. The
 * static isCall flag is written by CallReceiver and polled by the blink thread, and isConnect
 * tracks whether a service instance exists.
 */
package com.evsatra.flashalerts.services;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.evsatra.flashalerts.ultils.Flash;
import com.evsatra.flashalerts.ultils.SharedPreferencesManager;
import com.evsatra.flashalerts.ultils.Ultils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NLServices extends NotificationListenerService {

	private String TAG = this.getClass().getSimpleName();
	public static boolean isConnect = false;
	/**
	 * Volatile so the blink thread sees CallReceiver's write and leaves its loop promptly.
	 */
	public static volatile boolean isCall = false;

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isConnect = true;
		// Loaded once per service instance; the system-notification test compares against this
		// list, so the list is not refreshed until the service is created again.
		arr.addAll(Ultils.getPackageApp(getBaseContext()));
	}

	@Override
	public void onDestroy() {
		isConnect = false;
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onListenerConnected() {
		super.onListenerConnected();
		Log.d("TAG", "connected");
	}

	@Override
	public void onListenerDisconnected() {
		super.onListenerDisconnected();
	}

	private String jsonPackage;
	private boolean isSystem = true;
	private String packageSms;
	private AudioManager audioManager;
	private ArrayList<String> arrPackage = new ArrayList<>();
	private ArrayList<String> arr = new ArrayList<>();
	/**
	 * Kept so a second notification during the same call sees the live thread and does not start
	 * another loop.
	 */
	private Thread blinkThread;

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		super.onNotificationPosted(sbn);
		Ultils.setOnOff(getBaseContext());
		// Reread for each notification so a change of default SMS app applies; a null result
		// simply never equals a package name.
		packageSms = Telephony.Sms.getDefaultSmsPackage(getBaseContext());
		jsonPackage = SharedPreferencesManager.getPackage(getBaseContext());
		getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		String packageName = sbn.getPackageName();
		Log.e("name", packageName);
		// The call branch skips the on_off switch. A notification posted while isCall is true
		// starts the loop thread unless one is already running, and it runs until isCall turns false.
		if (isCall && SharedPreferencesManager.getIncomingCall(getBaseContext()) && (blinkThread == null || !blinkThread.isAlive())) {
			final Flash flash = Flash.getInstance();
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {

					try {
						while (isCall) {
							flash.turnOnFlash();
							// Lengths are read on every cycle, so a settings change applies
							// mid-call. They get the same 200 ms padding as below, so a stored 0
							// still pauses.
							Thread.sleep(SharedPreferencesManager.getOnLength(getBaseContext()) + 200);
							flash.turnOffFlash();
							Thread.sleep(SharedPreferencesManager.getOffLength(getBaseContext()) + 200);

						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			// Blink on a worker thread so the call receiver can still clear isCall
			blinkThread = new Thread(runnable);
			blinkThread.start();
		}
		// Needs incoming_sms and on_off both on. Example: on 300, off 500 and time 2 give
		// Flash.test(500, 700, 5).
		if (packageName.equals(packageSms) && SharedPreferencesManager.getIncomingSMS(getBaseContext()) && SharedPreferencesManager.getOnOff(getBaseContext())) {
			Flash.test(SharedPreferencesManager.getOnLength(getBaseContext()) + 200, SharedPreferencesManager.getOffLength(getBaseContext()) + 200, SharedPreferencesManager.getTimeLength(getBaseContext()) + 3);
		}
		try {
			// An unset preference yields "[]", so there are no bursts; malformed JSON is caught
			// and skips only this step.
			JSONArray array = new JSONArray(SharedPreferencesManager.getPackage(getBaseContext()));
			for (int i = 0; i < array.length(); i++) {
				// The SMS package is excluded so it cannot burst twice with the branch above;
				// duplicate entries each burst.
				if (array.get(i).toString().equals(packageName) && !packageName.equals(packageSms) && SharedPreferencesManager.getOnOff(getBaseContext())) {
					Log.e("av", "av");
					Flash.test(SharedPreferencesManager.getOnLength(getBaseContext()) + 200, SharedPreferencesManager.getOffLength(getBaseContext()) + 200, SharedPreferencesManager.getTimeLength(getBaseContext()) + 3);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A notification counts as a system one unless it comes from a listed app
		isSystem = true;
		for (int i = 0; i < arr.size(); i++) {
			if (arr.get(i).equals(packageName)) {
				isSystem = false;
			}
		}
		if (SharedPreferencesManager.getSystem(getBaseContext()) && isSystem && SharedPreferencesManager.getOnOff(getBaseContext())) {
			Flash.test(SharedPreferencesManager.getOnLength(getBaseContext()) + 200, SharedPreferencesManager.getOffLength(getBaseContext()) + 200, SharedPreferencesManager.getTimeLength(getBaseContext()) + 3);
		}
	}


}
