/*
 * Shows advertisement entries (DianbaADSList) in a list. Each row has the advertiser name, a topic
 * line, a time and an icon that Glide loads. getView inflates item_dianba_listview for new rows
 * and caches the views in a DianbaViewHolder tag. On each call it reads four fields from the item
 * at that position, so recycled rows get their three texts and their icon replaced.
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
import com.example.ydudapplication.bean.DianbaADSList;

import java.util.List;

public class DianbaAdapter extends BaseAdapter {
    private Context mContext;
    private List<DianbaADSList> mList;

    public DianbaAdapter(Context mContext, List<DianbaADSList> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // No null check here: the list given to the constructor must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private int flag = 0;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final DianbaViewHolder mDianbaViewHolder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dianba_listview, null);
            mDianbaViewHolder = new DianbaViewHolder();
            mDianbaViewHolder.mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
            mDianbaViewHolder.mIvRedbag = (ImageView) view.findViewById(R.id.iv_redbag);
            mDianbaViewHolder.mTvAdvertiser = (TextView) view.findViewById(R.id.tv_advertiser);
            mDianbaViewHolder.mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mDianbaViewHolder.mTvTime = (TextView) view.findViewById(R.id.tv_time);


            view.setTag(mDianbaViewHolder);
        } else {
            mDianbaViewHolder = (DianbaViewHolder) view.getTag();
        }

        // All four values come from the same item at position i; the binding below is plain
        // setters plus one image request.
        String adversitingImg = mList.get(i).getAdversitingImg();
        String time = mList.get(i).getTime();
        String topic = mList.get(i).getTopic();
        String name=mList.get(i).getAdversitingName();


        mDianbaViewHolder.mTvAdvertiser.setText(name);

        // The stored image path is prefixed with Internet.FILES to form what Glide loads, and
        // centerCrop scales the image to fill the icon view, cropping any overflow.
        // Glide.with(mContext) ties the request to that context, and into() on a recycled
        // ImageView replaces the request left over from its previous row.
        Glide.with(mContext).
                load(Internet.FILES + adversitingImg)
                .centerCrop()
                .into(mDianbaViewHolder.mIvIcon);

        mDianbaViewHolder.mTvTime.setText(time);
        mDianbaViewHolder.mTvContent.setText(topic);
        return view;
    }

    class DianbaViewHolder {
        ImageView mIvIcon;
        ImageView mIvRedbag;
        TextView mTvAdvertiser;
        TextView mTvContent;
        TextView mTvTime;
    }
}
