/*
 * Tests the chat between a buyer and a seller about one post. A message is written to a shared
 * chat node and to the seller's chat list, shown in the chat screens, and pushed through a local
 * FcmServer whose address the app reads from the fcm.url system property. setUp signs in the
 * seller and stores their profile, token and post, then signs in the buyer and stores theirs, so
 * every test begins as the buyer. The helpers open a chat the way a user reaches it, from the
 * post's message button or from the seller's Chats tab.
 */
package com.talvono.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.talvono.HomeActivity;
import com.talvono.Host;
import com.talvono.Posts;
import com.talvono.R;
import com.talvono.notification_utils.service.MyFirebaseMessagingSevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import fcm.FcmServer;

@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {
    private FcmServer fcm;
    private String buyer, seller;
    private Map<String, Object> post;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.startProviders();
        // The server starts before its URL is published, and tearDown stops it and clears the
        // property, so a later test does not reach a stopped server through a stale value.
        fcm = new FcmServer();
        System.setProperty("fcm.url", fcm.url());
        // Each user signs in on a device whose messaging service stores its token.
        seller = Host.signIn("+919800000040");
        Posts.user(seller, "Ravi Kumar", "ok");
        Robolectric.buildService(MyFirebaseMessagingSevice.class).get().onNewToken("sellerToken");
        // The post carries one picture, a file URI from Host.picture, which the seller's chat row
        // later shows as a bitmap.
        post = Posts.post(seller, "Want to sell", "Electrical Dealers", "Copper wire", "1,200",
                Host.picture("wire.png").toURI().toString());
        buyer = Host.signIn("+919800000041");
        Posts.user(buyer, "Asha Rao", "ok");
        Robolectric.buildService(MyFirebaseMessagingSevice.class).get().onNewToken("buyerToken");
        // Lets the writes made during setUp settle before any test starts acting as the buyer.
        Host.idle();
    }

    @After
    public void tearDown() {
        fcm.stop();
        System.clearProperty("fcm.url");
    }

    /**
     * Sorts all characters of the joined parts, so both sides build the same key whatever order
     * they pass the ids in; for example "ba" and "c" give "abc", as do "c" and "ab".
     */
    private static String chatKey(String... parts) {
        char[] chars = String.join("", parts).toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /**
     * Idles after the click so the send's writes and list updates are done before the caller
     * asserts.
     */
    private static void send(NewMessageActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.newmessage_messageedittext)).setText(message);
        chat.findViewById(R.id.newmessage_sendButton).performClick();
        Host.idle();
    }

    /** The chat as the buyer opens it with the message button of the seller's post. */
    private NewMessageActivity openFromPost() {
        PostDetails_Activity details = Robolectric.buildActivity(PostDetails_Activity.class, Posts.details(post)).setup().get();
        Host.idle();
        details.findViewById(R.id.postDetails_messageButton).performClick();
        // The chat is built from the intent the details screen started, so it receives exactly the
        // extras that screen puts in.
        NewMessageActivity chat = Robolectric.buildActivity(NewMessageActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        Host.idle();
        return chat;
    }

    /** The Chats tab of the seller, signed in on this device. */
    private static HomeActivity sellersChats() {
        // Signing out and in again as the seller switches this device to the seller's side, so the
        // Chats tab shows what the buyer's messages created for them.
        FirebaseAuth.getInstance().signOut();
        Host.signIn("+919800000040");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottomNavigation)).setSelectedItemId(R.id.nav_chats);
        Host.idle();
        return home;
    }

    @Test
    public void aMessageIsStoredForBothSidesListedAndPushedToTheOtherUser() throws Exception {
        NewMessageActivity chat = openFromPost();
        // A message of only spaces must store nothing, so USER_CHATS stays absent.
        send(chat, "   ");
        assertFalse(Host.read("USER_CHATS").exists());

        send(chat, "Is it in stock?");
        // Rebuilds the key the chat is stored under from seller, buyer and post key.
        String key = chatKey(seller, buyer, (String) post.get("key"));
        DataSnapshot stored = Host.read("USER_CHATS/" + key).getChildren().iterator().next();
        assertEquals("Is it in stock?", stored.child("message").getValue());
        assertEquals(buyer, stored.child("senderId").getValue());
        // The seller's list entry sits under their UserChats, keyed by post and then by buyer, and
        // holds the last message, the post title and the seller's name.
        DataSnapshot entry = Host.read("User_Information/" + seller + "/UserChats/" + post.get("key") + "/" + buyer);
        assertEquals("Is it in stock?", entry.child("last_message").getValue());
        assertEquals("Copper wire", entry.child("post_title").getValue());
        assertEquals("Ravi Kumar", entry.child("name").getValue());
        assertEquals("", ((EditText) chat.findViewById(R.id.newmessage_messageedittext)).getText().toString());

        RecyclerView messages = chat.findViewById(R.id.newmessage_recyclerView);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("Is it in stock?", text(messages, 0, R.id.chats_messageTextview));
        // The time shown in the row must be the time stored with the message.
        assertEquals(stored.child("time").getValue(), text(messages, 0, R.id.chats_timeTextview));

        // The push leaves after the write, so the test waits for it and then checks that it went
        // to the seller's token with the buyer's name in the body.
        Host.await(() -> !fcm.messages().isEmpty());
        assertEquals(1, fcm.messages().size());
        assertEquals("sellerToken", fcm.messages().get(0).get("to"));
        assertEquals("Asha Rao sent you a message", ((Map<?, ?>) fcm.messages().get(0).get("data")).get("body"));
    }

    @Test
    public void theOtherUserFindsTheChatInChatsAndRepliesInTheSameChat() throws Exception {
        send(openFromPost(), "Is it in stock?");
        HomeActivity home = sellersChats();
        RecyclerView chats = home.findViewById(R.id.chats_recyclerView);
        assertEquals(1, chats.getAdapter().getItemCount());
        assertEquals("Copper wire", text(chats, 0, R.id.userchatlayout_nameTextview));
        assertEquals("Is it in stock?", text(chats, 0, R.id.userchatlayout_recentMessagetextview));
        // The row's picture is the post's image, which arrives later as a BitmapDrawable.
        ImageView picture = chats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.userchatlayout_imageView);
        Host.await(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);

        // Tapping the row must open the chat with the buyer as the other user.
        Host.tapRow(chats, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(buyer, open.getStringExtra("user_key"));
        NewMessageActivity chat = Robolectric.buildActivity(NewMessageActivity.class, open).setup().get();
        Host.idle();
        send(chat, "Yes, 500 m");

        String key = chatKey(seller, buyer, (String) post.get("key"));
        // The reply lands in the same chat node as the first message because both sides derive the
        // same key.
        assertEquals(2, Host.count(Host.read("USER_CHATS/" + key)));
        RecyclerView messages = chat.findViewById(R.id.newmessage_recyclerView);
        assertEquals(2, messages.getAdapter().getItemCount());
        // The buyer's message sits at the start and the seller's own reply at the end, as read by
        // side.
        assertEquals(Gravity.START, side(messages, 0));
        assertEquals(Gravity.END, side(messages, 1));
        // The reply is the second push, and it goes to the buyer's token.
        Host.await(() -> fcm.messages().size() == 2);
        assertEquals("buyerToken", fcm.messages().get(1).get("to"));
    }

    @Test
    public void aMessageIsStoredWhenTheOtherUserHasNoToken() throws Exception {
        // With the seller's token removed, the message must still be stored and the server must
        // receive nothing.
        FirebaseDatabase.getInstance().getReference("Tokens").child(seller).removeValue();
        send(openFromPost(), "Is it in stock?");
        DataSnapshot entry = Host.read("User_Information/" + seller + "/UserChats/" + post.get("key") + "/" + buyer);
        assertEquals("Is it in stock?", entry.child("last_message").getValue());
        assertTrue(fcm.messages().isEmpty());
    }

    @Test
    public void twoBuyersOfOnePostAreOneRowThatOpensOneChatAndAChatWithoutMessagesIsListed() throws Exception {
        send(openFromPost(), "Is it in stock?");
        // A second buyer messages about the same post, so the seller's UserChats holds two buyers
        // under one post key.
        String otherBuyer = Host.signIn("+919800000042");
        Posts.user(otherBuyer, "Mohan Lal", "ok");
        send(openFromPost(), "Still available?");
        Map<String, Object> panel = Posts.post(seller, "Want to sell", "Electrical Dealers", "LED panel", "450");
        // An entry with a title but no last_message, for a second post, stands for a chat that has
        // no messages yet.
        Map<String, Object> noMessages = new HashMap<>();
        noMessages.put("senderId", buyer);
        noMessages.put("post_title", "LED panel");
        FirebaseDatabase.getInstance().getReference("User_Information/" + seller + "/UserChats/" + panel.get("key") + "/" + buyer).setValue(noMessages);
        HomeActivity home = sellersChats();
        RecyclerView chats = home.findViewById(R.id.chats_recyclerView);
        // The two buyers of the wire post make one row and the panel chat a second, giving two.
        assertEquals(2, chats.getAdapter().getItemCount());
        assertEquals("LED panel", text(chats, 1, R.id.userchatlayout_nameTextview));
        // With no last message stored, the row shows empty text.
        assertEquals("", text(chats, 1, R.id.userchatlayout_recentMessagetextview));

        // Which buyer the shared row belongs to is not fixed, so the expected user_key follows the
        // message the row shows.
        String shown = text(chats, 0, R.id.userchatlayout_recentMessagetextview);
        Host.tapRow(chats, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(shown.equals("Is it in stock?") ? buyer : otherBuyer, open.getStringExtra("user_key"));
        // The tap must start only one activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static int side(RecyclerView list, int position) {
        // Masks out vertical bits so the row's gravity compares directly with START or END.
        return ((LinearLayout) list.findViewHolderForAdapterPosition(position).itemView).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // pass only positions on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
