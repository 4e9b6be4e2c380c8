/*
 * Binds a list of friend entries to rows showing name, age with city and area, avatar, a level
 * badge and a follow toggle label. Each bind picks the follow label and icon from the entry's
 * social flag and looks up the level badge by resource name. The class also holds a delete
 * listener that works like the child list's. It sends a Volley request and, on success, posts the
 * position and server tip to the constructor's handler as a DELBABY message.
 */
package com.solderio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.config.Urls;
import com.solderio.entity.FriendsEntity;
import com.solderio.utls.UiHelper;
import com.solderio.widget.SelectableRoundedImageView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsAdapter extends BaseAdapter {

	private ArrayList<FriendsEntity> BabyInfoList;
	private Context context;
	private LayoutInflater inflater;
	// 返回删除孩子信息
	public static final int DELBABY = 2;
	private Handler delHandler;
	/**
	 * Volley queue created per adapter in the constructor and used by RemoveList requests.
	 */
	private RequestQueue mQueue;

	public FriendsAdapter(Handler handler, ArrayList<FriendsEntity> list,
			Context context) {
		this.context = context;
		this.BabyInfoList = list;
		this.delHandler = handler;
		this.mQueue = Volley.newRequestQueue(context);
        inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.BabyInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.BabyInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler vh;
		// Views are inflated once and cached in the row tag, and every field is set again on each
		// bind so recycled rows show the current entry.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friends, null);
			vh = new ViewHodler();
			vh.item_friends_name = (TextView) convertView.findViewById(R.id.item_friends_name);
			vh.item_friends_address = (TextView) convertView.findViewById(R.id.item_friends_address);
			vh.item_friends_text = (TextView) convertView.findViewById(R.id.item_friends_text);
			vh.item_friends_level = (ImageView) convertView.findViewById(R.id.item_friends_level);
			vh.item_friends_img = (SelectableRoundedImageView) convertView.findViewById(R.id.item_friends_img);
			convertView.setTag(vh);
		}else {
			vh = (ViewHodler) convertView.getTag();
		}
		
		// Both follow icons are loaded and given bounds on every bind, since setCompoundDrawables
		// needs bounds to draw.
		Drawable drawable = context.getResources().getDrawable(R.drawable.img_focus);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable focused = context.getResources().getDrawable(R.drawable.img_focused);
		focused.setBounds(0, 0, focused.getMinimumWidth(), focused.getMinimumHeight());
		
		FriendsEntity entity = BabyInfoList.get(position);
		
		vh.item_friends_name.setText(entity.getBabyname());
		// Age, city and area are joined into one line; for example, age 3 gives "3岁  " followed by
		// the city, a space and the area.
		vh.item_friends_address.setText(entity.getBabyage()+"岁  "+entity.getCityname()+" "+entity.getAreaname());
		// "1" means already followed and shows the cancel-follow label with the focused icon above
		// the text. Any other value shows the add-follow label with the plain icon.
		if(entity.getSocialinc().equals("1")){
			vh.item_friends_text.setText("取消关注");
			vh.item_friends_text.setCompoundDrawables(null, focused, null, null);
		}else {
			vh.item_friends_text.setText("加关注");
			vh.item_friends_text.setCompoundDrawables(null, drawable, null, null);
		}
      // The badge is found by name, so level 3 looks up drawable "v3" in this package;
      // getIdentifier returns 0 when no such drawable exists.
      int resid = context.getResources().getIdentifier("v"+entity.getLevel(), "drawable", context.getPackageName());
    	 vh.item_friends_level.setImageResource(resid);
		
		UiHelper.showImage(entity.getBabyimg(), vh.item_friends_img);
		
		return convertView;
	}
	
	class ViewHodler {
		TextView item_friends_name;
		TextView item_friends_address;
		TextView item_friends_text;
		ImageView item_friends_level;
		SelectableRoundedImageView item_friends_img;
	}
	
	public class RemoveList implements View.OnClickListener{
		int position;
		String baby_id;
		
		public RemoveList(int position, String id) {
			this.position = position;
			this.baby_id = id;
		}
		
		@Override
		public void onClick(View v) {
			// Here the uid and token are read through UiHelper.getShareData instead of UserInfo.
			// The parameters are joined with "&" directly onto Urls.DELBABY.
			StringRequest request = new StringRequest(Urls.DELBABY+"&uid="+UiHelper.getShareData(context, "tb_id", "userinfo")+"&token="+UiHelper.getShareData(context, "token", "user_info")+"&baby_id="+baby_id,
					new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					
						try {
							JSONObject obj = new JSONObject(response);
							// A missing field throws and is logged. Only error "0" posts the
							// DELBABY message with "position" and "toast".
							String err  = obj.getString("error");
							String tip  = obj.getString("errortip");
							if(err.equals("0")){
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putInt("position", position);
								b.putString("toast", tip);
								msg.what = DELBABY;
								msg.setData(b);
								delHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
			mQueue.add(request);
		}
		
	}
	
}
