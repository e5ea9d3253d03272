/*
 * Shows one ad, whose text fields, image URLs and related keys arrive as intent extras, and lets
 * the viewer message the poster or send an enquiry, or, if the viewer owns the ad, delete or edit
 * it. onCreate reads the extras, binds the views, shows either a single image view or a horizontal
 * snapping list depending on the image count, and fills the text fields. For signed-in viewers it
 * also bumps two view counters in Firebase, and it preloads admin FCM tokens so an enquiry can
 * push a notification to each admin. Button labels double as mode flags: the owner check renames
 * them "Delete" and "Edit", and both click handlers branch on the current label text.
 */
package com.talvono.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.common.Constants;
import com.talvono.login.LoginActivity;
import com.talvono.notification_utils.model.Data;
import com.talvono.notification_utils.model.FCMResponse;
import com.talvono.notification_utils.model.Sender;
import com.talvono.notification_utils.remote.IFCMservice;
import com.talvono.utils.RecyclerItemClickListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import umairayub.madialog.MaDialog;
import umairayub.madialog.MaDialogListener;

public class PostDetails_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Replaced in onCreate by the "images" extra, so the sender must supply that list; the
     * emptiness check further down calls isEmpty on whatever the extra returned.
     */
    List<String> images = new ArrayList<String>();
    /**
     * Admin FCM tokens, filled asynchronously by the ADMIN_TOKENS listener in onCreate and read
     * when an enquiry is sent; if the read has not finished yet, the loop over it sends nothing.
     */
    List<String> ids = new ArrayList<>();
    /**
     * Ad fields copied from intent extras; they are shown in the text views, forwarded to the edit
     * screen and used as labels in the analytics nodes.
     */
    String post_key, user_id, user_name, ad_title,ad_type,ad_category,ad_guarantee,ad_netprice,ad_desc,ad_gst,ad_packing,ad_quantity,ad_discount,ad_price,ad_address,ad_companyname,ad_productcode,ad_applicationuse,ad_productcolor,ad_productavailability;
    int ads_count;
    int count =0;
    TextView titleTextview,categoryTextview,addressTextview,priceTextviuew,quantityTextview,descriptionTextview,guaranteeTextview,gstTextview,postdetails_applicationUseTextview,postdetails_productColorTextview,packagingTextview,netPriceTextview,discounttextview,postdetails_companyNameTextview,postdetails_productCodeTextview,postdetails_productavailabilityTextview;
    Button messageButton,requestButton;
    IFCMservice mservice;
    /**
     * Assigned only when a user is signed in; the delete path that uses it is reachable only after
     * the signed-in check in the click handler.
     */
    DatabaseReference post_filer;
    /**
     * Root of "Want to buy" ads; deleting such an ad removes only its child under this node.
     */
    DatabaseReference req_ref = FirebaseDatabase.getInstance().getReference(Constants.ALL_REQUIREMENTS);
    DatabaseReference post_ref = FirebaseDatabase.getInstance().getReference(Constants.ALL_POSTS);
    /**
     * Each enquiry is pushed here as a new child holding the enquirer's uid and the ad key.
     */
    DatabaseReference user_request_ref = FirebaseDatabase.getInstance().getReference(Constants.USER_REQUEST);
    private InfiniteScrollAdapter infiniteAdapter;
    List<String> all_images_url = new ArrayList<>();
    /**
     * Filled from the "ad_keys" extra and copied into the "keys" list handed to ImagePagerActivity
     * alongside the image URLs.
     */
    List<String> all_postKeys_url = new ArrayList<>();
    /**
     * Created only when there is more than one image; otherwise it stays null and the hidden
     * RecyclerView is given a null adapter.
     */
    ImagesAdapter imagesAdapter;
    /**
     * Used instead of the list when there is exactly one image.
     */
    SimpleDraweeView postDetails_singleimage_ImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so
        // the flag is added first.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.blue));
        setContentView(R.layout.activity_post_details_);
        if (getIntent() != null) {
            images = getIntent().getStringArrayListExtra("images");
            ad_title = getIntent().getStringExtra("ad_title");
            ad_address = getIntent().getStringExtra("ad_address");
            ad_desc = getIntent().getStringExtra("ad_desc");
            ad_category = getIntent().getStringExtra("ad_category");
            ad_price = getIntent().getStringExtra("ad_price");
            ad_quantity = getIntent().getStringExtra("ad_quantity");
            user_id = getIntent().getStringExtra("user_id");
            user_name = getIntent().getStringExtra("user_name");
            post_key = getIntent().getStringExtra("post_key");
            ad_gst = getIntent().getStringExtra("ad_gst");
            ad_packing = getIntent().getStringExtra("ad_packing");
            all_postKeys_url = getIntent().getStringArrayListExtra("ad_keys");
            ad_discount = getIntent().getStringExtra("ad_discount");
            // Read under the key "ad_nettprice", so the sending screen must use that exact
            // spelling.
            ad_netprice = getIntent().getStringExtra("ad_nettprice");
            ad_guarantee = getIntent().getStringExtra("ad_guarantee");
            ad_type =  getIntent().getStringExtra("ad_type");
            ad_companyname =  getIntent().getStringExtra("ad_companyname");
            ad_productcode =  getIntent().getStringExtra("ad_productcode");
            ad_applicationuse =  getIntent().getStringExtra("ad_applicationuse");
            ad_productcolor =  getIntent().getStringExtra("ad_productcolor");
            ad_productavailability =  getIntent().getStringExtra("ad_productavailability");
        }


        recyclerView = findViewById(R.id.postDetails_images_discreterecyclerView);
        titleTextview = findViewById(R.id.postDetails_titleTextview);
        categoryTextview = findViewById(R.id.postdetails_categoryTextview);
        addressTextview = findViewById(R.id.postdetails_addressTextview);
        priceTextviuew = findViewById(R.id.postdetails_priceTextview);
        quantityTextview = findViewById(R.id.postdetails_quantityTextview);
        descriptionTextview = findViewById(R.id.postdetails_descriptionTextview);
        guaranteeTextview = findViewById(R.id.postdetails_guaranteeTextview);
        gstTextview = findViewById(R.id.postdetails_gstTextview);
        packagingTextview = findViewById(R.id.postdetails_packagingTextview);
        netPriceTextview = findViewById(R.id.postdetails_netPriceTextview);
        discounttextview = findViewById(R.id.postdetails_discountTextview);
        messageButton = findViewById(R.id.postDetails_messageButton);
        requestButton = findViewById(R.id.postDetails_requestButton);
        postdetails_companyNameTextview = findViewById(R.id.postdetails_companyNameTextview);
        postdetails_productCodeTextview = findViewById(R.id.postdetails_productCodeTextview);
        postdetails_applicationUseTextview = findViewById(R.id.postdetails_applicationUseTextview);
        postdetails_productColorTextview = findViewById(R.id.postdetails_productColorTextview);
        postdetails_productavailabilityTextview = findViewById(R.id.postdetails_productavailabilityTextview);

        postDetails_singleimage_ImageView = findViewById(R.id.postDetails_singleimage_ImageView);
        // Views are counted only for signed-in users, because both counters are keyed by the
        // viewer and labelled with their stored name.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Record a view of this post in the monthly user analytics and the per-post analytics
            FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The viewer's display name from their USER_INFORMATION node, written into
                    // both counter nodes below.
                    final String name = dataSnapshot.child("name").getValue().toString();
                    Calendar now = Calendar.getInstance();
                    String[] months = {"January",
                            "February", "March", "April", "May", "June", "July",
                            "August", "September", "October", "November",
                            "December"};
                    // Calendar.MONTH is zero-based, so it indexes the array directly; index 2
                    // gives "March".
                    String monthString = months[now.get(Calendar.MONTH)];
                    System.out.println("Month name:" + monthString);

                    int year = now.get(Calendar.YEAR);
                    int day = now.get(Calendar.DAY_OF_MONTH);

                    // Monthly bucket key, such as "March | " followed by the four-digit year, so
                    // counts reset each calendar month.
                    final String date_String = monthString+" | "+year;
                    // One node per ad per month, so this counter totals views of the ad by all
                    // viewers in that month.
                    final DatabaseReference user_post_count = FirebaseDatabase.getInstance().getReference(Constants.USERS_ANALYTICS).child(date_String).child(post_key);

                    user_post_count.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A node with no count yet is treated as zero, so the first view
                            // stores "1".
                            String countText = "0";
                            if (dataSnapshot.hasChild("count")){
                                countText = dataSnapshot.child("count").getValue().toString();
                            }
                            // Counts are kept as strings, so they are parsed, incremented and
                            // written back as text; a stored "4" becomes "5".
                            long newCount = Long.parseLong(countText) + 1;
                            user_post_count.child("count").setValue(String.valueOf(newCount));
                            // The title, viewer name, category and type are rewritten on every
                            // view, so the node always holds the latest values next to the count.
                            user_post_count.child("post_name").setValue(ad_title);
                            user_post_count.child("user_name").setValue(name);
                            user_post_count.child("ad_category").setValue(ad_category);
                            user_post_count.child("ad_type").setValue(ad_type);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });


                    // Lifetime counter per ad and per viewer uid, with no month in the path,
                    // unlike the monthly node above.
                    final DatabaseReference post_count = FirebaseDatabase.getInstance().getReference(Constants.POSTS_ANALYTICS).child(post_key).child(FirebaseAuth.getInstance().getCurrentUser().getUid());

                    post_count.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String countText = "0";
                            if (dataSnapshot.hasChild("count")){
                                countText = dataSnapshot.child("count").getValue().toString();
                            }
                            // Same string-count increment as the monthly node: no "count" child
                            // starts from "0", and "0" is stored as "1".
                            long newCount = Long.parseLong(countText) + 1;
                            post_count.child("count").setValue(String.valueOf(newCount));
                            post_count.child("user_name").setValue(name);
                            post_count.child("ad_type").setValue(ad_type);
                            post_count.child("post_name").setValue(ad_title);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });



                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        // With no images neither image view is filled, and the empty list still gets the layout
        // manager below.
        if (!images.isEmpty()){

            // The list is known not to be empty here, so this branch means exactly one image and
            // index 0 is valid.
            if (images.size()<=1){
                ProgressBarDrawable secondProgressBarDrawable = new ProgressBarDrawable();
                secondProgressBarDrawable.setColor(getResources().getColor(R.color.colorAccent));
                secondProgressBarDrawable.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                secondProgressBarDrawable.setRadius(1);

                String url = images.get(0);
                Uri uri = Uri.parse(url);
                postDetails_singleimage_ImageView.setImageURI(uri);
                // Hiding the list leaves the single SimpleDraweeView as the only image shown.
                recyclerView.setVisibility(View.GONE);
                postDetails_singleimage_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fresh ArrayLists are built because Bundle.putStringArrayList takes an
                        // ArrayList, while the fields are declared as List.
                        ArrayList<String> allImagesList = new ArrayList<String>();
                        ArrayList<String> allKeysList = new ArrayList<String>();
                        for (String url:images) {
                            allImagesList.add(url);
                        }
                        for (String url:all_postKeys_url) {
                            allKeysList.add(url);
                        }

                        Intent intent = new Intent(PostDetails_Activity.this,ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("images", allImagesList);
                        bundle.putStringArrayList("keys", allKeysList);
                        // A single image always opens the pager at position 0.
                        bundle.putInt("position", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }else {
                recyclerView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the single-image view keeps its space in the
                // layout while the list is shown.
                postDetails_singleimage_ImageView.setVisibility(View.INVISIBLE);
                imagesAdapter = new ImagesAdapter(PostDetails_Activity.this,images);
            }

        }



        if(FirebaseAuth.getInstance().getCurrentUser() != null) {
            // When the viewer owns the ad, the two buttons switch to owner actions; the click
            // handlers check these exact strings, so changing a label here means changing the
            // comparisons too.
            if(user_id.equals(FirebaseAuth.getInstance().getCurrentUser().getUid())){
                messageButton.setText("Delete");
                requestButton.setText("Edit");
            }
            // Per-user POSTS_FILTER node, used only to remove this ad's entry when the owner
            // deletes it.
            post_filer = FirebaseDatabase.getInstance().getReference(Constants.POSTS_FILTER).child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        }



        // Horizontal list; the snap helper below centres one image after each scroll or fling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(PostDetails_Activity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imagesAdapter);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setOnFlingListener(snapHelper);

        // Title shown with each word capitalised; see getCapsSentences.
        String ad_title_sentenceCase = getCapsSentences(ad_title);
        titleTextview.setText(ad_title_sentenceCase);


        // One-time read of every admin token node; each child must have a "token" child, which is
        // appended to ids for the enquiry notifications.
        FirebaseDatabase.getInstance().getReference(Constants.ADMIN_TOKENS).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                    ids.add(postSnapShot.child("token").getValue().toString());
                    Log.e("ANIDBIS", ids.toString());
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

        });

        // Retrofit service used to send an FCM message for each admin token when an enquiry is
        // made.
        mservice = Constants.getFCMservice();

        addressTextview.setText(ad_address);
        categoryTextview.setText(ad_category);
        priceTextviuew.setText(ad_price);
        quantityTextview.setText(ad_quantity);
        descriptionTextview.setText(ad_desc);
        guaranteeTextview.setText(ad_guarantee);
        // Discount is stored as a bare number, so "10" shows as "10%".
        discounttextview.setText(ad_discount+"%");
        gstTextview.setText(ad_gst);
        // Net price gets a "/-" suffix, so "500" shows as "500 /-".
        netPriceTextview.setText(ad_netprice+" /-");
        packagingTextview.setText(ad_packing);
        postdetails_companyNameTextview.setText(ad_companyname);
        postdetails_productCodeTextview.setText(ad_productcode);
        postdetails_applicationUseTextview.setText(ad_applicationuse);
        postdetails_productColorTextview.setText(ad_productcolor);
        postdetails_productavailabilityTextview.setText(ad_productavailability);



        // Tapping an image in the list opens the pager at that image's adapter position, with the
        // same image and key lists as the single-image path.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<String> allImagesList = new ArrayList<String>();
                ArrayList<String> allKeysList = new ArrayList<String>();
                for (String url:images) {
                    allImagesList.add(url);
                }
                for (String url:all_postKeys_url) {
                    allKeysList.add(url);
                }

                Intent intent = new Intent(PostDetails_Activity.this,ImagePagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("images", allImagesList);
                bundle.putStringArrayList("keys", allKeysList);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Three modes: sign in when signed out, delete when the label is "Delete", and otherwise
        // open a conversation with the poster.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FirebaseAuth.getInstance().getCurrentUser() == null) {

                    Intent login_intent = new Intent(PostDetails_Activity.this, LoginActivity.class);
                    startActivity(login_intent);
                    // Finishing means that returning from login does not land back on this screen.
                    finish();

                }else if(messageButton.getText().equals("Delete")){
                    // Buy requests are stored only under ALL_REQUIREMENTS, so removing that child
                    // is the whole delete.
                    if(ad_type.equals("Want to buy")){
                        req_ref.child(post_key).removeValue();
                        onBackPressed();
                    }
                    else if (ad_type.equals("Want to sell")){
                        // Sell ads also have a copy under a category node; only the two categories
                        // named here have such a node removed, and the general post and filter
                        // entries are removed below for all sell ads.
                        if(ad_category.equals("Electrical Dealers")){
                            FirebaseDatabase.getInstance().getReference(Constants.ELECTRICAL_DEALER_POST).child(post_key).removeValue();

                        }
                        else if(ad_category.equals("Hardware Dealers")){
                            FirebaseDatabase.getInstance().getReference(Constants.HARDWARE_DEALER_POST).child(post_key).removeValue();

                        }

                        post_ref.child(post_key).removeValue();
                        post_filer.child(post_key).removeValue();
                        // Leaves the screen once the removals are issued; removeValue runs
                        // asynchronously and its result is not awaited.
                        onBackPressed();
                    }
                }
                else{
                    // Passes the poster's id, ad key, poster name and title so the message screen
                    // can address the conversation.
                    Intent i= new Intent(PostDetails_Activity.this,NewMessageActivity.class);
                    i.putExtra("user_key",user_id);
                    i.putExtra("post_key",post_key);
                    i.putExtra("user_name",user_name);
                    i.putExtra("post_title",ad_title);
                    startActivity(i);

                   overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);

                }

            }
        });



        // Three modes: sign in when signed out, edit when the label is "Edit", and otherwise send
        // an enquiry to the admins.
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FirebaseAuth.getInstance().getCurrentUser() == null) {
                    Intent login_intent = new Intent(PostDetails_Activity.this, LoginActivity.class);
                    startActivity(login_intent);
                    finish();

                }else if(requestButton.getText().equals("Edit")){

                    Intent intent = new Intent(PostDetails_Activity.this,Edit_PostActivity.class);
                    Bundle bundle = new Bundle();
                    // images holds the list returned by getStringArrayListExtra, which is an
                    // ArrayList, so this cast matches the list passed in from the previous screen.
                    bundle.putStringArrayList("images", (ArrayList<String>) images);
                    bundle.putString("post_key", post_key);
                    bundle.putString("ad_title", ad_title);
                    bundle.putString("ad_desc", ad_desc);
                    bundle.putString("ad_address", ad_address);
                    bundle.putString("ad_price", ad_price);
                    bundle.putString("ad_quantity", ad_quantity);
                    bundle.putString("ad_category", ad_category);
                    bundle.putString("user_id", user_id);
                    bundle.putString("user_name", user_name);
                    bundle.putString("ad_type", ad_type);
                    bundle.putString("ad_discount", ad_discount);
                    bundle.putString("ad_guarantee", ad_guarantee);
                    bundle.putString("ad_netprice", ad_netprice);
                    bundle.putString("ad_gst", ad_gst);
                    bundle.putString("ad_packing", ad_packing);
                    bundle.putString("ad_companyname", ad_companyname);
                    bundle.putString("ad_productcode", ad_productcode);
                    bundle.putString("ad_applicationuse", ad_applicationuse);
                    bundle.putString("ad_productcolor", ad_productcolor);
                    bundle.putString("ad_productavailability", ad_productavailability);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);

                }else{
                    // push() creates a unique child key, so repeated enquiries by the same user
                    // are stored as separate entries.
                    DatabaseReference current_ref = user_request_ref.push();
                    current_ref.child("uid").setValue(FirebaseAuth.getInstance().getCurrentUser().getUid());
                    current_ref.child("enquiry_ad_key").setValue(post_key);

                    // Confirmation dialog whose OK listener does nothing beyond closing it.
                    MaDialog.Builder enquiryDialog = new MaDialog.Builder(PostDetails_Activity.this)
                            .setTitle("Thanks for the enquiry")
                            .setMessage("Our Team will connect with you shortly")
                            .setPositiveButtonText("ok");
                    enquiryDialog.setButtonOrientation(0)
                            .setPositiveButtonListener(new MaDialogListener() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .build();

                    // Notify every admin device about the new enquiry
                    for (int i = 0; i < ids.size(); i++) {
                        // Every admin receives the same fixed title and body text.
                        Data data = new Data("Admin Request", "A new user rewquest", "sdf");
                        Sender content = new Sender(ids.get(i), data);
                        // Each send is asynchronous; the callbacks only log the outcome, and the
                        // user sees the dialog regardless.
                        mservice.sendMessage(content)
                                .enqueue(new Callback<FCMResponse>() {
                                    @Override
                                    public void onResponse(Call<FCMResponse> call, Response<FCMResponse> response) {
                                        // A response counts as delivered only when it has a body
                                        // whose success field equals 1; an empty body or any other
                                        // value is logged as a failure.
                                        if (response.body() != null && response.body().success == 1) {
                                            Log.e("ASNhdhomne", "Done");
                                        } else {
                                            Log.e("ASNhdhomne", "Failed");
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<FCMResponse> call, Throwable t) {
                                        Log.e("ERROR", String.valueOf(t.getMessage()));
                                    }
                                });

                    }
                }
            }
        });

    }

    /**
     * Lowercases the text and then uppercases the first letter of each space-separated word,
     * joining words with single spaces. Splitting on one space leaves empty strings between
     * repeated spaces; these are skipped and get no separator, so "hello  WORLD" becomes "Hello
     * World".
     */
    private String getCapsSentences(String text) {
        String[] words = text.toLowerCase().split(" ");
        StringBuilder sb = new StringBuilder();
        for (int counter = 0; counter < words.length; counter++) {
            String word = words[counter];
            // A separator is added before each non-empty word after the first array entry, which
            // keeps runs of spaces from being copied into the result.
            if (counter > 0 && word.length() > 0) {
                sb.append(" ");
            }
            if (word.length() > 0) {
                // substring(1) on a one-letter word returns "", so "a" becomes "A".
                String cap = word.substring(0, 1).toUpperCase()
                        + word.substring(1);

                sb.append(cap);
            }
        }
        return sb.toString();
    }


    @Override
    public void onBackPressed() {
        // Also called by the delete path to leave the screen after the removals are issued.
        super.onBackPressed();
        finish();
    }
}
