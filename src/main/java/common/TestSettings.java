/*
 * Saves the test question count in the default shared preferences under the num_questions key;
 * defaultNumQuestions exposes 10 as a constant.
 */
package common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Test settings kept in the default preferences.
 */
public class TestSettings {
    public static final int defaultNumQuestions = 10;

    public static void setNumQuestions(Context context, int numQuestions) {
        // apply() writes to disk in the background, but reads from the same preferences see the
        // new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("num_questions", numQuestions).apply();
    }
}
