/*
 * Lists received red packets and supports a delete mode in which each row shows a CheckBox for
 * selecting entries. Selection is stored in two places: on the HadRedPacket item through setCheck,
 * and in deleteMap keyed by row position, which callers read through getDeleteMap. switchMode and
 * switchNormalMode change currentMode and call the overridden notifyDataSetChanged. That override
 * resets every deleteMap entry to false before the list redraws, but it leaves the items' check
 * flags as they are.
 */
package com.example.ydudapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.HadRedPacket;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class HadgotLvAdapter extends BaseAdapter
{
    private List<HadRedPacket> mList;
    private Context mContext;

    /**
     * Holder of the row bound most recently; it is overwritten on every getView call, so it only
     * refers to the current row within one call.
     */
    private HadGotViewHolder holder;
    public static final int MODE_NORMAL = 0;// 普通模式

    public static final int MODE_DELETE = 1; // 删除模式

    private int currentMode = MODE_NORMAL; // 当前模式，默认为普通模式

    /**
     * Position-to-selected map, rebuilt with one false entry per item by setList and by every
     * notifyDataSetChanged; three items give {0=false, 1=false, 2=false}.
     */
    private HashMap<Integer, Boolean> deleteMap;
    public boolean flage = false;

    /**
     * Last list size seen by getCount.
     */
    private int size=0;

    public HadgotLvAdapter(List<HadRedPacket> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        deleteMap = new HashMap<Integer, Boolean>();
    }

    public List<HadRedPacket> getList()
    {
        return mList;
    }

    public void setList(List<HadRedPacket> mList) {
        // A null list is ignored, leaving the old list and map in place.
        if (mList != null)
        {
            this.mList = mList;
            deleteMap.clear();
            for (int i = 0; i < mList.size(); i++)
            {
                deleteMap.put(i, false);
            }

        }
    }

    @Override
    public int getCount() {

        // When mList is null this returns the previously counted size, which is 0 if nothing was
        // counted yet.
        if (mList != null)
        {
            size = mList.size();
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup)
    {

        if (view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_hadgot_lv, null);

            holder = new HadGotViewHolder();
            holder.ivheadImage= (ImageView) view.findViewById(R.id.civ_hadgotlvitem_headimage);
            holder.tvName= (TextView) view.findViewById(R.id.tv_hadgotlvitem_name);
            holder.tvContent= (TextView) view.findViewById(R.id.tv_hadgotlvitem_content);
            holder.tvDate= (TextView) view.findViewById(R.id.tv_hadgotlvitem_date);
            holder.tvPrice= (TextView) view.findViewById(R.id.tv_hadgotlvitem_price);
            holder.cbDelete= (CheckBox) view.findViewById(R.id.cb_hadgotlvitem_delete);

            view.setTag(holder);
        }
        else
        {
            holder = (HadGotViewHolder) view.getTag();
        }

        holder.tvName.setText(mList.get(i).getName());
        holder.tvPrice.setText("¥" + new DecimalFormat("0.00").format(mList.get(i).getMoney()));
        holder.tvDate.setText(mList.get(i).getTime());

        Glide.with(mContext)
                .load(Internet.FILES + mList.get(i).getImg())
                .centerCrop()
                .into(holder.ivheadImage);


        // 正常模式
        if (currentMode == MODE_NORMAL)
        {
            // 隐藏checkBox
            holder.cbDelete.setVisibility(View.GONE);
            // a recycled row's listener belongs to its old position
            holder.cbDelete.setOnCheckedChangeListener(null);
            // checkBox置成未选中状态
            holder.cbDelete.setChecked(false); // 默认为未选中
        }
        else
        {
            // 编辑模式

            // 显示checkbox
            holder.cbDelete.setVisibility(View.VISIBLE);
            // The listener is attached before the checked state is set below, so when that call
            // changes the box it writes the same value into item i and deleteMap. Because i is
            // final, the listener keeps this row's position.
            holder.cbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton,
                                             boolean isChecked) {
                    if (isChecked)
                    {
                        mList.get(i).setCheck(true);

                    }
                    else
                    {
                        mList.get(i).setCheck(false);

                    }

                    deleteMap.put(i, isChecked);
                }



            });


        }

        // Runs in both modes. In normal mode the box is hidden and has no listener, so this only
        // restores its look without touching any item.
        holder.cbDelete.setChecked(mList.get(i).isCheck);

        return view;
    }

    public HashMap<Integer, Boolean> getDeleteMap()
    {
        return deleteMap;
    }

    @Override
    public void notifyDataSetChanged() {

        // Clearing here means any refresh, including a mode switch, drops the positions gathered
        // in deleteMap.
        deleteMap.clear();

        if (mList != null)
        {
            for (int i = 0; i < mList.size(); i++) {
                deleteMap.put(i, false);
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * 切换模式
     */
    public void switchMode()
    {
        // Sets delete mode unconditionally rather than toggling; switchNormalMode is the way back.
        currentMode = MODE_DELETE;
        notifyDataSetChanged();

    }

    /**
     * 切换普通模式
     */
    public void switchNormalMode()
    {

        currentMode = MODE_NORMAL;
        notifyDataSetChanged();
    }

    /**
     * 获取当前模式
     *
     */
    public int getCurrentMode() {
        return currentMode;
    }

    class HadGotViewHolder
    {
        ImageView ivheadImage;
        TextView tvName;
        TextView tvContent;
        TextView tvDate;
        TextView tvPrice;

        CheckBox cbDelete;
    }
}
