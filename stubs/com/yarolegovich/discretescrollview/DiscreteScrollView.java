/*
 * Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which no registry here
 * serves: a list that scrolls one item at a time, snapping the nearest item to the centre, and
 * hands each shown item with its distance from the centre to an item transformer. Only the
 * members this app calls.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {
    private DiscreteScrollItemTransformer itemTransformer;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        ((LinearLayoutManager) getLayoutManager()).setOrientation(orientation.recyclerViewOrientation);
    }

    /** How long a scroll to the next item takes; the snapping scroll keeps its own pace here. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = ((LinearLayoutManager) getLayoutManager()).getOrientation() == HORIZONTAL;
        float centre = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float size = horizontal ? item.getWidth() : item.getHeight();
            float itemCentre = horizontal ? (item.getLeft() + item.getRight()) / 2f : (item.getTop() + item.getBottom()) / 2f;
            float position = size == 0 ? 0 : Math.max(-1f, Math.min(1f, (itemCentre - centre) / size));
            itemTransformer.transformItem(item, position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
    }
}
