package com.solderio.adapter;

import android.content.Context;

import com.solderio.entity.GetWorkAdvert;
import com.valretec.baby.R;

import java.util.List;

/**
 * 广告轮播：每页一张广告图
 */
public class mPagerAdapter extends BasePagerAdapter<GetWorkAdvert> {

	public mPagerAdapter(Context context, List<GetWorkAdvert> list) {
		super(context, R.layout.item_image, list);
	}

	@Override
	public void convert(ViewPagerHolder holder, GetWorkAdvert item) {
		holder.setImageByUrl(R.id.item_images, item.getCpad_img());
	}
}
