/*
 * Backs a grid of picked images for a RecyclerView, adding a camera tile at the end while fewer
 * than maxCount images are present. setImages copies the list and decides whether the tile is
 * appended, and getImages hands the pictures back without it. Each ImageHolder shows either the
 * camera icon or the image loaded through ImagePicker's loader. On a tap it reports a position to
 * the ItemClickListener, using -1 for the camera tile.
 */
package com.galvadex.penguincontinent.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.galvadex.penguincontinent.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {
    private List<ImageItem> images;
    private int maxCount; //最大可选数

    /**
     * True when the last entry of images is a blank placeholder for the camera tile rather than a
     * real picture.
     */
    private boolean hasCameraItem;
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> images) {
        // Copying keeps the appended placeholder out of the caller's list.
        this.images = new ArrayList<>(images);
        // For example, maxCount 3 with two images gives three entries, the third being the tile;
        // with three images no tile is added.
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem());
            hasCameraItem = true;
        } else {
            hasCameraItem = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        if (hasCameraItem) {
            // Drops the trailing placeholder; with no tile, the backing list itself is returned.
            return new ArrayList<>(images.subList(0, images.size() - 1));
        } else {
            return images;
        }
    }

    public ImageGridAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        // maxCount must be set before setImages compares against it, otherwise it is still 0 and
        // no camera tile appears.
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setImages(images);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.item_imageview, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private int position;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
        }

        public void bind(int position) {
            // The holder is its own click listener and forwards the position that bind stores.
            itemView.setOnClickListener(this);

            ImageItem imageItem = images.get(position);
            // Only the last entry, and only while hasCameraItem is set, is the camera tile; its
            // placeholder ImageItem has no path to load.
            if (hasCameraItem && position == getItemCount() - 1) {
                imageView.setImageResource(R.mipmap.opinion_camera);
                this.position = -1;
            } else {
                // The context given to the constructor must be an Activity or this cast throws
                // ClassCastException.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, imageItem.path, imageView, 0, 0);
                this.position = position;
            }

        }

        @Override
        public void onClick(View view) {
            // Taps with no listener set are ignored.
            if (listener != null) listener.onItemClick(view, position);
        }
    }
}
