/*
 * Displays a list of names as a single-choice list in which at most one row shows a check image. A
 * Boolean Vector parallel to the names stores which row is marked. getView reads it to show or
 * hide the image, and changeState updates it and triggers a redraw.
 */
package com.example.ydudapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ydudapplication.R;

import java.util.List;
import java.util.Vector;

public class IndustryLvAdapter extends BaseAdapter {

    /**
     * One flag per name, filled with false in the constructor; its length is fixed there, so
     * positions must stay within the list size at construction.
     */
    private Vector<Boolean> vector = new Vector<>();

    private Context mContext;
    private List<String> mList;
    /**
     * Index of the row marked by the previous changeState call, or -1 before any call.
     */
    private int lastPosition = -1;

    public IndustryLvAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;


        for (int i = 0; i < mList.size(); i++) {
            vector.add(false);
        }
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

        IndustryViewHolder mIndustryViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_industry, null);

            mIndustryViewHolder = new IndustryViewHolder();

            mIndustryViewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemindustry_name);
            mIndustryViewHolder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_itemindustry_choose);

            convertView.setTag(mIndustryViewHolder);

        } else {

            mIndustryViewHolder = (IndustryViewHolder) convertView.getTag();
        }

        mIndustryViewHolder.mTvName.setText(mList.get(position));

        // Both branches are needed because a recycled row may still show the check image from
        // another position.
        if (vector.elementAt(position)) {
            mIndustryViewHolder.ivChoose.setVisibility(View.VISIBLE);
        } else {
            mIndustryViewHolder.ivChoose.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Clears the previous mark, then toggles the given row. Tapping 2 and then 5: the first call
     * sets 2 true, the second clears 2 and sets 5 true. Tapping 2 twice: the second call clears 2
     * and then toggles it back to true, so a row stays marked until another row is chosen.
     */
    public void changeState(int position) {
        if (lastPosition != -1) {
            vector.setElementAt(false, lastPosition);
        }
        vector.setElementAt(!vector.elementAt(position), position);
        lastPosition = position;
        notifyDataSetChanged();
    }

    class IndustryViewHolder {
        TextView mTvName;
        ImageView ivChoose;

    }
}
