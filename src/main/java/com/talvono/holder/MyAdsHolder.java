package com.talvono.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvono.R;

/**
 * One of the signed-in user's own posts: its title and picture.
 */
public class MyAdsHolder extends RecyclerView.ViewHolder {
    public TextView descTextview;
    SimpleDraweeView imageView;

    public MyAdsHolder(@NonNull View itemView) {
        super(itemView);
        descTextview = itemView.findViewById(R.id.myad_descTextview);
        imageView = itemView.findViewById(R.id.myad_imageView);
    }

    /** An empty url, as given for a post without pictures, leaves the placeholder. */
    public void setImage(String url, Context context) {
        // Null and the literal text "null" also count as no picture, as in LatestAdsHolder.
        if (url != null && !url.isEmpty() && !url.equals("null")) {
            imageView.setImageURI(url);
        }
    }
}
