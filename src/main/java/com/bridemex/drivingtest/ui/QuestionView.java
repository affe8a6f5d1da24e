/*
 * Bold text view with density-scaled padding that shows a question's text, with an optional cap on
 * the number of lines.
 */
package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.bridemex.drivingtest.Question;

/**
 * Shows the text of a question, in at most maxLines lines (0: no limit).
 */
public class QuestionView extends TextView {
    public QuestionView(Context context) {
        super(context);
        // Padding is 8 dp converted to pixels; on an xhdpi screen (density 2) that is 16 px, and
        // the cast drops any fraction.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void bind(Question question, int maxLines) {
        setText(question.text);
        // Zero or less becomes Integer.MAX_VALUE, which means no cap: 3 limits the text to three
        // lines, while 0 shows all of it.
        setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE);
    }
}
