/*
 * Backs a RecyclerView with a list of local picture Uris. Each row inflates image_preview_item and
 * shows its Uri in the row's ImageView. The list is held by reference, so the caller changes it
 * and then notifies the adapter.
 */
package com.talvono.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;

import java.util.List;

/**
 * A thumbnail per picked picture, before it is uploaded.
 */
public class ImageUploadPreviewAdapter extends RecyclerView.Adapter<ImageUploadPreviewAdapter.ViewHolder> {
    /**
     * The caller's own list, not a copy; the row count follows its current size.
     */
    List<Uri> images;
    Context context;

    public ImageUploadPreviewAdapter(List<Uri> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_preview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imageView.setImageURI(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Holds the row's ImageView, found once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.preview_imageView);
        }
    }
}
