/*
 * Builds an explore screen from the Firebase Realtime Database: an image slider plus three
 * horizontal lists of ad posts, one for all posts, one for electrical dealer posts and one for
 * hardware dealer posts. onCreateView inflates the layout, finds the views, makes the database
 * references and sets the slider's image loader. onViewCreated then wires each list and the
 * slider, because the adapters need the view lifecycle owner, which exists only after onCreateView
 * returns. Each list's adapter follows its node ordered by timestamp; each row re-reads its post
 * and then the poster's user record to fill title, price, image and a premium badge. Tapping a row
 * opens PostDetails_Activity with the post's fields in a bundle.
 */
package com.talvono.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.activity.PostDetails_Activity;
import com.talvono.adapters.CustomSliderAdapter;
import com.talvono.common.Constants;
import com.talvono.holder.LatestAdsHolder;
import com.talvono.models.AllPostModel;
import com.talvono.utils.PicassoImageLoadingService;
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

import ss.com.bannerslider.Slider;

/**
 * The fragment instance can outlive its view, so fields holding views and adapters are reassigned
 * each time onCreateView and onViewCreated run again.
 */
public class ExploreFragments extends Fragment {
    /**
     * Slider from the layout; it gets its image loader in onCreateView and its adapter from
     * setSliderViews once the URL list arrives.
     */
    private Slider slider;
    View myView;
    /**
     * Three horizontal lists, one per node: all posts, hardware dealer posts and electrical dealer
     * posts.
     */
    RecyclerView latestAdsRecyclerview,hardwareDealerRecyclerview,elctricalDealerecyclerView;
    /**
     * Adapter for the all-posts list, built in LoadPosts; onStart and onStop start and stop it
     * along with the two dealer adapters.
     */
    private FirebaseRecyclerAdapter<AllPostModel, LatestAdsHolder> firebaseRecyclerAdapter;
    private FirebaseRecyclerAdapter<AllPostModel, LatestAdsHolder> hardwaredealerAdapter;
    private FirebaseRecyclerAdapter<AllPostModel, LatestAdsHolder> electricalDealerRecyclerAdapter;

    /**
     * References to the all-posts and electrical dealer nodes, made in onCreateView and used both
     * for the header checks and as the base of each list query.
     */
    DatabaseReference all_postsRef,electricalDealerRef;
    DatabaseReference hardwareDealerRef;

    /**
     * Reference to the admin ads node; setSliderViews reads its "images" child for the slide URLs.
     */
    private DatabaseReference imagesRef;



    RelativeLayout rl1,rl2,rl3;

    /**
     * Section headers, one per list; each is shown or hidden by a one-time existence check on its
     * node.
     */
    TextView exploreFragment_latestAdsView,exploreFragment_hardwaredealersView,exploreFragment_electricaldealersView;
    public ExploreFragments() {
        // Required empty public constructor
    }
    /**
     * Slide URLs shared with the slider adapter; being a field, the list outlives a recreated
     * view, which is why the read clears it before refilling.
     */
    List<String>all_images_url=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView=inflater.inflate(R.layout.fragment_explore_fragments, container, false);
        slider=myView.findViewById(R.id.explore_imageslider);
        latestAdsRecyclerview=myView.findViewById(R.id.explorelatestAds_recyclerView);
        hardwareDealerRecyclerview=myView.findViewById(R.id.explorehardwareAds_recyclerView);
        elctricalDealerecyclerView=myView.findViewById(R.id.exploreexlectricalAds_recyclerView);
        rl1=myView.findViewById(R.id.nouserl2);
        rl2=myView.findViewById(R.id.nouserl3);
        rl3=myView.findViewById(R.id.nouserl324);
        exploreFragment_latestAdsView=myView.findViewById(R.id.exploreFragment_latestAdsView);
        exploreFragment_electricaldealersView=myView.findViewById(R.id.exploreFragment_electricaldealersView);
        exploreFragment_hardwaredealersView=myView.findViewById(R.id.exploreFragment_hardwaredealersView);
        


        // keepSynced makes the client keep this node's local copy current even while no listener
        // is attached, so later reads of all posts and of admin ads can be answered from that
        // copy.
        all_postsRef= FirebaseDatabase.getInstance().getReference(Constants.ALL_POSTS);
        all_postsRef.keepSynced(true);
        imagesRef= FirebaseDatabase.getInstance().getReference(Constants.ADMIN_ADS);
        imagesRef.keepSynced(true);

        // The two dealer nodes are not kept synced, so their reads depend on what the client
        // already holds or can fetch.
        electricalDealerRef= FirebaseDatabase.getInstance().getReference(Constants.ELECTRICAL_DEALER_POST);
        hardwareDealerRef= FirebaseDatabase.getInstance().getReference(Constants.HARDWARE_DEALER_POST);

        // The slider's image loader is set here, before setSliderViews gives the slider any
        // adapter, so slides are loaded through Picasso with the hosting activity as context.
        Slider.init(new PicassoImageLoadingService(getActivity()));

        return myView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All four loaders run here rather than in onCreateView because each list's options call
        // getViewLifecycleOwner, which is only valid once onCreateView has returned a view.
        LoadPosts();
        ElectricalLoadPost();
        HardwareLoadPost();
        setSliderViews();

    }







    /**
     * A failed or denied read goes to the empty onCancelled, so the slider then keeps no adapter
     * and shows no slides.
     */
    private void setSliderViews() {
        // The image list is read once per view. Each child value under "images" is taken as one
        // slide URL and appended to all_images_url, emptied first.
        imagesRef.child("images").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Without the clear, a second view of the same fragment would append the URLs
                // again; for example, three images would become six slides.
                all_images_url.clear();
                for (DataSnapshot dataSnapshot1:dataSnapshot.getChildren()){
                    // Each child's value is converted with toString, so a child holding a number
                    // or nested object is used as its text form.
                    String sliderImage=dataSnapshot1.getValue().toString();
                    all_images_url.add(sliderImage);
                    // A new adapter is set for each child with the list grown so far, so after the
                    // last child the slider holds every URL; with three children, three adapters
                    // are made and the last has three slides. With no children no adapter is set.
                    slider.setAdapter(new CustomSliderAdapter(all_images_url));
                    // Slides advance every 5000 milliseconds and wrap back to the first after the
                    // last.
                    slider.setInterval(5000);
                    slider.setLoopSlides(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    /**
     * Wires the all-posts list: a one-time check toggles its header, then an adapter over the
     * timestamp-ordered node fills the rows.
     */
    private void LoadPosts() {

        // One-time read: any child under the node makes the header visible; an empty or missing
        // node hides it. A cancelled read leaves the header as the layout set it.
        all_postsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    exploreFragment_latestAdsView.setVisibility(View.VISIBLE);
                }else {
                    exploreFragment_latestAdsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // This list alone is built with reverseLayout and stackFromEnd; the two dealer lists use
        // neither, so only this one reverses the query's order on screen.
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,true);
        manager.setStackFromEnd(true);
        latestAdsRecyclerview.setLayoutManager(manager);
        // orderByChild sorts ascending by timestamp; children with no timestamp sort before those
        // that have one.
        Query query1=all_postsRef.orderByChild("timestamp");

        // With a lifecycle owner set, the adapter starts and stops listening together with this
        // fragment's view.
        FirebaseRecyclerOptions<AllPostModel> options=new FirebaseRecyclerOptions.Builder<AllPostModel>()
                .setQuery(query1,AllPostModel.class)
                .setLifecycleOwner(getViewLifecycleOwner())
                .build();

        // Rows are filled by re-reading each post rather than only from the model the adapter
        // already holds; the model is used only when the row is tapped.
        firebaseRecyclerAdapter=new FirebaseRecyclerAdapter<AllPostModel, LatestAdsHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull LatestAdsHolder holder, int i, @NonNull final AllPostModel model) {
                // getRef(i) is the reference to the i-th child of the ordered query, so its key is
                // the post's key under the all-posts node.
                final String post_key=getRef(i).getKey();
                // Fresh lists on every bind, captured by both the read callback that fills them
                // and the click listener that sends the keys on.
                final List<String> all_images = new ArrayList<>();
                final List<String> all_images_keys = new ArrayList<>();

                // The post is read again by key, apart from the model the adapter already holds.
                // The title, price, image and image keys shown in the row come from this read.
                // Because the read is asynchronous, the row shows whatever the holder already had
                // until the data arrives; a row rebound to another post meanwhile, or a post
                // deleted meanwhile, is left alone.
                holder.itemView.setTag(post_key);
                // Single-value read of this one post; it does not follow later edits, so a row
                // shows the values as they were at bind time.
                FirebaseDatabase.getInstance().getReference(Constants.ALL_POSTS).child(getRef(i).getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (!post_key.equals(holder.itemView.getTag()) || dataSnapshot.getValue() == null) return;
                        // ad_title, ad_price and user_id are each turned into text with toString.
                        String nametext=dataSnapshot.child("ad_title").getValue().toString();
                        String pricetext=dataSnapshot.child("ad_price").getValue().toString();
                        String user_id=dataSnapshot.child("user_id").getValue().toString();
                        // Title goes through getCapsSentences, so "PVC pipe" is shown as "Pvc
                        // Pipe".
                        holder.nameTextview.setText(getCapsSentences(nametext));
                        holder.priceTextview.setText(pricetext);

                        // A second read fetches the poster's user record by the user_id just read,
                        // to decide the badge.
                        FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // This read is also asynchronous, so the tag is checked again; the
                                // row may have been rebound between the two reads.
                                if (!post_key.equals(holder.itemView.getTag())) return;
                                // String.valueOf turns a missing status into "null", which is not
                                // "premium", so the badge is cleared for users without a status.
                                String  status=String.valueOf(dataSnapshot.child("status").getValue());
                                if (status.equals("premium")){
                                    holder.status_textview.setText("Premium");
                                }else {
                                    holder.status_textview.setText("");
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });



                        // url is overwritten on each child and ends as the last image's value; for
                        // images {a: u1, b: u2}, url is u2 and all_images is [u1, u2]. With no
                        // images, url stays empty.
                        String url="";
                        for (DataSnapshot postsnapshot: dataSnapshot.child("images").getChildren()) {
                            url = postsnapshot.getValue().toString();
                            all_images.add(url);
                        }

                        // Keys are read in the same child order as the values above, so
                        // all_images_keys[k] is the key of all_images[k].
                        for (DataSnapshot postsnapshot: dataSnapshot.child("images").getChildren()) {
                            String key=postsnapshot.getKey();

                            all_images_keys.add(key);
                        }




                        holder.setImage(url, getActivity());

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                // The listener is set on every bind and replaces the one from the row's previous
                // post, so a tap always opens the post bound last.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent=new Intent(getActivity(), PostDetails_Activity.class);
                        Bundle bundle=new Bundle();
                        // The image list comes from the adapter's model, while the keys come from
                        // the re-read, so the two lists are from different snapshots of the post.
                        bundle.putStringArrayList("images", (ArrayList<String>) model.getImages());
                        // all_images_keys is filled only when the post read completes; a tap
                        // before then passes an empty list.
                        bundle.putStringArrayList("ad_keys", (ArrayList<String>) all_images_keys);

                        bundle.putString("post_key",post_key);
                        bundle.putString("ad_title",model.getAd_title());
                        bundle.putString("ad_desc",model.getAd_desc());
                        bundle.putString("ad_address",model.getAd_auto_address());
                        bundle.putString("ad_price",model.getAd_price());
                        bundle.putString("ad_quantity",model.getAd_quantity());
                        bundle.putString("ad_category",model.getAd_category());
                        bundle.putString("ad_packing",model.getAd_packaging());
                        bundle.putString("ad_discount",model.getAd_discount());
                        bundle.putString("ad_guarantee",model.getAd_gurantee());
                        bundle.putString("ad_gst",model.getAd_gst());
                        bundle.putString("ad_nettprice",model.getAd_netprice());
                        bundle.putString("ad_type",model.getAd_type());

                        bundle.putString("ad_companyname",model.getAd_productcompanyname());
                        bundle.putString("ad_productcode",model.getAd_productcode());
                        bundle.putString("ad_applicationuse",model.getAd_applicationuse());
                        bundle.putString("ad_productcolor",model.getAd_productcolor());
                        bundle.putString("ad_productavailability",model.getAd_productavailability());

                        bundle.putString("user_id",model.getUser_id());
                        bundle.putString("user_name",model.getUser_name());

                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The fade transition is applied right after startActivity, replacing the
                        // default animation for this launch.
                        getActivity().overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);




                    }
                });
            }

            @NonNull
            @Override
            public LatestAdsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_ads_layout_item,parent,false);
                return new LatestAdsHolder(view);
            }
        };
        // The adapter is attached after it is fully built; its data arrives once it starts
        // listening through the lifecycle owner or onStart.
        latestAdsRecyclerview.setAdapter(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the electrical dealer list the same way as LoadPosts, over the electrical dealer node.
     */
    private void ElectricalLoadPost() {
        electricalDealerRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    exploreFragment_electricaldealersView.setVisibility(View.VISIBLE);
                }else{
                    exploreFragment_electricaldealersView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Not reversed and not stacked from the end, so rows run in ascending timestamp order from
        // the list's start.
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        elctricalDealerecyclerView.setLayoutManager(manager);
        Query query=electricalDealerRef.orderByChild("timestamp");

        FirebaseRecyclerOptions<AllPostModel> options=new FirebaseRecyclerOptions.Builder<AllPostModel>()
                .setQuery(query,AllPostModel.class)
                .setLifecycleOwner(getViewLifecycleOwner())
                .build();

        // The electrical dealer list. Its binding works like the latest list, except that a user
        // record without a status leaves the badge as it is.
        electricalDealerRecyclerAdapter=new FirebaseRecyclerAdapter<AllPostModel, LatestAdsHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull LatestAdsHolder holder, int i, @NonNull final AllPostModel model) {
                final String post_key=getRef(i).getKey();

              final   List<String>  all_images=new ArrayList<>();
                final List<String> all_images_keys=new ArrayList<>();



                holder.itemView.setTag(post_key);
                // The post is re-read from the electrical dealer node, matching the node the query
                // lists.
                FirebaseDatabase.getInstance().getReference(Constants.ELECTRICAL_DEALER_POST).child(getRef(i).getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (!post_key.equals(holder.itemView.getTag()) || dataSnapshot.getValue() == null) return;
                        String nametext=dataSnapshot.child("ad_title").getValue().toString();
                        String pricetext=dataSnapshot.child("ad_price").getValue().toString();
                        String user_id=dataSnapshot.child("user_id").getValue().toString();
                        holder.nameTextview.setText(getCapsSentences(nametext));
                        holder.priceTextview.setText(pricetext);

                        FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Both the row check and the presence of status are required
                                // before the badge is touched.
                                if (post_key.equals(holder.itemView.getTag()) && dataSnapshot.hasChild("status")){
                                    String  status=dataSnapshot.child("status").getValue().toString();
                                    if (status.equals("premium")){
                                        holder.status_textview.setText("Premium");
                                    }else {
                                        holder.status_textview.setText("");
                                    }
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                        String url="";
                        for (DataSnapshot postsnapshot: dataSnapshot.child("images").getChildren()) {
                             url = postsnapshot.getValue().toString();
                            all_images.add(url);
                        }


                        // The image is set before the key loop; the two are independent, as the
                        // keys only feed the click bundle.
                        holder.setImage(url, getActivity());


                        for (DataSnapshot postsnapshot: dataSnapshot.child("images").getChildren()) {
                            String key=postsnapshot.getKey();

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


                        Intent intent=new Intent(getActivity(), PostDetails_Activity.class);
                        Bundle bundle=new Bundle();
                        bundle.putStringArrayList("images", (ArrayList<String>) model.getImages());
                        bundle.putStringArrayList("ad_keys", (ArrayList<String>) all_images_keys);

                        bundle.putString("post_key",post_key);
                        bundle.putString("ad_title",model.getAd_title());
                        bundle.putString("ad_desc",model.getAd_desc());
                        bundle.putString("ad_address",model.getAd_auto_address());
                        bundle.putString("ad_price",model.getAd_price());
                        bundle.putString("ad_quantity",model.getAd_quantity());
                        bundle.putString("ad_category",model.getAd_category());
                        bundle.putString("ad_packing",model.getAd_packaging());
                        bundle.putString("ad_discount",model.getAd_discount());
                        bundle.putString("ad_guarantee",model.getAd_gurantee());
                        bundle.putString("ad_gst",model.getAd_gst());
                        bundle.putString("ad_nettprice",model.getAd_netprice());
                        bundle.putString("ad_type",model.getAd_type());
                        bundle.putString("user_id",model.getUser_id());
                        bundle.putString("user_name",model.getUser_name());
                        bundle.putString("ad_companyname",model.getAd_productcompanyname());
                        bundle.putString("ad_productcode",model.getAd_productcode());
                        bundle.putString("ad_applicationuse",model.getAd_applicationuse());
                        bundle.putString("ad_productcolor",model.getAd_productcolor());
                        bundle.putString("ad_productavailability",model.getAd_productavailability());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);




                    }
                });
            }

            @NonNull
            @Override
            public LatestAdsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_ads_layout_item,parent,false);
                return new LatestAdsHolder(view);
            }
        };
        elctricalDealerecyclerView.setAdapter(electricalDealerRecyclerAdapter);
        electricalDealerRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the hardware dealer list; it differs from the other two in reading user_id before
     * title and price, logging the user id and status, and adding an image count to the click
     * bundle.
     */
    private void HardwareLoadPost() {
        hardwareDealerRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    exploreFragment_hardwaredealersView.setVisibility(View.VISIBLE);
                }else{
                    exploreFragment_hardwaredealersView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        hardwareDealerRecyclerview.setLayoutManager(manager);
        Query query=hardwareDealerRef.orderByChild("timestamp");
        FirebaseRecyclerOptions<AllPostModel> options=new FirebaseRecyclerOptions.Builder<AllPostModel>()
                .setQuery(query,AllPostModel.class)
                .setLifecycleOwner(getViewLifecycleOwner())
                .build();
        hardwaredealerAdapter=new FirebaseRecyclerAdapter<AllPostModel, LatestAdsHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull LatestAdsHolder holder, int i, @NonNull final AllPostModel model) {
                final String post_key=getRef(i).getKey();


                final List<String> all_images = new ArrayList<>();
                final List<String> all_images_keys = new ArrayList<>();

                holder.itemView.setTag(post_key);
                FirebaseDatabase.getInstance().getReference(Constants.HARDWARE_DEALER_POST).child(getRef(i).getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A row rebound to another post meanwhile, or a post deleted meanwhile, is
                        // left alone.
                        if (!post_key.equals(holder.itemView.getTag()) || dataSnapshot.getValue() == null) return;

                        // user_id is read first so the badge lookup starts before the title and
                        // price are set.
                        String user_id=dataSnapshot.child("user_id").getValue().toString();
                        // Logs the poster's id at error level under a fixed tag on every bind.
                        Log.e("sajkveiubds",user_id);

                        FirebaseDatabase.getInstance().getReference(Constants.USER_INFORMATION).child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (!post_key.equals(holder.itemView.getTag())) return;
                                String status=String.valueOf(dataSnapshot.child("status").getValue());
                                // Logs the status text, which is "null" when the user record has
                                // no status.
                                Log.e("sdjkrbfruid",status);
                               if (status.equals("premium")){
                                   holder.status_textview.setText("Premium");
                               }else {
                                   holder.status_textview.setText("");
                               }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });


                        // Title and price are set after the badge read is only started; that
                        // read's callback always runs later on the main thread, so this order does
                        // not change what is shown.
                        String nametext=dataSnapshot.child("ad_title").getValue().toString();
                        String pricetext=dataSnapshot.child("ad_price").getValue().toString();
                        holder.nameTextview.setText(getCapsSentences(nametext));
                        holder.priceTextview.setText(pricetext);

                        String url="";
                        for (DataSnapshot postsnapshot: dataSnapshot.child("images").getChildren()) {
                             url = postsnapshot.getValue().toString();
                            all_images.add(url);
                        }


                        holder.setImage(url, getActivity());


                        for (DataSnapshot postsnapshot: dataSnapshot.child("images").getChildren()) {
                            String key=postsnapshot.getKey();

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
                        Intent intent=new Intent(getActivity(), PostDetails_Activity.class);
                        Bundle bundle=new Bundle();
                        bundle.putStringArrayList("images", (ArrayList<String>) model.getImages());
                        bundle.putStringArrayList("ad_keys", (ArrayList<String>) all_images_keys);
                        bundle.putString("post_key",post_key);
                        bundle.putString("ad_title",model.getAd_title());
                        bundle.putString("ad_desc",model.getAd_desc());
                        bundle.putString("ad_address",model.getAd_auto_address());
                        bundle.putString("ad_price",model.getAd_price());
                        bundle.putString("ad_quantity",model.getAd_quantity());
                        bundle.putString("ad_category",model.getAd_category());
                        bundle.putString("ad_packing",model.getAd_packaging());
                        bundle.putString("ad_discount",model.getAd_discount());
                        bundle.putString("ad_guarantee",model.getAd_gurantee());
                        bundle.putString("ad_gst",model.getAd_gst());
                        bundle.putString("ad_nettprice",model.getAd_netprice());
                        bundle.putString("ad_type",model.getAd_type());
                        // ads_count is the number of images gathered by the re-read; a tap before
                        // that read completes sends 0. Only this list's bundle carries it.
                        bundle.putInt("ads_count",all_images.size());
                        bundle.putString("user_id",model.getUser_id());
                        bundle.putString("user_name",model.getUser_name());
                        bundle.putString("ad_companyname",model.getAd_productcompanyname());
                        bundle.putString("ad_productcode",model.getAd_productcode());
                        bundle.putString("ad_applicationuse",model.getAd_applicationuse());
                        bundle.putString("ad_productcolor",model.getAd_productcolor());
                        bundle.putString("ad_productavailability",model.getAd_productavailability());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);




                    }
                });

            }

            @NonNull
            @Override
            public LatestAdsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_ads_layout_item,parent,false);
                return new LatestAdsHolder(view);
            }
        };
        hardwareDealerRecyclerview.setAdapter(hardwaredealerAdapter);
        hardwaredealerAdapter.notifyDataSetChanged();
    }


    /**
     * The adapters are built in onViewCreated, which runs before onStart, so all three fields are
     * set by the time they are started here.
     */
    @Override
    public void onStart() {
        super.onStart();
        firebaseRecyclerAdapter.startListening();
        electricalDealerRecyclerAdapter.startListening();
        hardwaredealerAdapter.startListening();

    }

    /**
     * Calls startListening on each adapter again on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        firebaseRecyclerAdapter.startListening();
        electricalDealerRecyclerAdapter.startListening();
        hardwaredealerAdapter.startListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        firebaseRecyclerAdapter.startListening();
        electricalDealerRecyclerAdapter.startListening();
        hardwaredealerAdapter.startListening();
    }

    /**
     * Stops all three adapters, so their queries no longer deliver changes while the fragment is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        firebaseRecyclerAdapter.stopListening();
        electricalDealerRecyclerAdapter.stopListening();
        hardwaredealerAdapter.stopListening();

    }

    /**
     * Lower-cases the text, then upper-cases the first letter of each space-separated word,
     * joining words with single spaces.
     */
    private String getCapsSentences(String tagName){
        // split(" ") keeps empty pieces between and before spaces but drops trailing ones; "a  b "
        // gives ["a", "", "b"]. An empty input gives [""], so the result is empty.
        String[] splits = tagName.toLowerCase().split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            String eachWord = splits[i];
            // A space goes before each non-empty word after index 0, so runs of spaces collapse to
            // one; but a leading space still produces one: " hi  THERE" splits to ["", "hi", "",
            // "there"] and yields " Hi There".
            if (i > 0 && eachWord.length() > 0) {
                sb.append(" ");
            }
            // empty pieces come from repeated or leading spaces
            if (eachWord.length() > 0) {
                // First character is upper-cased and the rest kept lower-cased from the earlier
                // toLowerCase; a one-letter word gives just that letter in capitals.
                String cap = eachWord.substring(0, 1).toUpperCase()
                        + eachWord.substring(1);
                sb.append(cap);
            }
        }
       return sb.toString();

    }


}
