/*
 * Fills grid cells with Question items, each cell showing an icon from a drawable resource id and
 * a line of text. getView inflates item_hotq_gv for a new cell and stores its two views in a
 * HotQViewHolder tag. On every call it rebinds both views from the item at the given position.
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

public class HotqGvAdapter extends BaseAdapter
{
    private List<Question> mList;
    private Context mContext;

    public HotqGvAdapter( List<Question> mList,Context mContext)
    {
        super();
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount ()
    {
        // The list is used without a null check, so the constructor must receive a non-null list.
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
        HotQViewHolder mHotQViewHolder=null;
        if (view==null)
        {
            view= LayoutInflater.from(mContext).inflate(R.layout.item_hotq_gv,null);
            mHotQViewHolder=new HotQViewHolder();
            mHotQViewHolder.ivLogo= (ImageView) view.findViewById(R.id.iv_hotqgvitem_logo);
            mHotQViewHolder.tvContent= (TextView) view.findViewById(R.id.tv_hotqgvitem_content);
            view.setTag(mHotQViewHolder);
        }
        else
        {
            mHotQViewHolder= (HotQViewHolder) view.getTag();
        }
        // getLogo() is a resource id, so the icon is set directly from the app's resources with no
        // loading step.
        mHotQViewHolder.ivLogo.setImageResource(mList.get(i).getLogo());
        mHotQViewHolder.tvContent.setText(mList.get(i).getContent());

        return view;
    }

    class HotQViewHolder
    {
        ImageView ivLogo;
        TextView tvContent;
    }
}
