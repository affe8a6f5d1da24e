package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A row of a question list: the question's text in the plain typeface.
 */
public class QuestionRowView extends QuestionView {
    public QuestionRowView(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT);
    }
}
