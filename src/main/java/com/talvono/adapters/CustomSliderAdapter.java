/*
 * Backs a banner slider with a list of picture urls: the slide count is the list size, and each
 * position binds the url at the same index.
 */
package com.talvono.adapters;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * One slide per picture url.
 */
public class CustomSliderAdapter extends SliderAdapter {
    List<String> urls;

    public CustomSliderAdapter(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        imageSlideViewHolder.bindImageSlide(urls.get(position));
    }
}
