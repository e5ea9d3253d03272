/*
 * Stand-in for org.solovyev.android.views:linearlayoutmanager. Version 0.5 is served but built on
 * the old support library, which cannot join androidx's RecyclerView; this hands on to androidx's
 * LinearLayoutManager.
 */
package org.solovyev.android.views.llm;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
