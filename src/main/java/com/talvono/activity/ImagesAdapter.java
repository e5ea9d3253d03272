/*
 * Shows a list of image address strings in a RecyclerView, one Fresco SimpleDraweeView per row.
 * onCreateViewHolder inflates the item layout and the ViewHolder looks up its image view once.
 * onBindViewHolder turns the string at the row's position into a Uri and hands it to that view,
 * which loads the image. The row count follows the size of the list.
 */
package com.talvono.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {
    Context context;
    /**
     * Image addresses, one per row, kept as the caller's own list object; changes to it show only
     * after the adapter is notified.
     */
    List<String> strings;

     public ImagesAdapter(Context context, List<String> strings) {
        this.strings = strings;
        this.context = context;

    }

    @NonNull
    @Override
    public ImagesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_layout_item,parent,false);
        return new ImagesAdapter.ViewHolder(view);
    }


    public void setLogo(String logoo, Context ctx){

    }



    @Override
    public void onBindViewHolder(@NonNull ImagesAdapter.ViewHolder holder, int position) {
        {
            ProgressBarDrawable progressDrawable = new ProgressBarDrawable();
            progressDrawable.setColor(context.getResources().getColor(R.color.colorAccent));
            progressDrawable.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            progressDrawable.setRadius(1);
            // The string is parsed as-is, so each entry must already be a full URI, with a scheme,
            // that the drawee can load.
            Uri uri = Uri.parse(strings.get(position));
            holder.imageView.setImageURI(uri);



        }
            }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind only swaps the image URI on a recycled view.
            imageView = itemView.findViewById(R.id.images_imageView);
        }
    }
}
