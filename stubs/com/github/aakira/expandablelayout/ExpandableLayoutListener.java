// Stand-in for ExpandableLayout (com.github.aakira.expandablelayout): told before the layout opens or closes.
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {
    void onPreOpen();

    void onPreClose();
}
