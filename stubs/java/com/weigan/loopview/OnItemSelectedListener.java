// Stand-in for LoopView's OnItemSelectedListener.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
