/*
 * Supplies the home-page ad images as an endless sequence by reporting a huge count and wrapping
 * positions over the image table.
 */
package com.valvalio.zt4and.view_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.utils.ViewHolder;

/**
 * 首页顶部广告轮播
 */
public class MyAdapter_AdFlow extends BaseAdapter {
	private static final int[] ADS = { R.drawable.zt_home_top_ad1,
			R.drawable.zt_home_top_ad2, R.drawable.zt_home_top_ad3 };
	private Context context;

	public MyAdapter_AdFlow(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// 循环播放：数量取最大值，位置按图片数取余
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// For example, position 7 maps to 7 % 3 = 1, the second ad. The item returned is the
		// drawable resource id.
		return ADS[position % ADS.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.zt_ad_image_item, null);
		// ViewHolder caches the image view in the row's tag, so recycled rows skip the lookup.
		ImageView iv = ViewHolder.get(convertView, R.id.ad_imgView);
		iv.setImageResource(ADS[position % ADS.length]);
		return convertView;
	}
}
