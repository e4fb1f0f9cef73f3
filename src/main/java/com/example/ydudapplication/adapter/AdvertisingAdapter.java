/*
 * Feeds a ListView with an advertiser's content items, using two row layouts chosen by
 * getItemViewType. getView inflates a row only when no recycled view is offered. It caches the
 * row's widgets in a holder stored as the view tag, then binds the item at that position. The list
 * is held by reference, so changes to it appear after notifyDataSetChanged.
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
import com.example.ydudapplication.bean.AdvertisingShow;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 广告内容：type "1" 文字，"2" 图片，"3" 视频。视频行用单独的布局，
 * 因为AdInterActVideoActivity在列表子项里按R.id.videoplayer找播放器。
 */
public class AdvertisingAdapter extends BaseAdapter {
    private Context mContext;
    private List<AdvertisingShow.AdContentsBean> mList;

    public AdvertisingAdapter(Context mContext, List<AdvertisingShow.AdContentsBean> mList) {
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
    public int getViewTypeCount() {
        // Must be greater than every value getItemViewType returns, which is only 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type "3" maps to view type 1; "1", "2", null or any other value maps to 0. For
        // example, types ["1","3","2"] give 0, 1, 0.
        return "3".equals(mList.get(position).getType()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvertisingViewHolder holder;
        if (convertView == null) {
            holder = new AdvertisingViewHolder();
            // The framework only hands back a convertView of the same view type, so a holder built
            // in this branch keeps matching its row's layout.
            if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_advertising_video, null);
                holder.videoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_advertising, null);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_itemadvertising_content);
                holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_itemadvertising_image);
            }
            convertView.setTag(holder);
        } else {
            holder = (AdvertisingViewHolder) convertView.getTag();
        }

        AdvertisingShow.AdContentsBean bean = mList.get(position);
        // A non-null player marks a video-layout holder, because only the video branch above sets
        // it.
        if (holder.videoPlayer != null) {
            // The video path is appended to Internet.BASE_URL, while images use Internet.FILES.
            // The title argument is empty.
            holder.videoPlayer.setUp(Internet.BASE_URL + bean.getVideo(), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
        } else if ("2".equals(bean.getType())) {
            // Visibility is set both ways because a recycled text or image row may last have shown
            // the other kind.
            holder.tvContent.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(Internet.FILES + bean.getImg()).into(holder.ivImage);
        } else {
            holder.ivImage.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(bean.getContent());
        }
        return convertView;
    }

    class AdvertisingViewHolder {
        JCVideoPlayerStandard videoPlayer;
        TextView tvContent;
        ImageView ivImage;
    }
}
