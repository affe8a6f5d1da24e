/*
 * Finds the activity behind a dialog's context and shows the dialog with that activity's system UI
 * visibility flags copied onto the dialog's window.
 */
package com.renroren.legal.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a dialog keeping the system UI visibility of its activity,
 * e.g. for "IMMERSIVE" full screen mode.
 */

public class DialogUiHelper {
    static public void showWithActivityUi(AlertDialog dialog) {

        Context context = dialog.getContext();
        // Unwraps ContextWrapper layers until an Activity is found; any other context ends the
        // search with null, and the method then throws.
        while (true) {
            if (context instanceof Activity) {
                break;
            }
            else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            else {
                context = null;
                break;
            }
        }

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity == null) {
            throw new UnsupportedOperationException("Context is not an Activity");
        }

        // The window stays not focusable while it is shown and the flags are copied, and becomes
        // focusable again only afterwards.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }
}
