/*
 * Binds one chat message row. The constructor finds the message, time and bubble views once.
 * setSide compares the sender id with the signed-in uid to pick which side the row's content sits
 * on and the bubble's colour.
 */
package com.talvono.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.talvono.R;

/**
 * One chat message with its time; the signed-in user's own messages stand on the right, the
 * other user's on the left.
 */
public class ChatsHolder extends RecyclerView.ViewHolder {
    public TextView messageTextview, timeTextview;
    LinearLayout bubble;

    public ChatsHolder(@NonNull View itemView) {
        super(itemView);
        messageTextview = itemView.findViewById(R.id.chats_messageTextview);
        timeTextview = itemView.findViewById(R.id.chats_timeTextview);
        bubble = itemView.findViewById(R.id.chats_bubble);
    }

    /**
     * Holders are reused, so every bind must call this, or a row keeps the side and colour of the
     * message it showed before.
     */
    public void setSide(String senderId) {
        // senderId must be non-null. With no signed-in user the message counts as the other
        // user's, and the row's root view must be a LinearLayout for the cast below.
        boolean own = FirebaseAuth.getInstance().getCurrentUser() != null
                && senderId.equals(FirebaseAuth.getInstance().getCurrentUser().getUid());
        ((LinearLayout) itemView).setGravity(own ? Gravity.END : Gravity.START);
        // setBackgroundColor replaces whatever background the bubble had with a plain colour: blue
        // for own messages, colorPrimaryDark otherwise.
        bubble.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), own ? R.color.blue : R.color.colorPrimaryDark));
    }
}
