/*
 * Shows a list of short video lessons, each row holding a video player, a scrolling topic line and
 * a time label. Row data comes from two lists matched by position: mList supplies the thumbnail
 * path, topic and time, and videoList supplies the address for the player. getView inflates
 * item_lv_littleclass for new rows, caches the views in a LittleClassViewHolder tag and rebinds
 * them on each call.
 */
package com.example.ydudapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.LittleClassBean;
import com.example.ydudapplication.view.MarqueeTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class LittleClassLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<LittleClassBean> mList;
    /**
     * Parallel to mList: entry n is the video for item n, so this list must have at least as many
     * entries as mList.
     */
    private List<String> videoList;

    public LittleClassLvAdapter(Context mContext, List<LittleClassBean> mList, List<String> videoList) {
        this.mContext = mContext;
        this.mList = mList;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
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

        LittleClassViewHolder mLittleClassViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_littleclass, null);

            mLittleClassViewHolder = new LittleClassViewHolder();

            mLittleClassViewHolder.jcVideoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
            mLittleClassViewHolder.tvComName = (MarqueeTextView) convertView.findViewById(R.id.tv_com_name);
            mLittleClassViewHolder.tvTittle = (TextView) convertView.findViewById(R.id.tv_title);
            mLittleClassViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);


            convertView.setTag(mLittleClassViewHolder);

        } else {

            mLittleClassViewHolder = (LittleClassViewHolder) convertView.getTag();
        }



        // setUp runs on every bind so a recycled player gets this row's video; it is passed the
        // normal-screen layout constant and an empty title.
        mLittleClassViewHolder.jcVideoPlayer.setUp(
                videoList.get(position), JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL,
                "");
        LittleClassBean littleClassBean = mList.get(position);
        // The thumbnail path from getA() is joined to Internet.FILES, and Glide loads it into the
        // player's own thumbnail view.
        Glide.with(mContext).
                load(Internet.FILES + littleClassBean.getA())
                .into(mLittleClassViewHolder.jcVideoPlayer.thumbImageView);

        mLittleClassViewHolder.tvComName.setText(littleClassBean.getVideoTopic());
        // The arrow is appended to the raw time value, so a time of "3" shows as "3↑".
        mLittleClassViewHolder.tvTime.setText(littleClassBean.getTime() + "↑");


        return convertView;
    }

    class LittleClassViewHolder {
        JCVideoPlayerStandard jcVideoPlayer;
        MarqueeTextView tvComName;
        TextView tvTittle;
        TextView tvTime;
    }
}
