/*
 * Shared base for the app's Robolectric tests, with helpers that drain the paused main looper,
 * wait on a condition, follow the activity a screen started, render views to PNG files and read or
 * write static fields by reflection. Before each test it runs the work already queued on the main
 * thread. After each test it closes the test database, nulls the held singletons and static values
 * by class and field name, and empties the billing store, so state set by one test does not reach
 * the next.
 */
package com.bridemex.drivingtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: runs them under Robolectric, saves screens as PNGs under target/screens,
 * and clears the app's process-wide state after each test, as a new process would start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    public static void idle() {
        // Runs the tasks queued on the main looper that are due at the current looper time;
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, running the main thread's work, until the condition holds; five seconds at most. */
    public static void await(BooleanSupplier condition) {
        // i counts the failed checks, and 250 checks with 20 ms sleeps make the five-second limit.
        // The real sleep lets other threads, such as a local server, answer; idle then runs what
        // they posted to the main thread.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 250) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    public static void idleFor(long millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that fall due, which
        // idle alone would leave waiting.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent fails too, since nothing was started. getNextStartedActivity takes the
        // intent off the list, so each call sees the next one.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        // The new activity receives the same intent, extras included, and is taken through create,
        // start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A plain screen of the app, so that the app's static helpers have their context. */
    public static BaseActivity activity() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    public static void save(Activity activity, String name) {
        save(activity.getWindow().getDecorView(), name);
    }

    public static void save(Dialog dialog, String name) {
        save(dialog.getWindow().getDecorView(), name);
    }

    public static void save(View view, String name) {
        // 720 × 1280 px is the 360 × 640 dp screen of the class's qualifiers at xhdpi (density 2).
        // Width is exact, while height is capped at 1280, so a short view gives a short image.
        int width = 720, height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The height is at least 1 because a bitmap can't have zero height.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; if the directory is missing, opening the stream fails
        // and becomes an AssertionError.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Field staticField(String className, String field) throws Exception {
        // getDeclaredField finds only fields declared in the named class itself, not inherited
        // ones. setAccessible lets non-public fields be used.
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f;
    }

    public static void setStatic(String className, String field, Object value) {
        try {
            // Passing a null target reaches a static field. Any failure to look up or set the
            // field fails the test at once.
            staticField(className, field).set(null, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Object getStatic(String className, String field) {
        try {
            return staticField(className, field).get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's start finish, remote config's answer included, as the splash's wait does. */
    @Before
    public void finishAppStart() {
        idle();
    }

    @After
    public void clearProcessState() {
        // The connection is closed before the reference is dropped, so the next test starts with a
        // fresh database.
        if (TestRepository.database != null)
            TestRepository.database.closeConnection();
        TestRepository.database = null;
        // Each call names a class and field as strings; a wrong name throws during cleanup and
        // fails the test.
        setStatic("app.promotion.PromotionManager", "instance", null);
        setStatic("com.bridemex.drivingtest.AppConfig", "instance", null);
        setStatic("app.consent.ConsentManager", "instance", null);
        setStatic("app.privacy.PrivacyPrefs", "instance", null);
        setStatic("com.renroren.legal.util.StringResolver", "instance", null);
        setStatic("com.google.ads.consent.ConsentInformation", "instance", null);
        setStatic("com.bridemex.drivingtest.notifications.Notifications", "alarms", null);
        setStatic("com.bridemex.drivingtest.notifications.Notifications", "nextAlarmId", 0);
        setStatic("app.ads.AdsManager", "context", null);
        setStatic("com.bridemex.drivingtest.firebase.FirebaseTracker", "token", null);
        setStatic("com.bridemex.drivingtest.BaseActivity", "instance", null);
        // Removes all purchases and restores a working billing connection.
        com.android.billingclient.api.Store.reset();
    }
}
