/*
 * Binds a list of Question items to grid cells, each showing a drawable logo and a text. getView
 * inflates item_commitq_gv for new cells and keeps the ImageView and TextView in a
 * CommitQViewHolder tag. On every call it sets both views from the item at that position.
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
import com.example.ydudapplication.bean.Question;

import java.util.List;

public class CommitqGvAdapter extends BaseAdapter
{
    private List<Question> mList;
    private Context mContext;

    public CommitqGvAdapter( List<Question> mList,Context mContext)
    {
        super();
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount ()
    {
        // Counts mList directly with no null check, so the list passed in must be non-null before
        // the grid asks for its size.
        return mList.size();
    }

    @Override
    public Object getItem (int i)
    {
        return mList.get(i);
    }

    @Override
    public long getItemId (int i)
    {
        return i;
    }

    @Override
    public View getView (int i, View view, ViewGroup viewGroup)
    {
        CommitQViewHolder mCommitQViewHolder = null;

        if (view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_commitq_gv, null);
            mCommitQViewHolder = new CommitQViewHolder();
            mCommitQViewHolder.ivLogo= (ImageView) view.findViewById(R.id.iv_hotqgvitem_logo);
            mCommitQViewHolder.tvContent= (TextView) view.findViewById(R.id.tv_hotqgvitem_content);
            view.setTag(mCommitQViewHolder);

        }
        else
        {
            mCommitQViewHolder = (CommitQViewHolder) view.getTag();
        }

        // getLogo() is passed to setImageResource, so it holds a drawable resource id rather than
        // an image address.
        mCommitQViewHolder.ivLogo.setImageResource(mList.get(i).getLogo());
        mCommitQViewHolder.tvContent.setText(mList.get(i).getContent());

        return view;
    }

    class CommitQViewHolder
    {
        ImageView ivLogo;
        TextView tvContent;
    }
}
