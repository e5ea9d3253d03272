package com.talvono.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvono.R;

/**
 * One post in a list: title, price, the poster's "Premium" badge and a picture.
 */
public class LatestAdsHolder extends RecyclerView.ViewHolder {
    /**
     * These are filled by whoever binds the holder; only the picture has a setter here.
     */
    public TextView nameTextview, priceTextview, status_textview;
    SimpleDraweeView imageView;

    public LatestAdsHolder(@NonNull View itemView) {
        super(itemView);
        nameTextview = itemView.findViewById(R.id.latestads_nameTextview);
        priceTextview = itemView.findViewById(R.id.latestads_priceTextview);
        status_textview = itemView.findViewById(R.id.latestads_statusTextview);
        imageView = itemView.findViewById(R.id.latestads_imageView);
    }

    /** An empty or "null" url, as given for a post without pictures, leaves the placeholder. */
    public void setImage(String url, Context context) {
        // Besides null and empty, the literal text "null" also counts as no picture.
        if (url != null && !url.isEmpty() && !url.equals("null")) {
            imageView.setImageURI(url);
        }
    }
}
