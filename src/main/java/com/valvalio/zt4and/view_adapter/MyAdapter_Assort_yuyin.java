/*
 * Adapter for a single-choice list of assortments with a radio button per row. The static states
 * map records which position is selected; each constructor seeds it so that only
 * AssortmentActivity.curitem_yuyin is true. orderedPos marks the one row whose flag label is
 * shown. Because states is static and replaced by every constructor, all instances and any outside
 * code read the same latest map.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.zt4and.activity.AssortmentActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.Assortment;
import com.valvalio.zt4and.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class MyAdapter_Assort_yuyin extends BaseAdapter {
    List<Assortment> mylist;
    Context context;
    /**
     * Position whose flag label is shown; a value outside the list's range shows no flag on any
     * row.
     */
    private int orderedPos;
    
    /**
     * Example: 4 items with curitem_yuyin 2 gives {0:false, 1:false, 2:true, 3:false}; if
     * curitem_yuyin is out of range, every entry is false.
     */
    private void initdata(){
        for (int i = 0; i < mylist.size(); i++) {
            if (i == AssortmentActivity.curitem_yuyin) {
                states.put(i, true);
            }else {
                states.put(i, false);
            }
        }
    }

    public MyAdapter_Assort_yuyin(Context cxt, List<Assortment> mylist, final int orderedPos) {
        this.mylist = mylist;
        this.context = cxt;
        this.orderedPos = orderedPos;
        // Must run before initdata, which writes into this map.
        states = new HashMap<Integer, Boolean>();
        initdata();
    }

    public static HashMap<Integer, Boolean> states;// 用于记录RadioButton特殊状态的状态
    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.zt_lv_item_assort_yuyin, null);
        RadioButton ra_sel = ViewHolder.get(convertView, R.id.iv_radio_btn);
        TextView tv_productName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_flag = ViewHolder.get(convertView, R.id.tv_flag);
        tv_flag.setVisibility(View.GONE);
        tv_productName.setText(mylist.get(position).getProductName());

        // A position missing from states, e.g. after the list grows past its size at construction,
        // counts as unchecked and is written back as false so later reads find an entry.
        boolean res = states.get(position) == null ? false : states.get(position);
        if (res == false) {
            states.put(position, false);
        } else {
            res = true;
        }
        ra_sel.setChecked(res);
        // The background follows the checked state and is set in both branches, because recycled
        // rows keep their old drawable.
        if (ra_sel.isChecked()) {
            ra_sel.setBackgroundResource(R.drawable.zt_assort_selected_xz);
        } else {
            ra_sel.setBackgroundResource(R.drawable.zt_assort_normal_xz);
        }

        if (this.orderedPos == position) {
            tv_flag.setVisibility(View.VISIBLE);
        } else {
            tv_flag.setVisibility(View.GONE);
        }

        return convertView;
    }
}
