/*
 * Stand-in for the JRSpinner widget (jrizani:jrspinner), which no registry here serves: a text
 * view that shows the chosen item with an arrow, opens the item list on a tap and reports the
 * picked position. Only the members this app calls.
 */
package jrizani.jrspinner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

public class JRSpinner extends AppCompatTextView {
    private String[] items = new String[0];
    private OnItemClickListener onItemClickListener;

    public JRSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getHint())
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                select(which);
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(which);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    /** Shows the item at that position as chosen, without telling the listener. */
    public void select(int position) {
        setText(items[position]);
    }

    public void setExpandTint(int colorRes) {
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
