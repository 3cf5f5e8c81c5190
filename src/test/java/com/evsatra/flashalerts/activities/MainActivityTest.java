/*
 * Robolectric tests that drive the main screen through its views and dialogs. They check the
 * results in SharedPreferencesManager, in started intents and toasts, and in the camera modes that
 * RecordingCamera records. Each test builds a fresh activity. dialogView first runs pending
 * main-looper work and then searches the latest dialog, so a lookup always sees the dialog opened
 * last. The static NLServices.isConnect flag is reset before each test because the power icon and
 * its text follow it.
 */
package com.evsatra.flashalerts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.evsatra.flashalerts.R;
import com.evsatra.flashalerts.RecordingCamera;
import com.evsatra.flashalerts.models.AppMobile;
import com.evsatra.flashalerts.services.NLServices;
import com.evsatra.flashalerts.ultils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        NLServices.isConnect = false;
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View dialogView(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Finds the row checkbox for a package. The package must be in the list, because the loop has
     * no other exit. The row's child index is taken to equal its adapter position, which holds
     * while every row is shown from the top.
     */
    private CheckBox box(String packageName) {
        ListView list = (ListView) dialogView(R.id.lvChonApp);
        for (int i = 0; ; i++) {
            if (((AppMobile) list.getItemAtPosition(i)).getPackageApp().equals(packageName)) {
                return list.getChildAt(i).findViewById(R.id.cbApp);
            }
        }
    }

    @Test
    public void mainScreenOpensFromStoredSettings() {
        // Only these two switches are stored off. swGoiden and swImLang keep their stored values
        // and are expected on, and both ad containers are expected hidden.
        SharedPreferencesManager.setSystem(app, false);
        SharedPreferencesManager.setVibration(app, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // With no permission granted, the activity asks for them with request code 1. While no
        // listener is connected, the power button shows the off icon and text.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(((Switch) activity.findViewById(R.id.swGoiden)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.swHeThong)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.swRung)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.swImLang)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_ads_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_ads_2).getVisibility());
        ImageView power = activity.findViewById(R.id.btnPower);
        TextView state = activity.findViewById(R.id.tvBatTat);
        assertEquals(R.drawable.ic_dang_tat, shadowOf(power.getDrawable()).getCreatedFromResId());
        assertEquals("Đang tắt", state.getText().toString());

        // The flag is read again on resume, so pausing and resuming shows the on state without
        // rebuilding the activity.
        NLServices.isConnect = true;
        controller.pause().resume();
        assertEquals(R.drawable.ic_dang_bat, shadowOf(power.getDrawable()).getCreatedFromResId());
        assertEquals("Đang bật", state.getText().toString());

        // Once these three permissions are granted, a fresh activity asks for nothing.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void eachSwitchStoresItsState() {
        MainActivity activity = start();
        // ids and stored pair up by index: each switch matches the getter at the same position.
        int[] ids = {R.id.swGoiden, R.id.swTinNhan, R.id.swHeThong, R.id.swBinhThuong, R.id.swRung, R.id.swImLang};
        List<Predicate<Context>> stored = Arrays.asList(SharedPreferencesManager::getIncomingCall, SharedPreferencesManager::getIncomingSMS,
                SharedPreferencesManager::getSystem, SharedPreferencesManager::getNormal, SharedPreferencesManager::getVibration, SharedPreferencesManager::getSilent);
        for (int i = 0; i < ids.length; i++) {
            Switch sw = activity.findViewById(ids[i]);
            // Each switch starts on, so the first click must store false and the second true.
            sw.performClick();
            assertFalse(stored.get(i).test(app));
            sw.performClick();
            assertTrue(stored.get(i).test(app));
        }
    }

    @Test
    public void powerButtonOpensListenerSettings() {
        MainActivity activity = start();
        activity.findViewById(R.id.btnPower).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backAsksForARating() {
        MainActivity activity = start();
        // Back does not close the screen at once. It opens a rating dialog, and OK opens the store
        // page by its market link while the activity stays open.
        activity.onBackPressed();
        dialogView(R.id.tv_ok).performClick();
        assertEquals(Uri.parse("market://details?id=com.evsatra.flashalerts"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(activity.isFinishing());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.evsatra.flashalerts"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered only for the web link. checkActivities(true) makes Robolectric
        // refuse intents that no activity resolves, so the market link now fails and the web link
        // is expected to open instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        activity.onBackPressed();
        dialogView(R.id.tv_ok).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        activity.onBackPressed();
        // Not now is the choice that closes the screen.
        dialogView(R.id.tv_not_now).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenAppsAreStoredOnOkOnly() {
        // Two launcher activities are registered so that both packages appear in the app list.
        for (String pkg : new String[]{"com.example.a", "com.example.b"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        // The chosen list is stored as a JSON array of package names, with a chosen from the
        // start.
        SharedPreferencesManager.setPackage(app, "[\"com.example.a\"]");
        MainActivity activity = start();

        activity.findViewById(R.id.tvChonApp).performClick();
        assertTrue(box("com.example.a").isChecked());
        assertFalse(box("com.example.b").isChecked());
        box("com.example.b").performClick();
        // Cancel throws away the tick on b: the stored list stays as it was, and reopening shows b
        // unticked again.
        dialogView(R.id.btnCancel).performClick();
        assertEquals("[\"com.example.a\"]", SharedPreferencesManager.getPackage(app));

        activity.findViewById(R.id.tvChonApp).performClick();
        assertFalse(box("com.example.b").isChecked());
        box("com.example.b").performClick();
        // OK appends b after a and shows the saved toast.
        dialogView(R.id.btnOK).performClick();
        assertEquals("[\"com.example.a\",\"com.example.b\"]", SharedPreferencesManager.getPackage(app));
        assertEquals("Đã lưu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timingDialogShowsSavesAndTestsTheFlash() {
        // Stored lengths of 100, 50 and 1 are shown as 300 ms, 250 ms and 4 s. So the dialog adds
        // 200 to each millisecond value and 3 to the seconds, while the seek bars hold the stored
        // numbers.
        SharedPreferencesManager.setOnLength(app, 100);
        SharedPreferencesManager.setOffLength(app, 50);
        SharedPreferencesManager.setTimeLength(app, 1);
        MainActivity activity = start();

        activity.findViewById(R.id.tvChonTocDo).performClick();
        SeekBar on = (SeekBar) dialogView(R.id.sbBat);
        assertEquals("300 ms", ((TextView) dialogView(R.id.tvTocDoBat)).getText().toString());
        assertEquals("250 ms", ((TextView) dialogView(R.id.tvTocDoTat)).getText().toString());
        assertEquals("4 s", ((TextView) dialogView(R.id.tvThoiGian)).getText().toString());
        // Progress 150 shows as 350 ms, the same offset of 200.
        on.setProgress(150);
        assertEquals("350 ms", ((TextView) dialogView(R.id.tvTocDoBat)).getText().toString());
        SeekBar time = (SeekBar) dialogView(R.id.sbThoiGian);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it to run what
        // the dialog does when the user lets go.
        time.setProgress(2);
        shadowOf(time).getOnSeekBarChangeListener().onStopTrackingTouch(time);
        // Cancel keeps the stored values, even after the seconds bar was released.
        dialogView(R.id.tvHuy).performClick();
        assertEquals(100, SharedPreferencesManager.getOnLength(app));
        assertEquals(1, SharedPreferencesManager.getTimeLength(app));

        activity.findViewById(R.id.tvChonTocDo).performClick();
        ((SeekBar) dialogView(R.id.sbBat)).setProgress(150);
        ((SeekBar) dialogView(R.id.sbTat)).setProgress(80);
        ((SeekBar) dialogView(R.id.sbThoiGian)).setProgress(0);
        // Cleared here so the list holds only the modes set by this trial.
        RecordingCamera.modes.clear();
        // While the trial runs, Try, Cancel and Save are hidden. They come back once it has
        // finished.
        dialogView(R.id.tvThu).performClick();
        for (int id : new int[]{R.id.tvThu, R.id.tvHuy, R.id.tvLuu}) {
            assertEquals(View.GONE, dialogView(id).getVisibility());
        }
        // The first torch mode is expected 100 ms after the click. The whole trial ends within
        // that idle, because Robolectric's SystemClock.sleep moves its virtual clock instead of
        // waiting, which also makes the timestamps exact.
        long start = SystemClock.uptimeMillis() + 100;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int id : new int[]{R.id.tvThu, R.id.tvHuy, R.id.tvLuu}) {
            assertEquals(View.VISIBLE, dialogView(id).getVisibility());
        }
        // 350 ms on, 280 ms off, for 3 s: five cycles
        assertEquals(Arrays.asList("torch@" + start, "off@" + (start + 350), "torch@" + (start + 630)), RecordingCamera.modes.subList(0, 3));
        // Each cycle lasts 350 + 280 = 630 ms, and a new one starts only while less than 3000 ms
        // have passed. Starts at 0, 630, 1260, 1890 and 2520 qualify and 3150 does not, giving
        // five torch and five off entries.
        assertEquals(10, RecordingCamera.modes.size());
        // The last off comes 350 ms into the fifth cycle: 4 × 630 + 350 = 2870 ms after the start.
        assertEquals("off@" + (start + 4 * 630 + 350), RecordingCamera.modes.get(9));

        // Save stores the raw progress values 150, 80 and 0, not the displayed ones.
        dialogView(R.id.tvLuu).performClick();
        assertEquals(150, SharedPreferencesManager.getOnLength(app));
        assertEquals(80, SharedPreferencesManager.getOffLength(app));
        assertEquals(0, SharedPreferencesManager.getTimeLength(app));
        assertEquals("Đã lưu", ShadowToast.getTextOfLatestToast());
    }
}
