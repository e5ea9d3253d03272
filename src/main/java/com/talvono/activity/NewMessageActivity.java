/*
 * Runs a one-to-one chat between the signed-in user and another user about one post, keyed by a
 * shared chat id. onCreate reads the other user's key, name, post key and title from the intent
 * and derives the chat id by sorting the characters of their concatenation. LoadPosts then binds a
 * FirebaseRecyclerAdapter to that chat's messages. Sending a message writes it to the chat,
 * overwrites the receiver's summary entry for this post, and, in parallel, looks up the receiver's
 * device token and the sender's name to send a push notification. LoadPosts must run in onCreate
 * before the lifecycle callbacks touch the adapter.
 */
package com.talvono.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.common.Constants;
import com.talvono.holder.ChatsHolder;
import com.talvono.models.Chat_Model;
import com.talvono.notification_utils.model.Data;
import com.talvono.notification_utils.model.FCMResponse;
import com.talvono.notification_utils.model.Sender;
import com.talvono.notification_utils.remote.IFCMservice;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.solovyev.android.views.llm.LinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMessageActivity extends AppCompatActivity {
    private FirebaseRecyclerAdapter<Chat_Model, ChatsHolder> firebaseRecyclerAdapter;

    RecyclerView newMessageRecyclerview;
    /**
     * user_name holds the other user's name from the intent, not the signed-in user's name.
     */
    String user_key, user_name, post_key, chat_schema, post_title;
    DatabaseReference user_info_ref = FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION);
    DatabaseReference chat_ref = FirebaseDatabase.getInstance().getReference(Constants.CHATS);
    DatabaseReference all_goingon_chat_ref = FirebaseDatabase.getInstance().getReference(Constants.ALL_GOINGONCHATS);

    EditText messageEdittext;
    FloatingActionButton sendButton;
    TextView clientNameTextview;
    IFCMservice mservice;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.blue));

        setContentView(R.layout.activity_new_message);
        if (getIntent() != null) {
            user_key = getIntent().getStringExtra("user_key");
            user_name = getIntent().getStringExtra("user_name");
            post_key = getIntent().getStringExtra("post_key");
            post_title = getIntent().getStringExtra("post_title");
            // Sorting makes the id independent of the order of the three parts, so both users
            // reach the same node; for example, "b2" + "a1" + "" and "a1" + "b2" + "" both sort to
            // "12ab". A signed-in user is required here.
            chat_schema = sortString(user_key + FirebaseAuth.getInstance().getCurrentUser().getUid() + post_key);
        }
        clientNameTextview = findViewById(R.id.newMessage_nameTextview);
       // user_name must be present in the intent, because getCapsSentences calls toLowerCase on
       // it.
       clientNameTextview.setText(getCapsSentences(user_name));
        sendButton = findViewById(R.id.newmessage_sendButton);
        messageEdittext = findViewById(R.id.newmessage_messageedittext);
        newMessageRecyclerview = findViewById(R.id.newmessage_recyclerView);
        mservice = Constants.getFCMservice();


        sendButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so input made only of whitespace sends nothing.
                String message = messageEdittext.getText().toString().trim();
                if (!message.isEmpty()) {

                    // This lookup runs asynchronously: the database writes below start at once and
                    // do not wait for, or depend on, the notification path.
                    FirebaseDatabase.getInstance().getReference(Constants.TOKENS_TBL).child(user_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            Log.e("asdsd", String.valueOf(snapshot.getKey()));
                            // A user with no stored token gets no push; the message is still stored.
                            if (!snapshot.hasChild("token")) return;
                            String userToken = snapshot.child("token").getValue().toString();
                            // Reads the sender's own profile so that the notification text names
                            // the sender rather than the receiver.
                            user_info_ref.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    // This local variable hides the field of the same name; the
                                    // field keeps the receiver's name.
                                    String user_name  = snapshot.child("name").getValue().toString();
                                    Data data = new Data("Business Grow", user_name+" sent you a message", "sdf");
                                    // The receiver's token makes the push go to the receiver's
                                    // device, and the enqueued Retrofit call reports back through
                                    // the callbacks below.
                                    Sender sender = new Sender(userToken, data);
                                    mservice.sendMessage(sender).enqueue(new Callback<FCMResponse>() {
                                        @Override
                                        public void onResponse(Call<FCMResponse> call, Response<FCMResponse> response) {
                                            // A non-success status comes with no body.
                                            int success = response.body() != null ? response.body().success : 0;
                                        }

                                        @Override
                                        public void onFailure(Call<FCMResponse> call, Throwable t) {

                                            // A failed push is only logged and never retried, and
                                            // the stored message is unaffected.
                                            Log.e("ERROR", String.valueOf(t.getMessage()));

                                        }
                                    });
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                    // The time is stored as a display string in the device's default locale and
                    // time zone, so it is shown as written but cannot be sorted by.
                    String time = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                    // set details to the chat
                    DatabaseReference db_ref = chat_ref.child(chat_schema);
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("senderId", FirebaseAuth.getInstance().getCurrentUser().getUid());
                    dataMap.put("recieverId", user_key);
                    dataMap.put("message", message);
                    dataMap.put("name", user_name);
                    dataMap.put("post_key", post_key);
                    dataMap.put("post_title", post_title);
                    dataMap.put("time", time);
                    // push() creates a fresh child key for each message, so messages never
                    // overwrite each other in the chat node.
                    db_ref.push().setValue(dataMap);

                    //set details to the receiver's user information

                    DatabaseReference db_ref_userInformation = FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION);
                    Map<String, Object> dataMap1 = new HashMap<>();
                    dataMap1.put("senderId", FirebaseAuth.getInstance().getCurrentUser().getUid());
                    dataMap1.put("recieverId", user_key);
                    dataMap1.put("post_key", post_key);
                    dataMap1.put("name", user_name);
                    dataMap1.put("last_message", message);
                    dataMap1.put("post_title", post_title);
                    dataMap1.put("time", time);
                    // setValue replaces the whole entry at receiver, UserChats, post key, sender
                    // uid, so the receiver keeps one summary per sender per post, holding only the
                    // latest message.
                    db_ref_userInformation.child(user_key).child("UserChats").child(post_key).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(dataMap1);
                    // The field is cleared right after the writes are issued; the Firebase client
                    // applies them locally before the server confirms.
                    messageEdittext.setText("");

                    newMessageRecyclerview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                              // getItemCount() - 1 is the last index, for example index 4 of 5
                              // rows. The one-second delay lets the adapter receive the pushed
                              // child before the list scrolls.
                              newMessageRecyclerview.scrollToPosition(newMessageRecyclerview.getAdapter().getItemCount() - 1);
                        }
                    }, 1000);


                }
            }

        });

        LoadPosts();

    }

    private void LoadPosts() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(NewMessageActivity.this, LinearLayout.VERTICAL, false);
        newMessageRecyclerview.setLayoutManager(layoutManager);
        newMessageRecyclerview.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        // Messages written by this activity carry no recent_sort field, and Firebase orders
        // children that lack the field by key. The list therefore follows push-key order, which is
        // creation order.
        Query query = chat_ref.child(chat_schema).orderByChild("recent_sort");
        // With the activity as lifecycle owner, the adapter also starts and stops listening with
        // the activity's lifecycle.
        FirebaseRecyclerOptions<Chat_Model> options = new FirebaseRecyclerOptions.Builder<Chat_Model>().setQuery(query, Chat_Model.class).setLifecycleOwner(this).build();
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Chat_Model, ChatsHolder>(options) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            protected void onBindViewHolder(@NonNull ChatsHolder holder, int position, @NonNull Chat_Model model) {
                // Each bind re-reads the message node under the row's push key. That node must
                // hold message, senderId and time, because toString is called on each value.
                FirebaseDatabase.getInstance().getReference(Constants.CHATS).child(chat_schema).child(getRef(position).getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Log.e("ANSHDHOMNE", snapshot.toString());

                        String message = snapshot.child("message").getValue().toString();
                        String senderID = snapshot.child("senderId").getValue().toString();
                        holder.messageTextview.setText(message);
                        String time = snapshot.child("time").getValue().toString();
                        holder.timeTextview.setText(time);
                        // The holder receives the sender id; how it places the row is decided in
                        // ChatsHolder.
                        holder.setSide(senderID);


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            }

            @NonNull
            @Override
            public ChatsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chats_layout_item, parent, false);
                return new ChatsHolder(view);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
        newMessageRecyclerview.setAdapter(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter exists here because LoadPosts ran in onCreate.
        firebaseRecyclerAdapter.startListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        firebaseRecyclerAdapter.startListening();


    }


    @Override
    public void onPause() {
        super.onPause();
        firebaseRecyclerAdapter.startListening();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Listening stops while the activity is not visible, so no rows update in the background.
        firebaseRecyclerAdapter.stopListening();
    }


    /**
     * Returns the characters of the input sorted by char value; for example, "dcab" becomes
     * "abcd". The result depends only on which characters occur and how often.
     */
    public static String sortString(String strWord) {
        char[] ch = strWord.toCharArray();
        Arrays.sort(ch);
        return new String(ch);

    }

    /**
     * Lowercases the input, splits it on single spaces and capitalises the first letter of each
     * non-empty word. For example, "big  RED box" splits into "big", "", "red", "box" and becomes
     * "Big Red Box".
     */
    private String getCapsSentences(String tagName){
        String[] splits = tagName.toLowerCase().split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            String word = splits[i];
            // A separator is written only before a non-empty word after the first part, so a run
            // of spaces between words collapses to one.
            if(i > 0 && word.length() > 0){
                sb.append(" ");
            }
            // empty parts come from repeated or leading spaces
            if (word.length() > 0) {
                String cap = word.substring(0,1).toUpperCase()+word.substring(1);
                sb.append(cap);
            }

        }
        return sb.toString();
    }



}
