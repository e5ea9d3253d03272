package com.talvono.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the chats list.
 */
public class User_Chat_Holder extends RecyclerView.ViewHolder {
    /**
     * Holds no views of its own; whoever binds it reads them from itemView.
     */
    public User_Chat_Holder(@NonNull View itemView) {
        super(itemView);
    }
}
