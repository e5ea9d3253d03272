/*
 * Shows the signed-in user's chats and opens one when it is tapped. onCreateView reads the user's
 * record once, fills all_messages with the keys under UserChats, and hands that list to a
 * ChatAdapter. onViewCreated then attaches a tap listener that uses the tapped position to index
 * the same list. For that chat it reads the last entry, derives a chat_schema key from the entry,
 * and starts NewMessageActivity with the entry's details. The listener relies on chatsRecycelrView
 * having been assigned in onCreateView, which the fragment lifecycle runs first.
 */
package com.talvono.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.activity.NewMessageActivity;
import com.talvono.adapters.ChatAdapter;
import com.talvono.common.Constants;
import com.talvono.holder.User_Chat_Holder;
import com.talvono.models.User_Chat_Model;
import com.talvono.utils.RecyclerItemClickListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ChatsFragment extends Fragment {

    View myView;
    RecyclerView chatsRecycelrView;
    /**
     * Points at the node named by Constants.USER_INFORMATION, under which each user's record sits
     * at their uid.
     */
    private DatabaseReference userInforef=FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION);
    /**
     * This list is shared by the adapter and the click handler; each read of the view fills it
     * anew.
     */
    List<String> all_messages=new ArrayList<>();
   /**
    * Rebuilt on every read of the user's record, always over the same all_messages list.
    */
   ChatAdapter chatAdapter;
    private FirebaseRecyclerAdapter<User_Chat_Model, User_Chat_Holder> firebaseRecyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView=inflater.inflate(R.layout.fragment_chats, container, false);
        chatsRecycelrView=myView.findViewById(R.id.chats_recyclerView);
        // Without a signed-in user, no layout manager, divider or adapter is set, so the returned
        // list stays blank.
        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
            final LinearLayoutManager manager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);

            chatsRecycelrView.setLayoutManager(manager);
            chatsRecycelrView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            // A single-value read fetches the record once, so later changes to the user's chats do
            // not refresh this list.
            userInforef.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    Log.e("adada",snapshot.toString());
                    // Clearing first keeps keys from piling up if this callback runs again on the
                    // same list.
                    all_messages.clear();
                    // Only the keys of the UserChats children are kept. If that node is missing,
                    // nothing is added and the adapter gets an empty list.
                    for(DataSnapshot snapshot1:snapshot.child("UserChats").getChildren()){
                        all_messages.add(snapshot1.getKey());
                    }
                    chatAdapter=new ChatAdapter(all_messages,getActivity());
                    chatsRecycelrView.setAdapter(chatAdapter);
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        }
        return myView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatsRecycelrView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), chatsRecycelrView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes all_messages directly, so it assumes the adapter
                        // shows one row per key, in list order.
                        Log.e("ANDHOMNE",all_messages.get(position));
                        // Builds the path USER_INFORMATION/uid/UserChats/chatKey for the tapped
                        // chat.
                        final DatabaseReference user_ref = FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("UserChats").child( all_messages.get(position));
                        user_ref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                // The growing list counts the children seen so far. With three
                                // children its size runs 1, 2, 3, and only at 3 does the loop go
                                // on to the lookup below.
                                List<String> messageCountlist=new ArrayList<>();
                                for (DataSnapshot snapshot1:snapshot.getChildren()) {
                                    messageCountlist.add(snapshot1.getKey());
                                    // Only the last child, the one whose message the row shows,
                                    // is looked up and opened, so a tap starts one chat screen.
                                    if (messageCountlist.size() < snapshot.getChildrenCount()) continue;
                                    user_ref.child(snapshot1.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            // Each of these five children is expected to hold a
                                            // value, since every getValue() result is turned into
                                            // text at once.
                                            String senderId= snapshot.child("senderId").getValue().toString();
                                            String reciever_id=snapshot.child("recieverId").getValue().toString();
                                            String user_name=snapshot.child("name").getValue().toString();
                                            String post_key=snapshot.child("post_key").getValue().toString();
                                            String post_title=snapshot.child("post_title").getValue().toString();
                                            // Sorting the joined characters makes the key
                                            // independent of the order of the two ids. For
                                            // example, ids "ba" and "dc" with chat key "e" give
                                            // "abcde" whichever id comes first.
                                            String chat_schema=sortString(senderId + reciever_id + all_messages.get(position));

                                            Intent intent=new Intent(getActivity(),NewMessageActivity.class);
                                            intent.putExtra("chat_schema",chat_schema);
                                            // sender_id is always the signed-in user, whatever the
                                            // stored senderId holds.
                                            intent.putExtra("sender_id", FirebaseAuth.getInstance().getCurrentUser().getUid());
                                            // The stored senderId is the other user, handed on as
                                            // the chat's user_key.
                                            intent.putExtra("user_key",senderId);
                                            intent.putExtra("user_name",user_name);
                                            intent.putExtra("post_key",post_key);
                                            intent.putExtra("post_title",post_title);

                                            startActivity(intent);
                                            Log.e("Anshdjmne",chat_schema);

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                        }
                                    });
                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError error) {

                            }
                        });
                    }

                    // Long presses are ignored.
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Sorts by char value and keeps duplicates, so any inputs with the same characters give the
     * same result. For example, "cab" and "bca" both become "abc", and an empty string stays
     * empty.
     */
    public static String sortString( String inputString)
    {
        // Get all characters of input string
        char[] tempArray = inputString.toCharArray();

        // Sort temp array
        Arrays.sort(tempArray);

        // Return new sorted string
        return new String(tempArray);
    }
}
