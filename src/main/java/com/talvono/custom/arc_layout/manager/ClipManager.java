package com.talvono.custom.arc_layout.manager;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Interface for creation of clipping masks for clip layout
 */
public interface ClipManager {

    /**
     * creates mask to be applied with porterdiff xfer
     * @param width
     * @param height
     */
    Path createMask(int width, int height);

    /**
     * @return    paint
     * */
    Paint getPaint();

    /**
     * @return covex path for shadow
     */
    Path getShadowConvexPath();

    /**
     * Tells the layout whether the mask must be drawn through an offscreen bitmap instead of a
     * direct clip path.
     */
    boolean requiresBitmap();

    /**
     * to be called in on measure
     * @param measuredWidth
     * @param measuredHeight
     */
    void setupClipLayout(int measuredWidth, int measuredHeight);
}
