/*
 * Lists the signed-in user's own posts, read live from the POSTS_FILTER node under that user's uid
 * and ordered by timestamp. onViewCreated builds the reference only when a user is signed in, then
 * calls LoadPosts, which sets up the layout manager and the FirebaseRecyclerAdapter, and then
 * starts the adapter listening. LoadPosts has to run first, because it is what creates the
 * adapter. Each bound row fetches its post again to fill the title and image. Tapping a row opens
 * PostDetails_Activity with the model's fields plus the image keys gathered by that fetch.
 */
package com.talvono.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.activity.PostDetails_Activity;
import com.talvono.common.Constants;
import com.talvono.holder.MyAdsHolder;
import com.talvono.models.AllPostModel;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class MyAdsFragement extends Fragment{

    View myView;
    RecyclerView myAdsRecyclerView;
    /**
     * Points at POSTS_FILTER/uid of the current user. It is set only when someone is signed in,
     * and LoadPosts queries it.
     */
    DatabaseReference all_postsRef;
    /**
     * Stays null until LoadPosts runs, so it is safe to call startListening only after that call.
     */
    private FirebaseRecyclerAdapter<AllPostModel, MyAdsHolder> firebaseRecyclerAdapter;
    /**
     * Shared by every row: each time a row's fetch arrives, all of that post's image values are
     * appended here, so the list keeps growing over rebinds.
     */
    List<String> all_images = new ArrayList<>();

    public MyAdsFragement(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_my_ads_fragement,container,false);
        myAdsRecyclerView = myView.findViewById(R.id.myads_recyclerView);
        return myView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
            all_postsRef = FirebaseDatabase.getInstance().getReference().child(Constants.POSTS_FILTER)
                            .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
            // Keeps a local copy of this user's posts in step with the server, even while no
            // listener is attached.
            all_postsRef.keepSynced(true);
            LoadPosts();
            firebaseRecyclerAdapter.startListening();
        }

    }

    private void LoadPosts() {
        // reverseLayout true lays items out from the bottom up. With the ascending timestamp
        // query, the item with the highest timestamp is drawn at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,true);
        linearLayoutManager.setStackFromEnd(true);
        myAdsRecyclerView.setLayoutManager(linearLayoutManager);

        // Sorts ascending by the timestamp child. Posts without that child sort first.
        Query query = all_postsRef.orderByChild("timestamp");
        // Binding the options to the view's lifecycle stops the adapter when the view is
        // destroyed. The explicit startListening call in onViewCreated starts it straight away.
        FirebaseRecyclerOptions<AllPostModel> options =
                new FirebaseRecyclerOptions.Builder<AllPostModel>()
                        .setQuery(query,AllPostModel.class)
                        .setLifecycleOwner(getViewLifecycleOwner())
                        .build();

        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<AllPostModel, MyAdsHolder>(options) {
            View view;

            @Override
            protected void onBindViewHolder(@NonNull final MyAdsHolder holder, final int position, @NonNull final AllPostModel model) {
                // The row's database key. It names the child to re-fetch and is passed on as
                // post_key.
                final String post_key = getRef(position).getKey();
                // A fresh list for each bind, filled only once the fetch below returns. A tap
                // before then sends an empty ad_keys list.
                final List<String> all_images_keys = new ArrayList<>();
                // Each bind fetches the post once more by key to read the title and images; the
                // result arrives later, and is dropped if the holder shows a different row by then.
                holder.itemView.setTag(post_key);
                FirebaseDatabase.getInstance().getReference().child(Constants.POSTS_FILTER)
                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .child(post_key)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // A post without ad_title or ad_price, as one deleted meanwhile, is
                                // left alone.
                                if (!post_key.equals(holder.itemView.getTag()) || !dataSnapshot.hasChild("ad_title") || !dataSnapshot.hasChild("ad_price")) return;
                                String title = dataSnapshot.child("ad_title").getValue().toString();
                                String price = dataSnapshot.child("ad_price").getValue().toString();
                                holder.descTextview.setText(title);
                                String image = "";
                                // Each pass overwrites image, so setImage receives the last value
                                // under images in key order.
                                for(DataSnapshot childSnapshot : dataSnapshot.child("images").getChildren()) {
                                    image = childSnapshot.getValue().toString();
                                    all_images.add(image);

                                }
                                holder.setImage(image,getActivity());

                                // A second pass over the same children records their keys in the
                                // same order the values were read.
                                for(DataSnapshot childSnapshot : dataSnapshot.child("images").getChildren()){
                                    String key = childSnapshot.getKey();
                                    all_images_keys.add(key);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(getActivity(),PostDetails_Activity.class);
                        final Bundle extras = new Bundle();
                        // The cast succeeds only if getImages returns an ArrayList at runtime; any
                        // other List type throws ClassCastException on tap.
                        extras.putStringArrayList("images", (ArrayList<String>) model.getImages());
                        extras.putStringArrayList("ad_keys", (ArrayList<String>) all_images_keys);   // keys of images
                        extras.putString("post_key",post_key);
                        extras.putString("ad_title",model.getAd_title());
                        extras.putString("ad_desc",model.getAd_desc());
                        extras.putString("ad_address",model.getAd_auto_address());
                        extras.putString("ad_price",model.getAd_price());
                        extras.putString("ad_quantity",model.getAd_quantity());
                        extras.putString("ad_category",model.getAd_category());
                        extras.putString("ad_packing",model.getAd_packaging());
                        extras.putString("ad_discount",model.getAd_discount());
                        extras.putString("ad_guarantee",model.getAd_gurantee());
                        extras.putString("ad_gst",model.getAd_gst());
                        extras.putString("ad_nettprice",model.getAd_netprice());
                        extras.putString("ad_type",model.getAd_type());
                        extras.putString("ad_companyname",model.getAd_productcompanyname());
                        extras.putString("ad_productcode",model.getAd_productcode());
                        extras.putString("ad_applicationuse",model.getAd_applicationuse());
                        extras.putString("ad_productcolor",model.getAd_productcolor());
                        extras.putString("ad_productavailability",model.getAd_productavailability());
                        extras.putString("user_id",model.getUser_id());
                        extras.putString("user_name",model.getUser_name());
                        intent.putExtras(extras);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
                    }
                });
            }

            @NonNull
            @Override
            public MyAdsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The adapter's view field holds only the most recently inflated row. Each holder
                // keeps its own view.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.myad_layout_item, parent, false);
                return new MyAdsHolder(view);
            }
        };

        myAdsRecyclerView.setAdapter(firebaseRecyclerAdapter);
        // The adapter fills itself from the query once listening starts, so this call runs while
        // it may still be empty.
        firebaseRecyclerAdapter.notifyDataSetChanged();

    }

}
