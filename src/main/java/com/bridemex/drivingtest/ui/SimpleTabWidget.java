/*
 * Horizontal strip of tabs. The caller sets the tab layout and then adds tabs in order, and each
 * tab's position is its child index. A tap marks that tab selected, clears the others and tells
 * the listener its index. setLayout must be called before addTab, because each tab is inflated
 * from the stored layout id.
 */
package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs made from one TextView layout; the first tab starts selected.
 */
public class SimpleTabWidget extends LinearLayout {

    public interface OnTabChangedListener {
        void onTabChanged(int index);
    }

    private int layoutId;
    private OnTabChangedListener listener;

    public SimpleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void addTab(String title) {
        // The index is fixed when the tab is added, so tabs added in turn are numbered 0, 1, 2.
        final int index = getChildCount();
        // Inflates with this view as parent so the tab gets its layout params, but does not attach
        // it (false). The layout's root must be a TextView or the cast fails.
        TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        tab.setText(title);
        tab.setSelected(index == 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child's selected state is reset before the listener runs, so the listener
                // sees the new selection.
                for (int i = 0; i < getChildCount(); i++)
                    getChildAt(i).setSelected(i == index);
                // The listener is optional; with none set, a tap still moves the selection.
                if (listener != null)
                    listener.onTabChanged(index);
            }
        });
        addView(tab);
    }
}
