/*
 * Passes the context, orientation and reverseLayout straight to LinearLayoutManager and adds no
 * behaviour of its own.
 */
package com.lorvirio.helpers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager that the tutorial's pager uses.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
