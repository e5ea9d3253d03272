/*
 * Shows the posts under the requirements node of the Firebase Realtime Database as a two-column
 * grid ordered by each post's timestamp child. A text view appears when the node is empty, and a
 * search icon opens SearchActivity. onCreate binds the views and the database reference, then
 * calls LoadPosts, which builds the FirebaseUI adapter; onStart and onStop later start and stop
 * that adapter's listening, so they rely on onCreate having built it. Each card is filled by extra
 * reads of the post and of its author's user node. A tap sends the bound model's fields to
 * PostDetails_Activity in a Bundle.
 */
package com.talvono.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.common.Constants;
import com.talvono.holder.LatestAdsHolder;
import com.talvono.models.AllPostModel;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class RequirementActivity extends AppCompatActivity {
    DatabaseReference req_ref;
    TextView requirement_texttview;
    ImageView requirement_searchImageView;
    RecyclerView requirementRecyclerview;
    /**
     * Built once in LoadPosts and null until then; the lifecycle overrides below dereference it.
     */
    private FirebaseRecyclerAdapter<AllPostModel, LatestAdsHolder> firebaseRecyclerAdapter;
    List<String> all_images=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources()
                .getColor(R.color.blue));
        setContentView(R.layout.activity_requirement);

        requirementRecyclerview=findViewById(R.id.requirement_recyclerView);
        requirement_texttview=findViewById(R.id.requirement_texttview);
        requirement_searchImageView=findViewById(R.id.requirement_searchImageView);


        // keepSynced(true) keeps this node cached and synced on the device even while no listener
        // is attached.
        req_ref= FirebaseDatabase.getInstance().getReference(Constants.ALL_REQUIREMENTS);
        req_ref.keepSynced(true);
        LoadPosts();
        // Hidden first; the single read started in LoadPosts delivers its result later through a
        // callback and shows the text only when the node has no data.
        requirement_texttview.setVisibility(View.GONE);

        requirement_searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RequirementActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });


    }
    private void LoadPosts() {

        // A one-time read of the whole node, used only to choose between the empty message and the
        // grid; it does not follow later changes, so posts added or removed afterwards leave the
        // message as it was.
        req_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    requirement_texttview.setVisibility(View.VISIBLE);
                } else {
                    requirement_texttview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        requirementRecyclerview.setLayoutManager(gridLayoutManager);

        // orderByChild sorts the children by their timestamp value in ascending order, so the
        // smallest timestamp is bound at position 0.
        Query orderedbyquery = req_ref.orderByChild("timestamp");

        // setLifecycleOwner(this) lets FirebaseUI start and stop the adapter with the activity's
        // lifecycle, alongside the explicit calls in onStart and onStop.
        FirebaseRecyclerOptions<AllPostModel> options = new FirebaseRecyclerOptions.Builder<AllPostModel>()
                .setQuery(orderedbyquery, AllPostModel.class)
                .setLifecycleOwner(this)
                .build();

        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<AllPostModel, LatestAdsHolder>(options) {

            View view;

            @Override
            protected void onBindViewHolder(@NonNull final LatestAdsHolder holder, int i, @NonNull final AllPostModel model) {
                // The post's key, taken from the adapter's snapshot at position i; it is also the
                // tag that the async callbacks compare against to detect a card that has been
                // rebound.
                final String post_key = getRef(i).getKey();
                // Filled by the async read below in the order of the images children and handed to
                // the detail screen as ad_keys; a tap before that read finishes sends only the
                // keys gathered so far, possibly none.
                final List<String> all_images_keys = new ArrayList<>();
                holder.itemView.setTag(post_key);

                // Reads the post node again to fill the card. ad_title, ad_price and user_id are
                // turned into strings with toString, so each must be present on the post. A card
                // rebound to another post meanwhile, or a post deleted meanwhile, is left alone.
                FirebaseDatabase.getInstance().getReference(Constants.ALL_REQUIREMENTS).child(getRef(i).getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (!post_key.equals(holder.itemView.getTag()) || dataSnapshot.getValue() == null) return;

                        String ad_title = dataSnapshot.child("ad_title").getValue().toString();
                        String ad_price = dataSnapshot.child("ad_price").getValue().toString();
                        final String user_id = dataSnapshot.child("user_id").getValue().toString();
                        holder.nameTextview.setText(ad_title);
                        holder.priceTextview.setText(ad_price);


                      // A second read, of the author's user node, whose only use is to set the
                      // status badge.
                      FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (!post_key.equals(holder.itemView.getTag())) return;
                                // String.valueOf turns a missing status into "null", so only an
                                // exact "premium" shows the badge; for example, "ok" and an absent
                                // status both give an empty badge.
                                if (String.valueOf(dataSnapshot.child("status").getValue()).equals("premium")){
                                    holder.status_textview.setText("Premium");
                                }else {
                                    // Clearing is needed because a recycled card may still carry
                                    // Premium from the post it showed before.
                                    holder.status_textview.setText("");
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                        // Starts empty, so a post with no images children passes an empty string
                        // to setImage; otherwise the loop leaves the last child's value here.
                        String images = "";
                        for (DataSnapshot ds : dataSnapshot.child("images").getChildren()) {
                            images = ds.getValue().toString();
                            all_images.add(images);
                            Log.e("uigiugu",all_images.toString());
                        }

                        // the last image of the post is shown on the card
                        holder.setImage(images,RequirementActivity.this);

                        // This second pass over the same children gathers their keys in the same
                        // order, so position n of ad_keys names the nth image child.
                        for (DataSnapshot ds : dataSnapshot.child("images").getChildren()) {
                            String key = ds.getKey();
                            all_images_keys.add(key);

                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });


                // The listener reads the final model captured for this bind, so the Bundle holds
                // the fields from the adapter's snapshot rather than the ones the read above
                // fetched.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(RequirementActivity.this, PostDetails_Activity.class);
                        Bundle bundle = new Bundle();
                        // The casts need getImages to return an ArrayList at runtime;
                        // all_images_keys always is one.
                        bundle.putStringArrayList("images", (ArrayList<String>) model.getImages());
                        bundle.putStringArrayList("ad_keys", (ArrayList<String>) all_images_keys);
                        bundle.putString("post_key",post_key);
                        bundle.putString("ad_title", model.getAd_title());
                        bundle.putString("ad_desc", model.getAd_desc());
                        bundle.putString("ad_address", model.getAd_auto_address());
                        bundle.putString("ad_price", model.getAd_price());
                        bundle.putString("ad_quantity", model.getAd_quantity());
                        bundle.putString("ad_category", model.getAd_category());
                        bundle.putString("ad_gst", model.getAd_gst());
                        bundle.putString("ad_packing", model.getAd_packaging());
                        bundle.putString("ad_discount", model.getAd_discount());
                        bundle.putString("ad_nettprice", model.getAd_netprice());
                        bundle.putString("ad_guarantee", model.getAd_gurantee());
                        bundle.putString("ad_type", model.getAd_type());
                        bundle.putString("user_id", model.getUser_id());
                        bundle.putString("user_name", model.getUser_name());
                        bundle.putString("ad_companyname", model.getAd_productcompanyname());
                        bundle.putString("ad_productcode", model.getAd_productcode());
                        bundle.putString("ad_applicationuse", model.getAd_applicationuse());
                        bundle.putString("ad_productcolor", model.getAd_productcolor());
                        bundle.putString("ad_productavailability", model.getAd_productavailability());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Replaces the default transition with the fade animations for this
                        // switch.
                        overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);

                    }
                });

            }

            @Override
            public LatestAdsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // Inflated with the parent for layout params but not attached, since RecyclerView
                // attaches the view itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_ads_layout_item, parent, false);


                return new LatestAdsHolder(view);
            }
        };
        requirementRecyclerview.setAdapter(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaches the query listener so the adapter receives the ordered children; onStop
        // detaches it.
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
        // Detaches the query listener; no updates reach the grid until the activity starts again.
        firebaseRecyclerAdapter.stopListening();
    }
}
