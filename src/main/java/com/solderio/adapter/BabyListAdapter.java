/*
 * Binds a list of child profiles to rows showing name, birthday, avatar, a gender label with icon
 * and a row of hobby tags. A delete icon is visible only when the entry's style is "delete".
 * Tapping it sends a delete request through Volley with the stored uid and token. On a response
 * whose error field is "0", the row position and the server tip are posted as a DELBABY message to
 * the handler given to the constructor, so removing the entry from the list is left to that
 * handler.
 */
package com.solderio.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.config.Urls;
import com.solderio.entity.ChildrensEntity;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.solderio.widget.FlowLayout;
import com.solderio.widget.SelectableRoundedImageView;
import com.valretec.baby.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class BabyListAdapter extends BaseAdapter {

	private ArrayList<ChildrensEntity> BabyInfoList;
	private Context context;
	private LayoutInflater inflater;
	// 返回删除孩子信息
	public static final int DELBABY = 2;
	private Handler delHandler;
	/**
	 * One Volley queue per adapter, created in the constructor and used by every delete click.
	 */
	private RequestQueue mQueue;

	public BabyListAdapter(Handler handler, ArrayList<ChildrensEntity> list,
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
		// Row views are inflated once and their children cached in a ViewHodler tag. Recycled rows
		// reuse it, so each field below must be set on every call to replace values from the
		// previous entry.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_addbaby, null);
			vh = new ViewHodler();
			vh.item_baby_del = (ImageView) convertView.findViewById(R.id.item_baby_del);
			vh.item_baby_name = (TextView) convertView.findViewById(R.id.item_baby_name);
			vh.item_baby_sex = (TextView) convertView.findViewById(R.id.item_baby_sex);
			vh.item_baby_birth = (TextView) convertView.findViewById(R.id.item_baby_birth);
			vh.item_baby_img = (SelectableRoundedImageView) convertView.findViewById(R.id.item_baby_img);
			vh.item_baby_hobby = (FlowLayout) convertView.findViewById(R.id.item_baby_hobby);
			convertView.setTag(vh);
		}else {
			vh = (ViewHodler) convertView.getTag();
		}
		
		String style = BabyInfoList.get(position).getStyle();
		vh.item_baby_name.setText(BabyInfoList.get(position).getBabyname());
		vh.item_baby_birth.setText(BabyInfoList.get(position).getBirthday());
		// A new listener is set on each bind so the captured position and baby_id match the entry
		// now shown in this recycled row.
		vh.item_baby_del.setOnClickListener(new RemoveList(position,BabyInfoList.get(position).getBaby_id()));
		
		// An empty sex string clears the label text. "男" gives the prince label and icon, and any
		// other non-empty value gives the princess label and icon.
		if(BabyInfoList.get(position).getBabysex().equals("")){
			vh.item_baby_sex.setText("");
		}else{
			if(BabyInfoList.get(position).getBabysex().equals("男")){
				Drawable drawable = context.getResources().getDrawable(R.drawable.prince);
				// setCompoundDrawables draws nothing without bounds, so bounds are first set to
				// the drawable's minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				vh.item_baby_sex.setText("王子");
				vh.item_baby_sex.setCompoundDrawables(drawable, null, null, null);
			} else{
				Drawable drawable = context.getResources().getDrawable(R.drawable.princess);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				vh.item_baby_sex.setText("公主");
				vh.item_baby_sex.setCompoundDrawables(drawable, null, null, null);
			}
		}
		
		if(style.equals("delete")){
			vh.item_baby_del.setVisibility(View.VISIBLE);
		}else{
			vh.item_baby_del.setVisibility(View.GONE);
		}
		
		UiHelper.showImage(BabyInfoList.get(position).getBabyimg(), vh.item_baby_img);
		
		// Tags are cleared before rebuilding so a recycled row does not keep the previous child's
		// hobbies.
		vh.item_baby_hobby.removeAllViews();
		try {
			// The favorite list is a JSON array string. An empty string means no tags, and a
			// string that fails to parse is logged and adds no tags.
			if(!BabyInfoList.get(position).getFavoriteList().equals("")){
		    JSONArray array = new JSONArray(BabyInfoList.get(position).getFavoriteList());
			AddTag(array, vh.item_baby_hobby);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	class ViewHodler {
		ImageView item_baby_del;
		TextView item_baby_name;
		TextView item_baby_sex;
		TextView item_baby_birth;
		SelectableRoundedImageView item_baby_img;
		FlowLayout item_baby_hobby;
	}
	
	/**
	 * 循环遍历添加兴趣爱好
	 */
	private void AddTag(JSONArray array, FlowLayout item_baby_hobby) throws JSONException {
		// Tags are added only when the array length differs from the layout's getCount value. Each
		// element becomes a centered 14sp TextView padded with two spaces on each side, with 10 px
		// side padding and 10/5 margins.
		if (array.length() != item_baby_hobby.getCount()) {
			for (int i = 0; i < array.length(); i++) {
				TextView mTag = new TextView(context);
				mTag.setText("  " + array.getString(i) + "  ");
				mTag.setGravity(Gravity.CENTER);
				mTag.setTextSize(14);
				mTag.setTextColor(context.getResources().getColor(R.color.DarkThemeColor));
				mTag.setBackgroundResource(R.drawable.radian_tag_noclick);
				mTag.setPadding(10, 0, 10, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 5, 10, 5);
				// Inserting at index i keeps the tags in array order.
				item_baby_hobby.addView(mTag, i, params);
			}
		}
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
			// The uid, token and baby_id parameters are joined with "&" directly onto
			// Urls.DELBABY.
			StringRequest request = new StringRequest(Urls.DELBABY+"&uid="+UserInfo.getUid(context)+"&token="+UserInfo.getToken(context)+"&baby_id="+baby_id,
					new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					
						try {
							JSONObject obj = new JSONObject(response);
							// getString throws if either field is missing; the catch then logs it
							// and no message is sent.
							String err  = obj.getString("error");
							String tip  = obj.getString("errortip");
							// Only error "0" counts as success; any other code produces no
							// message.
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
			// The request runs asynchronously, so onResponse arrives later and reports the
			// position captured when the row was bound.
			mQueue.add(request);
		}
		
	}
	
}
