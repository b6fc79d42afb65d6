// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
