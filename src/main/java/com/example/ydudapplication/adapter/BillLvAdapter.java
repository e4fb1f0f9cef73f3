/*
 * Renders a list of account transactions (Bill) as rows. Each row's title and signed amount come
 * from the bill's pattern code, and for code "2" also from the grade string passed to the
 * constructor. getView inflates item_lv_bill for new rows and caches its four TextViews in a
 * BillViewHolder stored as the view's tag, so recycled rows only rebind text. The grade stays the
 * same for the adapter's lifetime; only the bill varies from row to row.
 */
package com.example.ydudapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.Bill;

import java.text.DecimalFormat;
import java.util.List;

public class BillLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<Bill> mList;
    /**
     * Tier name compared against four fixed strings when a bill has pattern "2"; it is set once at
     * construction.
     */
    private String grade;

    public BillLvAdapter(Context mContext, List<Bill> mList, String grade) {
        this.mContext = mContext;
        this.mList = mList;
        this.grade = grade;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so an adapter built before data arrives shows an empty
        // list.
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
        BillViewHolder mBillViewHolder = null;

        // The first use of a row inflates the layout and stores the holder as its tag; recycled
        // rows reuse that tag and skip repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_bill, null);

            mBillViewHolder = new BillViewHolder();

            mBillViewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_itemlvbill_date);
            mBillViewHolder.mTvHandlingCharge = (TextView) convertView.findViewById(R.id.tv_itemlvbill_handlingcharge);
            mBillViewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_itemlvbill_title);
            mBillViewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_itemlvbill_money);

            convertView.setTag(mBillViewHolder);

        } else {

            mBillViewHolder = (BillViewHolder) convertView.getTag();
        }


        Bill mBill = mList.get(position);
        String pattern = mBill.getPattern();

        // The handling-charge view shows only for pattern "5". Setting it to GONE for every other
        // code matters because a recycled row may have been a pattern "5" row before.
        if (pattern.equals("5")) {

            mBillViewHolder.mTvHandlingCharge.setVisibility(View.VISIBLE);
        } else {
            mBillViewHolder.mTvHandlingCharge.setVisibility(View.GONE);
        }

        // Codes 1, 2, 3, 6 and 7 show as income with a "+" prefix; codes 4 and 5 show as spending
        // with "-". The amount is formatted with two decimals, so 12.5 under code 5 becomes
        // "-12.50" and 3 under code 1 becomes "+3.00". A code outside 1 to 7 sets neither title
        // nor amount in this call.
        switch (pattern) {

            case "1":
                mBillViewHolder.mTvTitle.setText("优点广告红包");
                mBillViewHolder.mTvMoney.setText("+" + new DecimalFormat("0.00").format(mBill.getMoney()));
                break;
            case "2":
                // The title depends on the adapter-wide grade, not on the bill. A grade other than
                // these four sets no title here, so the TextView keeps whatever text it already
                // held.
                switch (grade) {
                    case "粉钻":
                        mBillViewHolder.mTvTitle.setText("粉钻代理商收入");
                        break;
                    case "银钻":
                        mBillViewHolder.mTvTitle.setText("银钻代理商收入");
                        break;
                    case "金钻":
                        mBillViewHolder.mTvTitle.setText("金钻代理商收入");
                        break;
                    case "皇冠":
                        mBillViewHolder.mTvTitle.setText("皇冠代理商收入");
                        break;
                }

                mBillViewHolder.mTvMoney.setText("+" + new DecimalFormat("0.00").format(mBill.getMoney()));
                break;
            case "3":
                mBillViewHolder.mTvTitle.setText("下线成为代理商");
                mBillViewHolder.mTvMoney.setText("+" + new DecimalFormat("0.00").format(mBill.getMoney()));
                break;
            case "4":
                mBillViewHolder.mTvTitle.setText("升级代理商");
                mBillViewHolder.mTvMoney.setText("-" + new DecimalFormat("0.00").format(mBill.getMoney()));
                break;
            case "5":
                mBillViewHolder.mTvTitle.setText("提现");
                mBillViewHolder.mTvMoney.setText("-" + new DecimalFormat("0.00").format(mBill.getMoney()));
                break;
            case "6":
                mBillViewHolder.mTvTitle.setText("充值");
                mBillViewHolder.mTvMoney.setText("+" + new DecimalFormat("0.00").format(mBill.getMoney()));
                break;
            case "7":
                mBillViewHolder.mTvTitle.setText("乐吧游戏奖励");
                mBillViewHolder.mTvMoney.setText("+" + new DecimalFormat("0.00").format(mBill.getMoney()));
                break;
        }
        // The amount text gets the same green color whatever its sign.
        mBillViewHolder.mTvMoney.setTextColor(Color.parseColor("#18A24E"));
        mBillViewHolder.mTvDate.setText(mBill.getDate());

        return convertView;
    }

    class BillViewHolder {
        TextView mTvDate;
        TextView mTvHandlingCharge;
        TextView mTvTitle;
        TextView mTvMoney;
    }
}
