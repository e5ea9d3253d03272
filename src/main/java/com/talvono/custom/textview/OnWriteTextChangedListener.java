/*
 * Declares callbacks for an integer progress value and for completion.
 */
package com.talvono.custom.textview;

public interface OnWriteTextChangedListener {
    void onChanged(int progress);

    void onCompleted();
}
