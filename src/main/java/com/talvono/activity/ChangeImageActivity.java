/*
 * Lets the user replace the pictures of an existing post, identified by the key, category and ad
 * type passed in the launching intent. A new pick replaces the selection with compressed local
 * copies, shown in a four-column preview grid. Upload sends each copy to Firebase Storage and
 * requests its download url. Once there are as many urls as files sent, the list is written as the
 * post's pictures and the screen closes.
 */
package com.talvono.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.talvono.R;
import com.talvono.adapters.ImageUploadPreviewAdapter;
import com.talvono.common.Constants;
import com.talvono.custom.imagecompressor.Compressor;
import com.talvono.custom.imagecompressor.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Replaces a post's pictures: the picked pictures are compressed and uploaded, and their urls
 * become the post's "images" in every node the post lives in.
 */
public class ChangeImageActivity extends AppCompatActivity {
    /**
     * Intent extras; saveImages calls equals on ad_type, and on post_category too unless the ad is
     * "Want to buy", so those must be non-null by then.
     */
    String post_key, post_category, ad_type;
    /**
     * Uris of the compressed copies. The preview adapter holds this same list object, so changing
     * it and calling notifyDataSetChanged updates the grid.
     */
    ArrayList<Uri> selected = new ArrayList<>();
    /**
     * Filled asynchronously by the url callbacks and cleared at the start of each upload.
     */
    List<String> downloadUrls = new ArrayList<>();
    RecyclerView previewRecyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image);
        post_key = getIntent().getStringExtra("post_key");
        post_category = getIntent().getStringExtra("post_category");
        ad_type = getIntent().getStringExtra("ad_type");
        previewRecyclerview = findViewById(R.id.changeImage_previewRecyclerview);
        previewRecyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        previewRecyclerview.setAdapter(new ImageUploadPreviewAdapter(selected, this));

        findViewById(R.id.changeImage_pickButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multiple selection, at most 10 pictures per pick.
                ImagePicker.create(ChangeImageActivity.this).multi().limit(10).start();
            }
        });
        findViewById(R.id.changeImage_uploadButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    Toast.makeText(ChangeImageActivity.this, "Please pick the pictures first", Toast.LENGTH_SHORT).show();
                } else {
                    upload();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results that are not the picker's.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // A new pick replaces the earlier selection rather than adding to it.
            selected.clear();
            for (Image image : ImagePicker.getImages(data)) {
                try {
                    // FileUtil first copies the picture into the cache. Compressor then scales it
                    // to fit 640x480 and writes WEBP at quality 30.
                    File compressed = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(30)
                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                            .compressToFile(FileUtil.from(this, Uri.fromFile(new File(image.getPath()))));
                    selected.add(Uri.fromFile(compressed));
                } catch (IOException e) {
                    Toast.makeText(this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            previewRecyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    private void upload() {
        downloadUrls.clear();
        // A copy of the selection fixes the target count for this upload, even if the user picks
        // again while it runs.
        final List<Uri> uploads = new ArrayList<>(selected);
        StorageReference imagesRef = FirebaseStorage.getInstance().getReference(Constants.ALL_IMAGES_STORAGE);
        for (Uri uri : uploads) {
            // A random UUID in the name keeps each upload from overwriting an earlier file.
            final StorageReference storageReference = imagesRef.child("images" + UUID.randomUUID().toString());
            storageReference.putFile(uri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    downloadUrls.add(uri.toString());
                                    // Firebase task listeners run on the main thread, so the count
                                    // check is not raced. With 3 files, saveImages runs when the
                                    // third url arrives.
                                    if (downloadUrls.size() == uploads.size()) {
                                        saveImages();
                                    }
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(ChangeImageActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /** Writes the new pictures where UserPost_Activity wrote the post. */
    private void saveImages() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // "Want to buy" posts are written only under the requirements node. Other posts go to all
        // posts, to a dealer node for the two named categories, and to the signed-in user's filter
        // node.
        if (ad_type.equals("Want to buy")) {
            database.getReference(Constants.ALL_REQUIREMENTS).child(post_key).child("images").setValue(downloadUrls);
        } else {
            database.getReference(Constants.ALL_POSTS).child(post_key).child("images").setValue(downloadUrls);
            if (post_category.equals("Electrical Dealers")) {
                database.getReference(Constants.ELECTRICAL_DEALER_POST).child(post_key).child("images").setValue(downloadUrls);
            } else if (post_category.equals("Hardware Dealers")) {
                database.getReference(Constants.HARDWARE_DEALER_POST).child(post_key).child("images").setValue(downloadUrls);
            }
            // getCurrentUser must be non-null here; this path uses the signed-in user's uid.
            database.getReference(Constants.POSTS_FILTER).child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .child(post_key).child("images").setValue(downloadUrls);
        }
        // The writes are not awaited; the toast and finish follow as soon as they are issued.
        Toast.makeText(this, "Your pictures have been changed.", Toast.LENGTH_SHORT).show();
        finish();
    }
}
