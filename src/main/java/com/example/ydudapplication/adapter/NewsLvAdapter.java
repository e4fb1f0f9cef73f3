/*
 * Adapts a List of PersonInfo to single-layout ListView rows that show content and time. Its state
 * and comment fields are not shown. Rows are recycled through a holder stored as the view tag, and
 * getItemId is just the position.
 */
package com.example.ydudapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.PersonInfo;

import java.util.List;

/**
 * 个人消息列表：内容和时间
 */
public class NewsLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonInfo> mList;

    public NewsLvAdapter(Context mContext, List<PersonInfo> mList) {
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
        NewsViewHolder holder;
        if (convertView == null) {
            // Inflation and view lookup happen only for new rows. Recycled rows take the holder
            // from their tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_news, null);
            holder = new NewsViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_itemnews_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_itemnews_time);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        // Both texts are rewritten on every call, so a recycled row shows only the current item.
        holder.tvContent.setText(mList.get(position).getContent());
        holder.tvTime.setText(mList.get(position).getTime());
        return convertView;
    }

    class NewsViewHolder {
        TextView tvContent;
        TextView tvTime;
    }
}
