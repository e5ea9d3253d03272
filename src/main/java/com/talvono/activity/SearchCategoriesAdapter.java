/*
 * Binds a list of posts to rows showing the title, the price and the first image, which Fresco
 * loads into a SimpleDraweeView with a progress bar. The adapter keeps the list it is given, and
 * SearchActivity reads it back through posts to map a tapped row to its post.
 */
package com.talvono.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.models.AllPostModel;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

class SearchCategoriesAdapter extends RecyclerView.Adapter<SearchCategoriesAdapter.ViewHolder> {

    Context context;
    List<AllPostModel> posts=new ArrayList<>();
    public SearchCategoriesAdapter(List<AllPostModel> posts,Context context) {
        this.posts = posts;
        this.context=context;
    }


    @Override
    public SearchCategoriesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_layout_item, parent, false);
        return new SearchCategoriesAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.nameTextview.setText(posts.get(position).getAd_title());
        holder.rateTextview.setText(posts.get(position).getAd_price());

        // A new progress drawable, coloured from the app's primary colours, is built on each bind
        // and drawn while the image loads.
        ProgressBarDrawable pbDrawable = new ProgressBarDrawable();
        pbDrawable.setColor(context.getResources().getColor(R.color.colorPrimary));
        pbDrawable.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        pbDrawable.setRadius(1);
        holder.simpleDraweeView.getHierarchy().setProgressBarImage(pbDrawable);
        // Needs at least one image per post, since get(0) on an empty list throws.
        holder.simpleDraweeView.setImageURI(posts.get(position).getImages().get(0));

    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * row position that created it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextview,rateTextview;
        SimpleDraweeView simpleDraweeView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTextview=itemView.findViewById(R.id.searchlayoutitem_nameTextview);
            rateTextview=itemView.findViewById(R.id.searchlayoutitem_rateTextview);
            simpleDraweeView=itemView.findViewById(R.id.searchlayoutitem_imageview);
        }
    }
}
