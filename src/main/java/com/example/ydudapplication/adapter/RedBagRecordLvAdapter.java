/*
 * Adapts a RedBagRecord's bills to ListView rows that show name, time and a formatted amount. Rows
 * are recycled through a holder stored as the view tag. The list is held by reference, and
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
import com.example.ydudapplication.bean.RedBagRecord;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 收到的红包记录：广告商、时间和金额
 */
public class RedBagRecordLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<RedBagRecord.BillsBean> mList;

    public RedBagRecordLvAdapter(Context mContext, List<RedBagRecord.BillsBean> mList) {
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
        RedBagRecordViewHolder holder;
        if (convertView == null) {
            // Inflation and the three lookups happen only for new rows. Recycled rows reuse the
            // holder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_redbagrecord, null);
            holder = new RedBagRecordViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_itemredbagrecord_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_itemredbagrecord_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_itemredbagrecord_money);
            convertView.setTag(holder);
        } else {
            holder = (RedBagRecordViewHolder) convertView.getTag();
        }

        RedBagRecord.BillsBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(bean.getTime());
        // The "0.00" pattern always prints two decimals and at least one integer digit. For
        // example, 3.5 becomes "¥3.50", 12 becomes "¥12.00" and 0 becomes "¥0.00". A new formatter
        // is built for each row.
        holder.tvMoney.setText("¥" + new DecimalFormat("0.00").format(bean.getMoney()));
        return convertView;
    }

    class RedBagRecordViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvMoney;
    }
}
