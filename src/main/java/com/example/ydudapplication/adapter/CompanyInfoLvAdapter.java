/*
 * Adapts a List of News to single-layout ListView rows that show the title and time. The list is
 * held by reference. getItemId returns the position, so an item's id changes if it moves.
 */
package com.example.ydudapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.News;

import java.util.List;

/**
 * 企业资讯列表：标题和时间
 */
public class CompanyInfoLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<News> mList;

    public CompanyInfoLvAdapter(Context mContext, List<News> mList) {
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
        CompanyInfoViewHolder holder;
        if (convertView == null) {
            // Inflation and findViewById run only for new rows. The holder in the tag lets
            // recycled rows skip both steps.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_companyinfo, null);
            holder = new CompanyInfoViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_itemcompanyinfo_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_itemcompanyinfo_time);
            convertView.setTag(holder);
        } else {
            holder = (CompanyInfoViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, so a recycled row never keeps the previous item's
        // title or time.
        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvTime.setText(mList.get(position).getTime());
        return convertView;
    }

    /**
     * Caches the two TextViews of one row so binding doesn't search the view tree again.
     */
    class CompanyInfoViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }
}
