/*
 * Replaces ${name} placeholders in strings and in view texts. A name starting with @string/ is
 * looked up as a string resource of the package and resolved in turn; any other name is read from
 * a map that holds only app_name, the application label. Unknown names become empty text. A single
 * shared instance keeps the context passed when it was first created.
 */
package com.renroren.legal.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringResolver {
    /**
     * Group 1 is the whole ${...}; the name inside cannot contain '}'.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("(\\$\\{[^}]*\\})");

    private static StringResolver instance = null;
    private Context context;
    private HashMap<String,String> values;

    private StringResolver(Context context) {
        this.context = context;
        values = new HashMap<>();
        values.put("app_name", context.getString(context.getApplicationInfo().labelRes));
    }

    public static StringResolver getInstance(Context context) {
        if (instance == null) {
            instance = new StringResolver(context);
        }
        return instance;
    }

    /**
     * Returns null instead of throwing when the id is missing or resolving fails.
     */
    public String getString(int resId) {
        try {
            return resolvePlaceholders(context.getString(resId));
        }
        catch (Exception e) {
            return null;
        }
    }

    public String getResourceString(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id);
        }
        else {
            return null;
        }
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public String resolvePlaceholders(String value) {
        StringBuffer buffer= new StringBuffer(value.length());
        buffer.setLength(0);
        buffer.ensureCapacity(value.length());

        Matcher matcher = PLACEHOLDER_PATTERN.matcher(value);
        while (matcher.find()) {
            String placeholder = matcher.group(1);
            // Drops the leading '${' and the closing '}', e.g. '${app_name}' gives 'app_name'.
            String name = placeholder.substring(2, placeholder.length() - 1);

            String resolvedValue = null;

            if (name.startsWith("@string/")) {
                // Strip the "@string/" prefix
                name = name.substring("@string/".length());
                String resource = getResourceString(name);
                // The resource text is resolved again, so placeholders nested inside it are
                // replaced too.
                resolvedValue = resource != null ? resolvePlaceholders(resource) : null;
            }
            else {
                resolvedValue = getValue(name);
            }

            if (resolvedValue == null) {
                resolvedValue = "";
            }

            // Quoted so that dollar signs and backslashes in a value are copied literally instead
            // of being read as group references.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(resolvedValue));
        }

        matcher.appendTail(buffer);
        return buffer.toString();
    }

    public void translateView(View view)
    {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            text = resolvePlaceholders(text.toString());
            textView.setText(text);

        }
        else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks child views recursively; only TextView texts change, including those of any
            // TextView subclass such as Button.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                translateView(group.getChildAt(i));
            }
        }
    }
}
