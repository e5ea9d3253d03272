/*
 * Stand-in for the banner slider library (com.ss.bannerslider:bannerslider), which no registry
 * here serves: what loads a slide's picture into its view.
 */
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
