/*
 * Supplies a ViewPager with one page per image url. Each page's ImageView is created when
 * requested, added to the container and returned as the page's key object. Because the key is the
 * view itself, isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.talvono.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page per image url, the picture loaded with Picasso; a tap on a page opens it in
 * ImageZoomActivity.
 */
public class Custom_PagerAdapter extends PagerAdapter {
    Context context;
    List<String> images;

    public Custom_PagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key from instantiateItem is the page view itself, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Final so the click listener can pass this page's url on.
        final String url = images.get(position);
        ImageView imageView = new ImageView(context);
        Picasso.get().load(url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom screen gets the url under the "url" extra.
                context.startActivity(new Intent(context, ImageZoomActivity.class).putExtra("url", url));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view returned as this page's key.
        container.removeView((View) object);
    }
}
