/*
 * Shows a game ranking in which each row has a player's avatar, nickname, score, date and a rank
 * number computed from the row position. getView inflates item_lv_happygame for new rows and
 * caches the five views in a HappyGameViewHolder tag. It rebinds all of them from mList on each
 * call, with Glide loading the avatar as a circle.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.GameRank;
import com.example.ydudapplication.utils.MyUtils;

import java.util.List;

public class HappyGameLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<GameRank.GameBean> mList;


    public HappyGameLvAdapter(Context mContext, List<GameRank.GameBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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

        HappyGameViewHolder mHappyGameViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_happygame, null);

            mHappyGameViewHolder = new HappyGameViewHolder();

            mHappyGameViewHolder.mIvHeadImage = (ImageView) convertView.findViewById(R.id.civ_itemhappygame_headimage);
            mHappyGameViewHolder.mTvNickName = (TextView) convertView.findViewById(R.id.tv_itemhappygame_nickname);
            mHappyGameViewHolder.mTvScore = (TextView) convertView.findViewById(R.id.tv_itemhappygame_score);
            mHappyGameViewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_itemhappygame_date);
            mHappyGameViewHolder.mTvRank = (TextView) convertView.findViewById(R.id.tv_itemhappygame_rank);

            convertView.setTag(mHappyGameViewHolder);

        } else {

            mHappyGameViewHolder = (HappyGameViewHolder) convertView.getTag();
        }


        mHappyGameViewHolder.mTvNickName.setText(mList.get(position).getName());
        mHappyGameViewHolder.mTvScore.setText(mList.get(position).getScore());
        mHappyGameViewHolder.mTvDate.setText(mList.get(position).getTime());
        // The rank comes from position alone, so the order of mList is the displayed ranking. The
        // int addition runs before the string concatenation: position 0 shows "1" and position 9
        // shows "10".
        mHappyGameViewHolder.mTvRank.setText(position + 1 + "");

        // The avatar path is appended to Internet.FILES, center-cropped, then rounded by
        // MyUtils.GlideCircleTransform. DiskCacheStrategy.SOURCE keeps the downloaded original on
        // disk rather than the transformed result.
        Glide.with(mContext)
                .load(Internet.FILES + mList.get(position).getImg())
                .centerCrop()
                .transform(new MyUtils.GlideCircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mHappyGameViewHolder.mIvHeadImage);


        return convertView;
    }

    class HappyGameViewHolder {
        ImageView mIvHeadImage;
        TextView mTvNickName;
        TextView mTvScore;
        TextView mTvDate;
        TextView mTvRank;
    }
}
