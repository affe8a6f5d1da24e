package com.amazon.device.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Factory to create a ViewGroup given the requested type.
 */
class ViewGroupFactory {
    enum LayoutType {
        RELATIVE_LAYOUT,
        LINEAR_LAYOUT,
        FRAME_LAYOUT
    }

    /**
     * Creates a ViewGroup for the given Context and LayoutType with the content description set.
     *
     * @param context Context for the ViewGroup.
     * @param layoutType LayoutType of the ViewGroup.
     * @param contentDescription Content description of the ViewGroup.
     * @return Newly created ViewGroup.
     */
    public ViewGroup createLayout(final Context context, final LayoutType layoutType,
            final String contentDescription) {
        ViewGroup viewGroup;
        switch(layoutType) {
            case RELATIVE_LAYOUT:
                viewGroup = new RelativeLayout(context);
                break;
            case FRAME_LAYOUT:
                viewGroup = new FrameLayout(context);
                break;
            case LINEAR_LAYOUT:
            default:
                viewGroup = new LinearLayout(context);
        }

        viewGroup.setContentDescription(contentDescription);
        return viewGroup;
    }
}
