/*
 * Adapter for a sectioned list that mixes group headers (OptionalPackGroup) and product rows
 * (OptionalPackModel) in one list. getItemViewType puts each element into one of two types.
 * getViewTypeCount tells the ListView there are two types, so a recycled view only comes back for
 * a row of the same type. isEnabled makes headers unclickable. Tapping a product row starts
 * OptionalPacDetailActivity from the owning activity for a result, with the product's fields as
 * extras.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.zt4and.activity.OptionalPacActivity;
import com.valvalio.zt4and.activity.OptionalPacDetailActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.OptionalPackGroup;
import com.valvalio.zt4and.domain.OptionalPackModel;

import java.util.List;

public class MyAdapter_OptionalPac extends BaseAdapter {

    Context context;
    /**
     * Elements must be OptionalPackGroup or OptionalPackModel; anything else is treated as a
     * product row and fails the cast in getView.
     */
    List<Object> mylistdata;

    /**
     * Used to start the detail screen, so the result returns to this activity.
     */
    OptionalPacActivity activity;

    public MyAdapter_OptionalPac(Context context, List<Object> mylistdata, OptionalPacActivity activity) {
        this.context = context;
        this.mylistdata = mylistdata;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mylistdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mylistdata.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }
    
    private static final int TYPE_CATEGORY_ITEM = 0;
    /**
     * View types must run from 0 to getViewTypeCount()-1, so the two types are 0 and 1.
     */
    private static final int TYPE_ITEM = TYPE_CATEGORY_ITEM + 1;
    
    @Override
    public int getItemViewType(final int position) {
        return (mylistdata.get(position) instanceof OptionalPackGroup) ? TYPE_CATEGORY_ITEM : TYPE_ITEM;
    }
    
    @Override
    public int getViewTypeCount() {
        return TYPE_ITEM + 1;
    }
    
    /**
     * Headers are disabled, so they do not highlight or fire item clicks.
     */
    @Override
    public boolean isEnabled(final int position) {
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                // Reusing convertView without checking its layout works because the ListView only
                // passes back a view of the same type.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.zt_lv_item_optional_tag, null);
                }
                TextView tv_tag_title = (TextView) convertView.findViewById(R.id.tv_dispathtag);
                tv_tag_title.setText(((OptionalPackGroup) mylistdata.get(position)).getGroupName());
                break;
            case TYPE_ITEM:
                ViewHolder holder = null;
                // Only product rows store a holder in the tag; the header branch never reads one.
                if (convertView == null) {
                    holder= new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.zt_lv_item_optional, null);
                    holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final OptionalPackModel model = (OptionalPackModel) mylistdata.get(position);
                holder.tv_name.setText(model.getProductName());
                // getProOrderStautus must be non-null. A status equal to "已订购" shows in green, and
                // any other value in red.
                if (model.getProOrderStautus().equals("已订购")) {
                    holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_green));
                } else {
                    holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_red));
                }
                holder.tv_type.setText(" ( " + model.getProOrderStautus() + " ) ");
                // The listener is set again on every bind, so a recycled row opens the model now
                // at its position, which the final local captures.
                holder.item_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.putExtra("id", model.getProductId());
                        intent.putExtra("name", model.getProductName());
                        intent.putExtra("dec", model.getProductDesc());
                        intent.putExtra("state", model.getProOrderStautus());
                        intent.putExtra("flag", model.getChangeFlag());

                        intent.setClass(activity, OptionalPacDetailActivity.class);
                        // The request code C.OptPacToOptPackDetail lets the activity's
                        // onActivityResult tell this result apart from others.
                        activity.startActivityForResult(intent, C.OptPacToOptPackDetail);

                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }
    
    private class ViewHolder {
        private RelativeLayout item_layout;
        private TextView tv_name;
        private TextView tv_type;
    }

}
