/*
 * Feeds a list view with rows that promote apps, one row per MoreApp item. getView inflates
 * item_moreapp only when no recycled row is given, and caches its icon and two text views in a
 * ViewHolder tag. It then fills them from the item: an icon loaded with Picasso, the title, and
 * either the description or an open prompt, depending on whether the item reports it is installed.
 */
package com.eldalia.animephotowallpapers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMoreApp extends BaseAdapter {
    Context mContext;
    static class ViewHolder {
        ImageView imgIcon;
        TextView tvTitle, tvDescription;
    }
    private ArrayList<MoreApp> mData;

    public AdapterMoreApp(Context mContext, ArrayList<MoreApp> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public MoreApp getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MoreApp mItem = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(
                    R.layout.item_moreapp, parent, false);
            holder = new ViewHolder();
            holder.imgIcon = convertView
                    .findViewById(R.id.item_moreapp_imgv_icon);
            holder.tvTitle = convertView
                    .findViewById(R.id.item_moreapp_text_title);
            holder.tvDescription = convertView
                    .findViewById(R.id.item_moreapp_text_description);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Items flagged by getMoreApp show the bundled logo drawable; all others load their icon
        // from getIcon through Picasso.
        if(!mItem.getMoreApp()){
        Picasso.with(mContext).load(mItem.getIcon()).into(holder.imgIcon);}
        else
            Picasso.with(mContext).load(R.drawable.ic_logoapp).into(holder.imgIcon);
        // Both branches set the text and the color because a recycled row keeps whatever the
        // previous item wrote. An installed item turns the second line into a green OPEN APP
        // label; otherwise that line shows the gray description.
        if(mItem.getInstalled()){
        holder.tvTitle.setText(mItem.getTitle());
        holder.tvDescription.setText("OPEN APP");
        holder.tvDescription.setTextColor(Color.GREEN);}
        else{
            holder.tvTitle.setText(mItem.getTitle());
            holder.tvDescription.setText(mItem.getDescription());
            holder.tvDescription.setTextColor(Color.GRAY);
        }
        return convertView;
    }
}
