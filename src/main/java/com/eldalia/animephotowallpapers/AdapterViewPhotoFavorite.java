/*
 * Shows favorite photos and lets the user remove them. Each row loads the item's detail URL into
 * the thumbnail with Picasso and wires the favorite icon to removeFavorite. removeFavorite asks
 * for confirmation in a dialog that previews the same image. Confirming deletes the database row
 * by id, drops the item from the list the adapter shares with its creator, and refreshes the view.
 */
package com.eldalia.animephotowallpapers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.eldalia.util.Utils;

import java.util.ArrayList;

public class AdapterViewPhotoFavorite extends BaseAdapter {
    Context mContext;
    static class ViewHolder {
        ImageViewFavorite imgThumnail;
        ImageView imgFavorite;

    }
    /**
     * Held by reference, not copied, so removals in removeFavorite also change the caller's list.
     */
    private ArrayList<ImageItem> mData;

    public AdapterViewPhotoFavorite(Context mContext, ArrayList<ImageItem> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageItem item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(
                    R.layout.item_view_favorite, parent, false);
            holder = new ViewHolder();
            holder.imgThumnail = convertView.findViewById(R.id.itemviewfavorite_image);
            holder.imgFavorite = convertView.findViewById(R.id.itemviewfavorite_imagefavorite);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        Picasso.with(mContext).load(item.getUrlDetail()).into(holder.imgThumnail);
        // The listener is reattached on every bind, so a recycled row removes the item it
        // currently shows, not the one it was first built for.
        holder.imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFavorite(item);
            }
        });
        return convertView;
    }
private  void removeFavorite(final ImageItem item){
    LayoutInflater layoutInflaterAndroid = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with a null parent because the dialog supplies the container; its itemview_image is
    // filled once the dialog shows.
    View dialogLayout = layoutInflaterAndroid.inflate(R.layout.item_view, null);
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
    alertDialogBuilder
            .setMessage("Are you sure you want to remove this favorite photos?")
            .setView(dialogLayout)
            .setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            // The database row goes first, then the in-memory item;
                            // notifyDataSetChanged makes getCount and getView pick up the shorter
                            // list.
                            EldaLia.dbHelper.deleteLink(item.getId());
                            mData.remove(item);
                            notifyDataSetChanged();
                        }
                    })
            .setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                        }
                    });
    final AlertDialog alertDialog = alertDialogBuilder
            .create();
    alertDialog
            .setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(
                        DialogInterface dialogInterface) {
                    ImageView image = alertDialog
                            .findViewById(R.id.itemview_image);
                    Picasso.with(mContext).load(item.getUrlDetail()).into(image);
                }
            });
    alertDialog.show();
}
    /**
     * Sets the view height so the photo keeps its aspect ratio across the screen width minus a
     * margin on each side. For example, a 1080 px screen with a 16 px margin gives a width of
     * 1048, and an 800 by 600 photo gets 1048 × 600 / 800 = 786 px after integer division. A photo
     * with zero width or height gets height 0. The view's layout params must be RelativeLayout
     * params or the cast fails.
     */
    private void resizeHeight(RecyclingImageView imageView, ImageItem itemImage) {
        int newHeight = 0;
        if (itemImage.getHeight() != 0 && itemImage.getWidth() != 0) {
            int newWidth = Utils.WIDTH_SCREEN
                    - (int) mContext.getResources().getDimension(
                    R.dimen.margin_image) * 2;
            newHeight = newWidth * itemImage.getHeight() / itemImage
                    .getWidth();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        layoutParams.height = newHeight;
        imageView.setLayoutParams(layoutParams);
    }
}
