/*
 * Shows one RecyclerView row per chat id and fills in a title, a recent message and an image from
 * the Firebase Realtime Database. Each bind first blanks the row and tags it with its chat id. It
 * then starts single-value reads under the signed-in user's UserChats node and under ALL_POSTS.
 * The callbacks write into the holder only while its tag still matches, so a row recycled to a
 * different chat ignores stale results. The ids list sets getItemCount, and each position indexes
 * it; a static helper sorts the characters of a string.
 */
package com.talvono.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.common.Constants;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * Caches the three views of one user_chat_layout_item row, so each bind reuses them instead of
     * searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameTextview;
        public TextView messageTextview;
        public ImageView userchatlayout_imageView;

        public ViewHolder(View itemview)
        {
            super(itemview);


            nameTextview = itemview.findViewById(R.id.userchatlayout_nameTextview);
            messageTextview = itemview.findViewById(R.id.userchatlayout_recentMessagetextview);

            userchatlayout_imageView = itemview.findViewById(R.id.userchatlayout_imageView);
        }
    }
    /**
     * The constructor keeps the caller's list by reference, so changes made to it show up in the
     * RecyclerView only after the adapter is notified.
     */
    List<String> ids = new ArrayList<>();
    String senderId, recieverId;
    Context context;



    public ChatAdapter(List<String> ids,Context context)
    {
        this.ids = ids;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; inflating with the
        // parent's context keeps the parent's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_chat_layout_item,parent,false);

        return new ViewHolder(view);
    }

    /**
     * The reads are asynchronous, so this returns before any text or image is set. It needs a
     * signed-in user, because getCurrentUser() is dereferenced directly.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Log.e("ANDHHOMNE",ids.toString());
        DatabaseReference postsRef =
                FirebaseDatabase.getInstance().getReference(Constants.ALL_POSTS);

        // Path is User_Information/<uid>/UserChats/<chat id>; for example uid "u1" and chat "c9"
        // give User_Information/u1/UserChats/c9.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION)
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("UserChats")
                .child(ids.get(position));

        final List<String> all_keys = new ArrayList<>();
        // A reused row starts blank, and drops the late reads of the chat it showed before.
        final String chat_id = ids.get(position);
        holder.itemView.setTag(chat_id);
        holder.nameTextview.setText("");
        holder.messageTextview.setText("");
        Picasso.get().cancelRequest(holder.userchatlayout_imageView);
        holder.userchatlayout_imageView.setImageResource(R.drawable.app_logo);

        // Same path as ref; the nested callback reads each child of this node with a separate
        // request.
        final DatabaseReference user_ref = FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION)
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("UserChats")
                .child(ids.get(position));

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each child key of the chat node gets its own second read. When there are several
                // children, the read that returns last sets the visible text, since each one
                // writes to the same two views.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    all_keys.add(dataSnapshot1.getKey());

                    user_ref.child(dataSnapshot1.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Compares the chat id captured at bind time with the current tag; a
                            // mismatch means the row was rebound meanwhile, and this result is
                            // dropped.
                            if(snapshot!=null && chat_id.equals(holder.itemView.getTag()))
                            {
                                Log.e("anshdhomne",snapshot.toString());
                                if(snapshot.hasChild("post_title"))
                                {
                                    // The title is set only when post_title exists; otherwise the
                                    // row stays blank.
                                    String postTitle = snapshot.child("post_title").getValue().toString();
                                    holder.nameTextview.setText(postTitle);
                                }

                                // A child without last_message, as a chat with no messages yet,
                                // leaves the message blank.
                                if(snapshot.hasChild("last_message"))
                                {
                                    String message = snapshot.child("last_message").getValue().toString();
                                    holder.messageTextview.setText(message);
                                }
                            }
                        }

                        // A failed read changes nothing, so the row keeps the blank text and logo
                        // set at bind time.
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

       //image of the chat

          postsRef.child(ids.get(position)).addListenerForSingleValueEvent(new ValueEventListener() {
               @Override
               public void onDataChange(@NonNull DataSnapshot snapshot) {
                   // Same rebinding guard as the text reads, applied before any image is loaded.
                   if (!chat_id.equals(holder.itemView.getTag())) return;
                   List<String> imageNames = new ArrayList<>();
                   // Image urls are read from ALL_POSTS/<chat id>/images, so the chat id is also
                   // used as the post key.
                   for (DataSnapshot snapshot1 : snapshot.child("images").getChildren()) {

                       imageNames.add(snapshot1.getValue().toString());

                       // Always loads the first url, repeated once per image; a post with no
                       // images keeps the logo.
                       Picasso.get().load(imageNames.get(0)).into(holder.userchatlayout_imageView);
                   }
               }

               @Override
               public void onCancelled(@NonNull DatabaseError error) {

               }
           });

    }

    @Override
    public int getItemCount() {
        // One row per id; an empty list shows no rows.
        return ids.size();
    }

    /**
     * Returns the characters of inputString sorted by UTF-16 value, so "cba" gives "abc" and "b2a"
     * gives "2ab". An empty string gives an empty string, and a null input throws
     * NullPointerException at toCharArray.
     */
    public static String sortString(String inputString)
    {
        // Get the character array
        // from the string
        char tempArray[] = inputString.toCharArray();

        // Sort tempArray
        Arrays.sort(tempArray);

        // Return new sorted string
        return new String(tempArray);
    }
}
