/*
 * Runs the app's main menu screen. setupButtons wires each menu button to openScreen with a screen
 * code, and openScreen plays a click sound and starts the matching screen or store page. On a
 * fresh create and on each new intent, handleIntentWithAd first shows an interstitial when those
 * ads are enabled, then checkDeepLink reads the "host" and "test" extras to start a purchase, a
 * mock test, category practice or a most-failed practice test. onResume re-syncs the full-version
 * button and the notifications banner. The banner's button requests the notification permission
 * through a rationale dialog and the launcher, or opens the app's notification settings, and the
 * launcher's result refreshes the banner.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.bridemex.drivingtest.firebase.FirebaseTracker;
import com.bridemex.drivingtest.notifications.Notifications;
import com.bridemex.learnerstestfree.R;

import common.TestSettings;
import interstitial.InterstitialAds;
import listeners.InterstitialListener;
import startup.StartupCheck;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * The launcher is registered in a field initializer, so it exists before the activity starts,
     * which registerForActivityResult requires. Its result only refreshes the banner, whether or
     * not the permission was granted.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    this::onPermissionResult
            );


    @Override
    void onProStateChanged(boolean isPro) {
        super.onProStateChanged(isPro);
        Button btn_promotion = findViewById(R.id.Bt_Fullversion);
        // Only a pro state hides the button here. Showing it again is left to onResume, which sets
        // it from AppUtils.getProState().
        if(isPro) {
            btn_promotion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        setupButtons();

        if (isStartupCheckEnabled()) {
            StartupCheck.run(this);
        }

        // Reminders are scheduled on every create, including recreations such as after a rotation.
        Notifications.scheduleReminders(this);

        // savedInstanceState is null only on a fresh start, so a recreated activity does not show
        // the interstitial again or replay the launching intent's deep link.
        if(savedInstanceState == null) {
            Log.d("deeplink", "checkDeepLink oncreate()");
            handleIntentWithAd(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the old intent because setIntent is not called, so the new
        // intent is passed on explicitly.
        handleIntentWithAd(intent);
        Log.d("deeplink", "showInterstitial onNewIntent()");
    }

    /**
     * Stores the flag in the default shared preferences under SHOW_PROMOTION_KEY. apply() updates
     * the in-memory value at once and writes to disk asynchronously.
     */
    public static void setPromotionShown(Context context, boolean shown)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("SHOW_PROMOTION_KEY", shown).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Verifica estado de compra
        int proState = AppUtils.getProState();
        // Pro state 1 hides the full-version button, and any other value shows it. This re-runs on
        // every resume.
        int visibility = (proState != 1) ? View.VISIBLE : View.GONE;
        findViewById(R.id.Bt_Fullversion).setVisibility(visibility);

        // Actualiza la visibilidad del banner de permiso
        updateNotificationsBanner();
    }

    /**
     * Codes 0, 1, 3, 4, 5, 6 and 10 each have a destination; any other code, such as 2, only plays
     * the click sound. Codes 1, 3, 4 and 5 start their screen for a result and reuse the screen
     * code as the request code.
     */
    public void openScreen(int screen) {
        SoundEffects.playSound(R.raw.click, this);
        Intent intent;
        switch (screen) {
            case 0:
                AppUtils.startTest(this);
                break;

            case 1: // Escoger Categoria
                intent = new Intent(this, CategoriesActivity.class);
                startActivityForResult(intent, 1);
                break;

            case 3: // Estadisticas
                intent = new Intent(this, StatsActivity.class);
                startActivityForResult(intent, 3);
                break;

            case 4:
                intent = new Intent(this, SearchActivity.class);
                startActivityForResult(intent, 4);
                break;

            case 5:
                intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, 5);
                break;

            case 6:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                startActivity(intent);
                break;

            case 10: // Full Version
            {
                // The event is logged before the pro screen opens, so it records the tap even if
                // opening fails.
                FirebaseTracker.logEvent("click_gopro_screen_menu");
                AppUtils.openProActivity(this);
                break;
            }
        }
    }

    private void updateNotificationsBanner() {
        // Notifications need a runtime permission only from Android 13 (API 33). Below that the
        // banner is always hidden, and from 33 up it shows only while POST_NOTIFICATIONS is not
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean granted = ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.POST_NOTIFICATIONS
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED;

            // Mostrar el mensaje solo si NO está concedido el permiso
            findViewById(R.id.ctLyNotifications).setVisibility(
                    granted ? View.GONE : View.VISIBLE
            );
        } else {
            findViewById(R.id.ctLyNotifications).setVisibility(View.GONE);
        }
    }

    /**
     * Reads the deep link from string extras, not from the intent's data URI. Host "gopro" starts
     * a purchase unless the user is already pro, and host "make_test" opens a test chosen by the
     * "test" extra. An unknown or missing host or test value does nothing.
     */
    private void checkDeepLink(Intent intent) {

        // An intent with no extras, such as a plain start, does nothing.
        if (intent == null || intent.getExtras() == null) return;

        String action = intent.getStringExtra("host");
        if (action == null) return;

        if (action.equals("gopro")) {
            // Show promotion
            if (AppUtils.getProState() != 1) {
                // The callback passes setProUpgrade whether the store reports a purchase of the
                // pro SKU, so a cancelled or failed purchase passes false.
                AppUtils.purchasePro(this, "dl_cancel_purchase", (store, result) ->
                        AppUtils.setProUpgrade(this, store.hasPurchase(getString(R.string.sku_pro_upgrade))));
            }
        }
        else if (action.equals("make_test")) {
                String type = intent.getStringExtra("test");
                if (type != null) {
                    switch (type) {
                        case "mock":
                            openScreen(0);
                            break;
                        case "categories":
                            // Category practice is skipped while categoryStats is empty.
                            if (!AppUtils.categoryStats.isEmpty()) {
                                openScreen(1);
                            }
                            break;
                        case "most_failed":
                            // A missing num_questions extra falls back to
                            // TestSettings.defaultNumQuestions. The count is saved as the test
                            // length before the questions are loaded.
                            int questions = intent.getIntExtra("num_questions", TestSettings.defaultNumQuestions);
                            TestSettings.setNumQuestions(this, questions);
                            // The questions answered wrong, lowest score first; with none, the
                            // lowest-scored of all, so the test is never empty.
                            AppUtils.questions = new ArrayList<>();
                            TestRepository.loadQuestions(this, AppUtils.category, null, null, questions, 0, AppUtils.questions, 1);
                            if (AppUtils.questions.isEmpty())
                                TestRepository.loadQuestions(this, AppUtils.category, null, null, questions, 0, AppUtils.questions, 0);
                            Intent intent_test = new Intent(this, TestActivity.class);
                            intent_test.putExtra("Mode", TestActivity.PRACTICE_MODE);
                            intent_test.putExtra("Question", 0);
                            startActivity(intent_test);
                            // Passing 0 for both animations makes the test screen appear without a
                            // transition.
                            overridePendingTransition(0, 0);
                            break;
                    }
                }
        }
    }

    /**
     * The deep link runs from the listener's onFinished, so its purchase flow or test screen
     * starts only after the interstitial ends. With interstitials disabled, it runs at once.
     */
    private void handleIntentWithAd(Intent intent) {
        if (InterstitialAds.isEnabled()) {
            InterstitialAds.show(
                    this,
                    getString(R.string.admob_splash_interstitial_id),
                    "",
                    new InterstitialListener()
                    {
                        @Override
                        public void onFinished(boolean result) {
                            super.onFinished(result);
                            checkDeepLink(intent);
                        }
                    }
            );
        } else {
            checkDeepLink(intent);
        }
    }

    /**
     * Button-to-code mapping for openScreen: Mock 0, Practice 1, Stats 3, Search 4, Settings 5,
     * Fullversion 10, MoreApps 6.
     */
    private void setupButtons() {
        ((Button) findViewById(R.id.Bt_Mock)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openScreen(0);
            }
        });

        ((Button) findViewById(R.id.Bt_Practice)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openScreen(1);
            }
        });

        ((Button) findViewById(R.id.Bt_Stats)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openScreen(3);
            }
        });

        ((Button) findViewById(R.id.Bt_Search)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openScreen(4);
            }
        });

        ((Button) findViewById(R.id.Bt_Settings)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openScreen(5);
            }
        });

        ((Button) findViewById(R.id.Bt_Fullversion))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        openScreen(10);
                    }
                });

        findViewById(R.id.Bt_MoreApps).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openScreen(6);
            }
        });

        // Ocultar la imagen “free” salvo en la versión gratuita
        if (AppUtils.getProState() == 1) {
            // INVISIBLE keeps the image's space in the layout, so the other views do not shift for
            // pro users.
            findViewById(R.id.free_image).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.btnActivate).setOnClickListener(this::onActivateClicked);
    }

    private void onActivateClicked(View v) {
        requestNotificationPermission();
    }

    /**
     * Does nothing below Android 13 or when the permission is already granted.
     * shouldShowRequestPermissionRationale is false both before the first request and after a
     * permanent denial. In both of those cases this opens settings instead of the system prompt.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;

        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
            AppUtils.showDialogWithButtons(this,
                    getString(R.string.alert_notifications_permission_title),
                    getString(R.string.alert_notifications_permission_message),
                    getString(R.string.alert_notifications_permission_accept),
                    null, this::onRationaleAccepted, null);
        } else {
            openNotificationSettings();
        }
    }

    private void onRationaleAccepted(DialogInterface dialog, int which) {
        permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * isGranted is ignored. The banner is recomputed from the current permission state instead.
     */
    private void onPermissionResult(Boolean isGranted) {
        updateNotificationsBanner();
    }

    private void openNotificationSettings() {
        // The app notification settings screen needs API 26. This method is reached only from API
        // 33 up, because requestNotificationPermission returns earlier on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent i = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(i);
        }
    }
}
