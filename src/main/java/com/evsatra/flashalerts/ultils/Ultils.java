/*
 * Static helpers, each reading through the Context it is given, with no state of their own: one
 * checks permissions, two list installed apps (launcher entries as AppMobile objects, or
 * non-system package names), and one copies the switch for the current ringer mode into the on_off
 * preference through SharedPreferencesManager.
 */
package com.evsatra.flashalerts.ultils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;

import com.evsatra.flashalerts.models.AppMobile;

import java.util.ArrayList;
import java.util.List;

public class Ultils {
    /**
     * Returns 0 when every permission is granted and -1 when any is missing.
     */
    public static int checkPermission(String[] permissions, Context context) {
        // Stops at the first denied permission, so later ones are never checked; an empty array
        // grants by default and returns 0.
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return -1;
            }
        }
        return 0;
    }

    public static ArrayList<AppMobile> getAppInfor(Context context)
    {
        ArrayList<AppMobile> arrayList = new ArrayList<>();
        // ACTION_MAIN plus CATEGORY_LAUNCHER matches launcher activities, so an app with two
        // launcher icons yields two entries and an app with none yields nothing.
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Lấy ra tất cả các ứng dụng đang cài trong máy
        List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities( mainIntent, 0);

        for (int i = 0; i < pkgAppsList.size(); i++) {
            Drawable urlIcon = pkgAppsList.get(i).activityInfo.applicationInfo.loadIcon(context.getPackageManager());
              String appName = pkgAppsList.get(i).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
              String  packageName = pkgAppsList.get(i).activityInfo.packageName;
              // Every entry starts unselected; the list holds no saved choice.
              boolean isChoose = false;
            AppMobile appMobile = new AppMobile(urlIcon,appName,packageName,isChoose);
            arrayList.add(appMobile);
        }
        return arrayList;
    }

    /**
     * Returns the package names of the installed apps that are not system apps.
     */
    public static ArrayList<String> getPackageApp(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            // The mask keeps only the FLAG_SYSTEM bit, so other flags never affect the test.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                arrayList.add(info.packageName);
            }
        }
        return arrayList;
    }

    /**
     * Stores on_off from the ringer mode: the normal, vibration or silent switch that matches it.
     */
    public static void setOnOff(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A ringer mode matching none of the three cases leaves the stored on_off as it was.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                // For example, with the ringer in normal mode and the normal switch stored as
                // true, on_off becomes true.
                SharedPreferencesManager.setOnOff(context, SharedPreferencesManager.getNormal(context));
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                SharedPreferencesManager.setOnOff(context, SharedPreferencesManager.getVibration(context));
                break;
            case AudioManager.RINGER_MODE_SILENT:
                SharedPreferencesManager.setOnOff(context, SharedPreferencesManager.getSilent(context));
                break;
        }
    }
}
