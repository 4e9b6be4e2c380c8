package com.solderio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solderio.entity.ImgPath;
import com.solderio.utls.UiHelper;

import java.util.ArrayList;

/**
 * 分享选图九宫格："nomal"为已选图片，点开大图(626,"path")；"add"为继续添加(624)
 */
public class SelectShareImgAdapter extends BaseAdapter {
	private ArrayList<ImgPath> list;
	private Context context;
	private Handler handler;

	public SelectShareImgAdapter(ArrayList<ImgPath> list, Context context, Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (80 * context.getResources().getDisplayMetrics().density)));
		}
		final ImgPath item = list.get(position);
		if ("add".equals(item.getStyle())) {
			img.setImageResource(android.R.drawable.ic_menu_add);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(624);
				}
			});
		} else {
			UiHelper.showImage("file://" + item.getPath(), img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = handler.obtainMessage(626);
					Bundle data = new Bundle();
					data.putString("path", item.getPath());
					msg.setData(data);
					msg.sendToTarget();
				}
			});
		}
		return img;
	}
}
