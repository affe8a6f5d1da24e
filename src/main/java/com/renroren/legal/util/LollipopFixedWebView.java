/*
 * WebView whose constructor, on API 21 and 22 only, receives a context created from a new, empty
 * Configuration instead of the given one; every other version gets the context unchanged.
 */
package com.renroren.legal.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that uses a fresh configuration context on Android 5.0 - 5.1 Lollipop (API 21-22).
 *
 */

public class LollipopFixedWebView extends WebView {
  public LollipopFixedWebView(Context context, AttributeSet attributeSet) {
      super(fixLollipopContext(context), attributeSet);
  }

  private static Context fixLollipopContext(Context context) {
      if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22) {
          return context.createConfigurationContext(new Configuration());
      }
      return context;
  }
}
