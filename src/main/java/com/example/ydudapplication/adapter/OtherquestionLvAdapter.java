/*
 * Adapts a List of OtherQuestion to single-layout ListView rows that show only the question text,
 * not the id. Rows are recycled through a holder stored as the view tag. getItemId returns the
 * position, not the question's id.
 */
package com.example.ydudapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.OtherQuestion;

import java.util.List;

/**
 * 其他问题列表：问题文字
 */
public class OtherquestionLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<OtherQuestion> mList;

    public OtherquestionLvAdapter(Context mContext, List<OtherQuestion> mList) {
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
        OtherQuestionViewHolder holder;
        if (convertView == null) {
            // Only new rows are inflated and searched. Recycled rows reuse the holder from their
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_otherquestion, null);
            holder = new OtherQuestionViewHolder();
            holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_itemotherquestion_question);
            convertView.setTag(holder);
        } else {
            holder = (OtherQuestionViewHolder) convertView.getTag();
        }

        // The text is set on every call, so a recycled row never keeps an earlier question.
        holder.tvQuestion.setText(mList.get(position).getQuestion());
        return convertView;
    }

    class OtherQuestionViewHolder {
        TextView tvQuestion;
    }
}
