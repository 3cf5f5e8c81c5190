/*
 * Runs the app's main settings screen. Each alert switch mirrors a flag kept by
 * SharedPreferencesManager and writes that flag back as soon as it is toggled. onCreate sets up
 * the window, asks for the listed permissions when Ultils.checkPermission returns non-zero, and
 * binds views in initViews before loading the two ad containers. The power icon and label follow
 * the static NLServices.isConnect flag and are refreshed again in onResume. Two dialogs, one for
 * choosing apps and one for flash timing, share the single dialog field and save their results to
 * the same preferences.
 */
package com.evsatra.flashalerts.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evsatra.flashalerts.R;
import com.evsatra.flashalerts.adapters.MyAdapter;
import com.evsatra.flashalerts.models.AppMobile;
import com.evsatra.flashalerts.services.NLServices;
import com.evsatra.flashalerts.ultils.Ads;
import com.evsatra.flashalerts.ultils.Flash;
import com.evsatra.flashalerts.ultils.SharedPreferencesManager;
import com.evsatra.flashalerts.ultils.Ultils;
import com.zer.android.ZAndroidSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements View.OnClickListener itself so that the two text entries which open dialogs share one
 * dispatcher, onClick. Every other control gets its own anonymous listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "MainActivity";
    /**
     * The same array is passed both to Ultils.checkPermission and to requestPermissions, with
     * request code 1.
     */
    private static final String[] PERMISSION = {"android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final int WHAT_NEWS = 1;
    private AudioManager audioManager;
    private Switch swHeThong;
    private Switch swGoiDen;
    private Switch swTinNhan;
    private ImageView btnBatTat;
    private TextView tvBatTat;
    private Switch swBinhThuong;
    private Switch swRung;
    private Switch swImLang;
    private TextView tvChonApp;
    private TextView tvChonTocDo;
    private RelativeLayout ads;
    private RelativeLayout ads2;
    /**
     * Holds whichever dialog was built last, because the rating, app-choice and timing dialogs
     * each overwrite it. Their buttons dismiss through this field, so they act on the dialog
     * currently showing.
     */
    private Dialog dialog;
    /**
     * Rebuilt each time the app-choice dialog opens, over a fresh list of installed apps.
     */
    private MyAdapter myAdapter;
    private ListView lvChonApp;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        Window window = getWindow();
        // Draw the system bar background ourselves and drop the translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#91614d"));
        }
        // requestPermissions exists only from Android M onward, so the runtime request is limited
        // to those versions. On older versions, permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Ultils.checkPermission(PERMISSION, this) != 0) {
            requestPermissions(PERMISSION, 1);
        }
        // initViews must run before the ad loading below. The ad callbacks show or hide this.ads
        // and this.ads2, and those fields are assigned only inside initViews.
        initViews();
        ZAndroidSDK.init(this);
        // Each ad container is hidden when loading fails and shown once an ad loads or opens. The
        // second container follows the same rule.
        Ads.loadAd(this, this.ads, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                MainActivity.this.ads.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                MainActivity.this.ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                MainActivity.this.ads.setVisibility(View.VISIBLE);
            }
        });
        Ads.loadAd(this, this.ads2, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                MainActivity.this.ads2.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                MainActivity.this.ads2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                MainActivity.this.ads2.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initViews() {
        // The literal "audio" is the value of Context.AUDIO_SERVICE.
        this.audioManager = (AudioManager) getSystemService("audio");
        this.btnBatTat = (ImageView) findViewById(R.id.btnPower);
        this.tvBatTat = (TextView) findViewById(R.id.tvBatTat);
        this.swGoiDen = (Switch) findViewById(R.id.swGoiden);
        this.swTinNhan = (Switch) findViewById(R.id.swTinNhan);
        this.swHeThong = (Switch) findViewById(R.id.swHeThong);
        this.swBinhThuong = (Switch) findViewById(R.id.swBinhThuong);
        this.swRung = (Switch) findViewById(R.id.swRung);
        this.swImLang = (Switch) findViewById(R.id.swImLang);
        this.tvChonApp = (TextView) findViewById(R.id.tvChonApp);
        this.tvChonTocDo = (TextView) findViewById(R.id.tvChonTocDo);
        this.ads = (RelativeLayout) findViewById(R.id.layout_ads_main);
        this.ads2 = (RelativeLayout) findViewById(R.id.layout_ads_2);
        // Each switch starts from its stored flag. The change listeners are attached further down,
        // after this step, so setting the initial state does not write the same value straight
        // back.
        this.swGoiDen.setChecked(SharedPreferencesManager.getIncomingCall(this));
        this.swTinNhan.setChecked(SharedPreferencesManager.getIncomingSMS(this));
        this.swHeThong.setChecked(SharedPreferencesManager.getSystem(this));
        this.swBinhThuong.setChecked(SharedPreferencesManager.getNormal(this));
        this.swRung.setChecked(SharedPreferencesManager.getVibration(this));
        this.swImLang.setChecked(SharedPreferencesManager.getSilent(this));
        // The thumb tint follows the checked state: the first color for off and the second for on.
        // The change listeners below reapply the same pair, so the colors here and there must be
        // kept in step.
        if (!this.swGoiDen.isChecked()) {
            this.swGoiDen.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
        } else {
            this.swGoiDen.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
        }
        if (!this.swTinNhan.isChecked()) {
            this.swTinNhan.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
        } else {
            this.swTinNhan.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
        }
        if (!this.swHeThong.isChecked()) {
            this.swHeThong.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
        } else {
            this.swHeThong.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
        }
        if (!this.swBinhThuong.isChecked()) {
            this.swBinhThuong.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
        } else {
            this.swBinhThuong.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
        }
        if (!this.swRung.isChecked()) {
            this.swRung.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
        } else {
            this.swRung.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
        }
        if (!this.swImLang.isChecked()) {
            this.swImLang.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
        } else {
            this.swImLang.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
        }
        // This is the same check that onResume makes. NLServices.isConnect is read only at this
        // moment, so the icon changes only when the screen is built again or resumed.
        if (!NLServices.isConnect) {
            this.btnBatTat.setImageResource(R.drawable.ic_dang_tat);
            this.tvBatTat.setText(R.string.dang_tat);
        } else {
            this.btnBatTat.setImageResource(R.drawable.ic_dang_bat);
            this.tvBatTat.setText(R.string.dang_bat);
        }
        this.btnBatTat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user to the system screen where notification access is granted or
                // revoked. The new state is shown by onResume when the user comes back.
                MainActivity.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
        // Each listener stores the new value first and then retints the thumb. The preference is
        // therefore written on every toggle, with no separate save step.
        this.swGoiDen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.setIncomingCall(MainActivity.this, isChecked);
                if (!isChecked) {
                    MainActivity.this.swGoiDen.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
                } else {
                    MainActivity.this.swGoiDen.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
        this.swTinNhan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.setIncomingSMS(MainActivity.this, isChecked);
                if (!isChecked) {
                    MainActivity.this.swTinNhan.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
                } else {
                    MainActivity.this.swTinNhan.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
        this.swBinhThuong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.setNormal(MainActivity.this, isChecked);
                if (!isChecked) {
                    MainActivity.this.swBinhThuong.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
                } else {
                    MainActivity.this.swBinhThuong.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
        this.swHeThong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.setSystem(MainActivity.this, isChecked);
                if (!isChecked) {
                    MainActivity.this.swHeThong.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
                } else {
                    MainActivity.this.swHeThong.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
        this.swRung.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.setVibration(MainActivity.this, isChecked);
                if (!isChecked) {
                    MainActivity.this.swRung.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
                } else {
                    MainActivity.this.swRung.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
        this.swImLang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.setSilent(MainActivity.this, isChecked);
                if (!isChecked) {
                    MainActivity.this.swImLang.getThumbDrawable().setColorFilter(Color.parseColor("#FFD1C2BC"), PorterDuff.Mode.MULTIPLY);
                } else {
                    MainActivity.this.swImLang.getThumbDrawable().setColorFilter(Color.parseColor("#91614d"), PorterDuff.Mode.MULTIPLY);
                }
            }
        });
        // Both entries open dialogs through this activity's own onClick, which switches on the
        // view id.
        this.tvChonApp.setOnClickListener(this);
        this.tvChonTocDo.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad resources before the activity's own teardown runs.
        Ads.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null);
        // The window background is transparent, so only the inflated layout's own background shows.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btnOK = (TextView) v.findViewById(R.id.tv_ok);
        TextView btnNotNow = (TextView) v.findViewById(R.id.tv_not_now);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app first, using a market URI built from this package name. If
                // no activity handles it, the catch falls back to the web store page for the same
                // package. In either case the dialog is dismissed, but the activity stays open.
                Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                // Open the store in its own task without keeping it in this app's history
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    MainActivity.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
                MainActivity.this.dialog.dismiss();
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.dialog.dismiss();
                MainActivity.this.finish();
            }
        });
        // The dialog cannot be cancelled, so Back or a tap outside does not dismiss it. One of its
        // buttons must be used, and the other two dialogs follow the same rule.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(v);
        this.dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Any id other than the two dialog entries is ignored.
        switch (v.getId()) {
            case R.id.tvChonApp:
                showDialogChonApp();
                return;
            case R.id.tvChonTocDo:
                showDialogTocDo();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks the views up again, then re-reads the power state. This reflects any change made
        // in the notification listener settings that the power button opens.
        this.btnBatTat = (ImageView) findViewById(R.id.btnPower);
        this.tvBatTat = (TextView) findViewById(R.id.tvBatTat);
        if (!NLServices.isConnect) {
            this.btnBatTat.setImageResource(R.drawable.ic_dang_tat);
            this.tvBatTat.setText(R.string.dang_tat);
        } else {
            this.btnBatTat.setImageResource(R.drawable.ic_dang_bat);
            this.tvBatTat.setText(R.string.dang_bat);
        }
    }

    private void showDialogChonApp() {
        this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_chon_app, null);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.lvChonApp = (ListView) v.findViewById(R.id.lvChonApp);
        RelativeLayout btnOK = (RelativeLayout) v.findViewById(R.id.btnOK);
        RelativeLayout btnCancel = (RelativeLayout) v.findViewById(R.id.btnCancel);
        // The list is built fresh from Ultils.getAppInfor on every opening. Entries are then
        // marked as chosen by matching their package names against the stored JSON array.
        final ArrayList<AppMobile> arr = new ArrayList<>();
        arr.addAll(Ultils.getAppInfor(this));
        Log.e("haha", SharedPreferencesManager.getPackage(this));
        try {
            // Parses the stored value as a JSON array of package names. Every stored name is
            // compared with every listed app, so 3 saved names over 50 apps take 150 comparisons.
            // A stored name with no installed match is ignored. If parsing throws, the list is
            // shown with nothing pre-marked.
            JSONArray array = new JSONArray(SharedPreferencesManager.getPackage(this));
            for (int i = 0; i < array.length(); i++) {
                for (int j = 0; j < arr.size(); j++) {
                    // array.get returns an Object, so equals matches only when the stored element
                    // is a string equal to the package name.
                    if (arr.get(j).getPackageApp().equals(array.get(i))) {
                        arr.get(j).setChoose(true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is given the same AppMobile objects that the OK handler later reads the
        // choose flag from.
        this.myAdapter = new MyAdapter(this, arr);
        this.lvChonApp.setAdapter(this.myAdapter);
        // Starts empty each time the dialog opens. It is filled only when OK is pressed, and OK
        // also dismisses the dialog.
        final ArrayList<String> arrayList = new ArrayList<>();
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the package name of every entry whose choose flag is set, keeping the
                // order of the app list.
                for (int i = 0; i < arr.size(); i++) {
                    if (arr.get(i).isChoose()) {
                        arrayList.add(arr.get(i).getPackageApp());
                    }
                }
                Gson gson = new Gson();
                // Gson turns the list into a JSON array string such as ["a.b","c.d"], the same
                // shape this dialog parses the next time it opens. An empty selection gives "[]",
                // which clears every mark on the next opening.
                String json = gson.toJson(arrayList);
                try {
                    new JSONArray(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Replaces the whole stored selection rather than merging it with the previous
                // one.
                SharedPreferencesManager.setPackage(MainActivity.this, json);
                Log.e("azz", SharedPreferencesManager.getPackage(MainActivity.this));
                MainActivity.this.dialog.dismiss();
                Toast.makeText(MainActivity.this, "Đã lưu", Toast.LENGTH_SHORT).show();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards the ticks made in the list, and the stored selection stays as it
                // was.
                MainActivity.this.dialog.dismiss();
            }
        });
        this.dialog.setCancelable(false);
        this.dialog.setContentView(v);
        this.dialog.show();
    }

    /**
     * Builds the flash timing dialog. It has sliders for the on time, the off time and the total
     * duration, plus buttons to test, cancel and save.
     */
    private void showDialogTocDo() {
        this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_toc_do, null);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final SeekBar sbBat = (SeekBar) v.findViewById(R.id.sbBat);
        final SeekBar sbTat = (SeekBar) v.findViewById(R.id.sbTat);
        final SeekBar sbThoiGian = (SeekBar) v.findViewById(R.id.sbThoiGian);
        final TextView tvBat = (TextView) v.findViewById(R.id.tvTocDoBat);
        final TextView tvTat = (TextView) v.findViewById(R.id.tvTocDoTat);
        final RelativeLayout tvThu = (RelativeLayout) v.findViewById(R.id.tvThu);
        final RelativeLayout tvHuy = (RelativeLayout) v.findViewById(R.id.tvHuy);
        final RelativeLayout tvLuu = (RelativeLayout) v.findViewById(R.id.tvLuu);
        final TextView tvThoiGian = (TextView) v.findViewById(R.id.tvThoiGian);
        // Each slider stores an offset rather than the real value. The on and off sliders run from
        // 0 to 400 and show 200 added, giving 200 to 600 ms. The duration slider runs from 0 to 12
        // and shows 3 added, giving 3 to 15 s. A stored on length of 100 puts the slider at 100
        // and shows 300 ms.
        sbBat.setMax(400);
        sbTat.setMax(400);
        sbThoiGian.setMax(12);
        sbBat.setProgress(SharedPreferencesManager.getOnLength(this));
        sbTat.setProgress(SharedPreferencesManager.getOffLength(this));
        sbThoiGian.setProgress(SharedPreferencesManager.getTimeLength(this));
        // Captures the duration stored at opening so that Cancel can restore it. Releasing the
        // duration slider already writes the new value.
        final int timeLength = SharedPreferencesManager.getTimeLength(this);
        tvBat.setText((SharedPreferencesManager.getOnLength(this) + 200) + " ms");
        tvTat.setText((SharedPreferencesManager.getOffLength(this) + 200) + " ms");
        tvThoiGian.setText((SharedPreferencesManager.getTimeLength(this) + 3) + " s");
        // The on and off labels update live while dragging, but nothing is stored until Save is
        // pressed.
        sbBat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvBat.setText((sbBat.getProgress() + 200) + " ms");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbTat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvTat.setText((sbTat.getProgress() + 200) + " ms");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbThoiGian.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same plus 3 offset as the opening label, so dragging to 12 shows 15 s.
                tvThoiGian.setText((sbThoiGian.getProgress() + 3) + " s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The duration is saved when the user releases its slider, even without pressing
                // Save. Cancel puts the duration back, while the on and off times are saved only
                // by Save.
                SharedPreferencesManager.setTimeLength(MainActivity.this, sbThoiGian.getProgress());
            }
        });
        tvThu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides all three buttons during the test, so no second test, cancel or save can
                // start. Posting with a 100 ms delay returns control to the UI thread before
                // Flash.test runs, and the buttons come back once it returns.
                tvThu.setVisibility(View.GONE);
                tvHuy.setVisibility(View.GONE);
                tvLuu.setVisibility(View.GONE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passes real units derived from the slider positions. For example, on at
                        // 50, off at 0 and duration at 2 give 250 ms, 200 ms and 5 s.
                        Flash.test(sbBat.getProgress() + 200, sbTat.getProgress() + 200, sbThoiGian.getProgress() + 3);
                        tvThu.setVisibility(View.VISIBLE);
                        tvHuy.setVisibility(View.VISIBLE);
                        tvLuu.setVisibility(View.VISIBLE);
                    }
                }, 100L);
            }
        });
        tvHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores only the duration, because the on and off times are never written
                // before Save. That leaves all three values as they were at opening.
                SharedPreferencesManager.setTimeLength(MainActivity.this, timeLength);
                MainActivity.this.dialog.dismiss();
            }
        });
        tvLuu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the raw slider positions, not the displayed values. The 200 and 3 offsets
                // must be added wherever these values are read, as this dialog's labels and the
                // test call do.
                SharedPreferencesManager.setOnLength(MainActivity.this, sbBat.getProgress());
                SharedPreferencesManager.setOffLength(MainActivity.this, sbTat.getProgress());
                SharedPreferencesManager.setTimeLength(MainActivity.this, sbThoiGian.getProgress());
                Toast.makeText(MainActivity.this, "Đã lưu", Toast.LENGTH_SHORT).show();
                MainActivity.this.dialog.dismiss();
            }
        });
        this.dialog.setCancelable(false);
        this.dialog.setContentView(v);
        this.dialog.show();
    }
}
