/*
 * Stand-in for the banner slider library (com.ss.bannerslider:bannerslider), which no registry
 * here serves: the slides of a slider.
 */
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {
    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
