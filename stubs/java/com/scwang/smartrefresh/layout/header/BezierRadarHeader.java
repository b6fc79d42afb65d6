// Stand-in for SmartRefreshLayout 1.x's BezierRadarHeader: a spinner shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.ProgressBar;

public class BezierRadarHeader extends ProgressBar {

    public BezierRadarHeader(Context context) {
        super(context);
    }

    /** The radar's drag animation is not drawn here; the header is a plain spinner. */
    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        return this;
    }
}
