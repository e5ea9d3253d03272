/*
 * Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which no registry here
 * serves: what changes an item's look by its distance from the centre (-1 to 1).
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
