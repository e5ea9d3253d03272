/*
 * Lets the user filter the posts under the all-posts node by title and open one in
 * PostDetails_Activity. onCreate starts two one-time reads of that node: one stores the child keys
 * in keys, and the other builds search_models and shows every post through a
 * SearchCategoriesAdapter. Each text change calls Search, which swaps in an adapter holding only
 * the matching posts. A tap maps the row back to its key through the unfiltered list, re-reads
 * that post and sends its fields in a Bundle. Taps rely on both reads having completed and on
 * their children arriving in the same order, so that index n of search_models matches keys.
 */
package com.talvono.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.common.Constants;
import com.talvono.models.AllPostModel;
import com.talvono.utils.RecyclerItemClickListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class SearchActivity extends AppCompatActivity {
    RecyclerView postsRecyclerView;
    private EditText searchEdittext;
    private DatabaseReference postsRef;
    private SearchCategoriesAdapter searchCategoriesAdapter;
    /**
     * All posts from the second read, in child order; this is the source list that Search filters
     * and that taps index into.
     */
    List<AllPostModel> search_models;
    List<String> all_images=new ArrayList<>();
    /**
     * Child keys from the first read; keys.get(n) is the key of search_models.get(n) when both
     * reads see the same children.
     */
    List<String> keys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources()
                .getColor(R.color.blue));
        setContentView(R.layout.activity_search);

        postsRef= FirebaseDatabase.getInstance().getReference(Constants.ALL_POSTS);
        postsRef.keepSynced(true);

        searchEdittext=findViewById(R.id.search_searchEdittext);
        postsRecyclerView=findViewById(R.id.search_recyerlview);
        postsRecyclerView.setFocusable(false);
        postsRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,true);
        postsRecyclerView.setLayoutManager(layoutManager);


        // First read: only the child keys are kept, in the order the snapshot lists them.
        postsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                keys=new ArrayList<>();

                for (DataSnapshot ds: dataSnapshot.getChildren()){
                    String key=ds.getRef().getKey();
                    keys.add(key);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        postsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // search_models is null until this read completes; Search does nothing until then.
                search_models=new ArrayList<>();

                for (DataSnapshot ds: dataSnapshot.getChildren()){
                    search_models.add(ds.getValue(AllPostModel.class));
                }

                // This first adapter shows every post; Search later replaces it with adapters
                // holding subsets.
                searchCategoriesAdapter=new SearchCategoriesAdapter(search_models,SearchActivity.this);
                postsRecyclerView.setAdapter(searchCategoriesAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        searchEdittext.addTextChangedListener(mTextEditorWatcher);

        postsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, postsRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The row's post, looked up in the unfiltered list where its key stands.
                final String post_key = keys.get(search_models.indexOf(searchCategoriesAdapter.posts.get(position)));

                // Gathered by the read below in child order alongside all_images, so both lists
                // index the same image entries.
                final List<String> all_images_keys = new ArrayList<>();

                // Reads the post again rather than using the list's model; every child read below
                // through getValue().toString() must exist, or the tap fails before the activity
                // starts.
                postsRef.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // Appends to the activity field all_images, so the Bundle's images list is
                        // that field itself.
                        for (DataSnapshot ds : dataSnapshot.child("images").getChildren()) {
                            String s=ds.getValue().toString();
                            all_images.add(s);
                        }

                        for (DataSnapshot ds : dataSnapshot.child("images").getChildren()) {
                            String key = ds.getKey();
                            all_images_keys.add(key);
                        }

                        Intent intent = new Intent(SearchActivity.this, PostDetails_Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("images", (ArrayList<String>) all_images);
                        bundle.putStringArrayList("ad_keys", (ArrayList<String>) all_images_keys);
                        bundle.putString("post_key", post_key);
                        bundle.putString("ad_title", dataSnapshot.child("ad_title").getValue().toString());
                        bundle.putString("ad_desc", dataSnapshot.child("ad_desc").getValue().toString());
                        bundle.putString("ad_address", dataSnapshot.child("ad_auto_address").getValue().toString());
                        bundle.putString("ad_price", dataSnapshot.child("ad_price").getValue().toString());
                        bundle.putString("ad_quantity", dataSnapshot.child("ad_quantity").getValue().toString());
                        bundle.putString("ad_category", dataSnapshot.child("ad_category").getValue().toString());
                        bundle.putString("user_id", dataSnapshot.child("user_id").getValue().toString());
                        bundle.putString("user_name", dataSnapshot.child("user_name").getValue().toString());
                        bundle.putString("ad_gst", dataSnapshot.child("ad_gst").getValue().toString());
                        bundle.putString("ad_packing", dataSnapshot.child("ad_packaging").getValue().toString());
                        bundle.putString("ad_discount", dataSnapshot.child("ad_discount").getValue().toString());
                        bundle.putString("ad_nettprice", dataSnapshot.child("ad_netprice").getValue().toString());
                        bundle.putString("ad_guarantee", dataSnapshot.child("ad_gurantee").getValue().toString());
                        bundle.putString("ad_type", dataSnapshot.child("ad_type").getValue().toString());
                        bundle.putString("ad_companyname", dataSnapshot.child("ad_productcompanyname").getValue().toString());
                        bundle.putString("ad_productcode", dataSnapshot.child("ad_productcode").getValue().toString());
                        bundle.putString("ad_applicationuse", dataSnapshot.child("ad_applicationuse").getValue().toString());
                        bundle.putString("ad_productcolor", dataSnapshot.child("ad_productcolor").getValue().toString());
                        bundle.putString("ad_productavailability", dataSnapshot.child("ad_productavailability").getValue().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);
                        // Cleared once the intent is started, so the next tap begins with an empty
                        // list and sends only its own post's images.
                        all_images.clear();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));


    }

    /**
     * Only onTextChanged acts; it reads the whole edit text rather than the changed span, so each
     * change filters by the full trimmed query.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Search(searchEdittext.getText().toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Case-insensitive substring match on each post's title, keeping search_models' order. An
     * empty query matches every post, because every string contains the empty string. For example,
     * "pipe" keeps "PVC Pipe 2in" and drops "Valve". It returns without change while search_models
     * is still null.
     */
    private void Search(String s) {

        List<AllPostModel> mSearch=new ArrayList<>();
        if (search_models == null) return;

        for (AllPostModel post: search_models){
            if (post.getAd_title().toLowerCase().contains(s.toLowerCase())){
                mSearch.add(post);
            }
        }

        // A new adapter for each keystroke; its posts list is what onItemClick reads, so tap
        // positions refer to the filtered rows.
        searchCategoriesAdapter=new SearchCategoriesAdapter(mSearch,this);
        postsRecyclerView.setAdapter(searchCategoriesAdapter);
    }
}
