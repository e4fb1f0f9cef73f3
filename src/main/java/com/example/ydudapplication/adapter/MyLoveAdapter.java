/*
 * Adapts saved MyLove entries to rows showing each nested advertiser's name and image. Rows are
 * recycled with a holder kept in the view tag. The list is held by reference, and getItemId is
 * just the position.
 */
package com.example.ydudapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.Advertiser;
import com.example.ydudapplication.bean.MyLove;

import java.util.List;

/**
 * 收藏的广告商：图标和名称
 */
public class MyLoveAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyLove> mList;

    public MyLoveAdapter(Context mContext, List<MyLove> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyLoveViewHolder holder;
        if (convertView == null) {
            // Only new rows are inflated and searched. Recycled rows reuse the holder from their
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_mylove, null);
            holder = new MyLoveViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_itemmylove_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_itemmylove_name);
            convertView.setTag(holder);
        } else {
            holder = (MyLoveViewHolder) convertView.getTag();
        }

        // Each entry must carry an advertiser, because its name and image are read with no null
        // check.
        Advertiser advertising = mList.get(position).getAdvertising();
        holder.tvName.setText(advertising.getAdvertisingName());
        // Glide loads Internet.BASE_URL plus the image path and center-crops it. Loading into a
        // recycled ImageView replaces that view's earlier request, so a row doesn't end up showing
        // another item's image after scrolling.
        Glide.with(mContext)
                .load(Internet.BASE_URL + advertising.getAdvertisingImg())
                .centerCrop()
                .into(holder.ivImage);
        return convertView;
    }

    class MyLoveViewHolder {
        ImageView ivImage;
        TextView tvName;
    }
}
