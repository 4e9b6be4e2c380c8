/*
 * Shows a full-screen filter popup for activities with three collapsible lists. The content list
 * is built locally, while the type and age lists are filled from two POST requests whose
 * "listjson" arrays are parsed into PopSelEntity rows. Each row's style string ("title", "sel" or
 * "dissel") drives both how it is drawn and how the click handlers treat it, and the handlers
 * mirror each choice into five string fields. Confirming packs those strings into a Bundle, passes
 * it to the constructor's Handler and to any ActScreenCall set through setOnActScreenCall, then
 * dismisses the popup. Clearing resets the rows and the strings without closing the popup.
 */
package com.solderio.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.config.Urls;
import com.solderio.entity.PopSelEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

//use： 活动筛选弹框

@SuppressLint("NewApi")
public class PopActScreen extends PopupWindow implements OnClickListener{
	
	/**
	 * Root view inflated from pop_activity_screen; every child lookup and the outside-tap check go
	 * through it.
	 */
	private View mMenuView;
	private Context popcontext;
	private ListView activity_sc_content_lv,activity_sc_type_lv,activity_sc_age_lv;
	/**
	 * Backing lists for the three ListViews. array_content is rebuilt by initContentList, and
	 * array_type and array_age are replaced whole when their requests return, so each refresh
	 * passes the current list to its adapter's notifyDataSetChanged.
	 */
	private ArrayList<PopSelEntity> array_content = new ArrayList<PopSelEntity>(),//筛选的内容
									array_type = new ArrayList<PopSelEntity>(),//筛选的类型
									array_age = new ArrayList<PopSelEntity>();//筛选的年龄
	/**
	 * Scratch reference reused by initContentList while it builds rows; afterwards it holds the
	 * last row built.
	 */
	private PopSelEntity entity;
	private MyBaseAdapter<PopSelEntity> contentAdapter,typeAdapter,ageAdapter;
	private ImageView content_lv_img,type_lv_img,age_lv_img;
	/**
	 * Optional listener set by setOnActScreenCall; it stays null until then, and confirm skips it
	 * while it is null.
	 */
	private ActScreenCall call;
	/**
	 * Selected filter values sent on confirm; an empty string means that filter is unset.
	 * placetype is "0" indoor or "1" outdoor, pricetype "0" free or "1" AA, parentstype "1" needed
	 * or "0" not needed, and classtype and age hold the tb_parameter of the chosen server row.
	 */
	private String placetype="",pricetype="",parentstype="",classtype="",age="";
	/**
	 * Handler from the constructor that receives the confirm message; confirm checks it for null
	 * before sending.
	 */
	private Handler mHandler;
	/**
	 * Used as Message.what on the confirm message so the receiving Handler can tell it apart from
	 * its other messages.
	 */
	public static final int ACTSCREEN=368;

	/**
	 * Inflates the layout, sizes the popup to fill its parent, makes it focusable so it takes
	 * input while shown, wires the buttons, then builds the lists.
	 */
	@SuppressLint("InflateParams")
	public PopActScreen(Activity context,Handler pophandler) {
		super(context);
		this.popcontext = context;
		mHandler=pophandler;
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_activity_screen, null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.anim_menu_bottombar);
		// Fills the area around the panel with semi-transparent black.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Taps above the panel close the popup. The threshold is the top of activity_sc_RL
				// plus 15 px, so with a top of 400 a release at y=300 closes it while a release at
				// y=420 does not. Only ACTION_UP is checked, and every event is consumed by
				// returning true.
				int height = mMenuView.findViewById(R.id.activity_sc_RL).getTop()+15;
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// Each of the three header rows opens or closes its list in onClick.
		RelativeLayout content_R1 = (RelativeLayout) mMenuView.findViewById(R.id.content_R1);
		RelativeLayout content_R2 = (RelativeLayout) mMenuView.findViewById(R.id.content_R2);
		RelativeLayout content_R3 = (RelativeLayout) mMenuView.findViewById(R.id.content_R3);
		content_R1.setOnClickListener(this);
		content_R2.setOnClickListener(this);
		content_R3.setOnClickListener(this);
		TextView activity_sc_cancle= (TextView) mMenuView.findViewById(R.id.activity_sc_cancle);
		TextView activity_sc_sure= (TextView) mMenuView.findViewById(R.id.activity_sc_sure);
		TextView activity_sc_clean= (TextView) mMenuView.findViewById(R.id.activity_sc_clean);
		activity_sc_cancle.setOnClickListener(this);
		activity_sc_clean.setOnClickListener(this);
		activity_sc_sure.setOnClickListener(this);
		initPopList();
	}

	/**
	 * Builds the local content rows and starts both requests before looking up views and creating
	 * adapters. The request callbacks refresh typeAdapter and ageAdapter, which this method
	 * assigns further down.
	 */
	private void initPopList() {
		initContentList();
		initTypeList();
		initAgeList();
		activity_sc_content_lv=(ListView) mMenuView.findViewById(R.id.activity_sc_content_lv);
		activity_sc_type_lv=(ListView) mMenuView.findViewById(R.id.activity_sc_type_lv);
		activity_sc_age_lv=(ListView) mMenuView.findViewById(R.id.activity_sc_age_lv);
		content_lv_img=(ImageView) mMenuView.findViewById(R.id.content_lv_img);
		type_lv_img=(ImageView) mMenuView.findViewById(R.id.type_lv_img);
		age_lv_img=(ImageView) mMenuView.findViewById(R.id.age_lv_img);
		activity_sc_content_lv.setAdapter(contentAdapter=new MyBaseAdapter<PopSelEntity>(popcontext, array_content,
				R.layout.item_popselect) {

			@Override
			public void convert(ViewHolder vh, PopSelEntity entity) {
				vh.setText(R.id.item_popsel_tx, entity.getTb_tilte());
				// Style decides the look; any value other than "title" or "sel" is drawn as
				// unselected.
				if(entity.getStyle().equals("title")){//标题
					vh.setTextColor(R.id.item_popsel_tx, popcontext.getResources().getColor(R.color.GaryText));
					vh.setVisibility(R.id.item_popsel_img, View.GONE);
				}else if(entity.getStyle().equals("sel")){//被选中
					vh.setTextColor(R.id.item_popsel_tx, popcontext.getResources().getColor(R.color.BlackText));
					vh.setVisibility(R.id.item_popsel_img, View.VISIBLE);
				}else{//未被选中
					vh.setTextColor(R.id.item_popsel_tx, popcontext.getResources().getColor(R.color.BlackText));
					vh.setVisibility(R.id.item_popsel_img, View.GONE);
				}
			}
		});
		// The content rows already exist, so this list's height is fixed now; the type and age
		// lists are sized only when their data arrives.
		setListViewHeightBasedOnChildren(activity_sc_content_lv);
		activity_sc_content_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 ("不限") toggles alone; turning it on rebuilds the whole list, so every
				// other option falls back to "dissel" and the three content filters are cleared.
				if(position==0){//不限
					if(array_content.get(0).getStyle().equals("sel")){
						array_content.get(0).setStyle("dissel");
					}else{
						initContentList();
						placetype="";pricetype="";parentstype="";
						array_content.get(0).setStyle("sel");
					}
				}else if(position==1||position==4||position==7){//标题栏
				}else if(position==2){//室内
					// Each option in a pair first deselects 不限 (row 0), then toggles itself, and
					// selecting it also deselects its partner. For example, tapping row 2 twice
					// sets placetype to "0" and then back to "", and tapping row 3 after row 2
					// switches it to "1".
					array_content.get(0).setStyle("dissel");
					if(array_content.get(2).getStyle().equals("sel")){
						array_content.get(2).setStyle("dissel");
						placetype="";
					}else{
						array_content.get(2).setStyle("sel");
						array_content.get(3).setStyle("dissel");
						placetype="0";
					}
				}
				else if(position==3){//室外
					array_content.get(0).setStyle("dissel");
					if(array_content.get(3).getStyle().equals("sel")){
						array_content.get(3).setStyle("dissel");
						placetype="";
					}else{
						array_content.get(3).setStyle("sel");
						array_content.get(2).setStyle("dissel");
						placetype="1";
					}
				}
				else if(position==5){//免费
					array_content.get(0).setStyle("dissel");
					if(array_content.get(5).getStyle().equals("sel")){
						array_content.get(5).setStyle("dissel");
						pricetype="";
					}else{
						array_content.get(5).setStyle("sel");
						array_content.get(6).setStyle("dissel");
						pricetype="0";
					}
				}
				else if(position==6){//AA制
					array_content.get(0).setStyle("dissel");
					if(array_content.get(6).getStyle().equals("sel")){
						array_content.get(6).setStyle("dissel");
						pricetype="";
					}else{
						array_content.get(6).setStyle("sel");
						array_content.get(5).setStyle("dissel");
						pricetype="1";
					}
				}
				else if(position==8){//需要
					array_content.get(0).setStyle("dissel");
					if(array_content.get(8).getStyle().equals("sel")){
						array_content.get(8).setStyle("dissel");
						parentstype="";
					}else{
						array_content.get(8).setStyle("sel");
						array_content.get(9).setStyle("dissel");
						parentstype="1";
					}
				}
				else if(position==9){//不需要
					array_content.get(0).setStyle("dissel");
					if(array_content.get(9).getStyle().equals("sel")){
						array_content.get(9).setStyle("dissel");
						parentstype="";
					}else{
						array_content.get(9).setStyle("sel");
						array_content.get(8).setStyle("dissel");
						parentstype="0";
					}
				}
				// Passes array_content because the row-0 branch may have replaced the list through
				// initContentList.
				contentAdapter.notifyDataSetChanged(array_content);
			}
		});
		activity_sc_type_lv.setAdapter(typeAdapter=new MyBaseAdapter<PopSelEntity>(popcontext, array_type,
				R.layout.item_popselect) {

			@Override
			public void convert(ViewHolder vh, PopSelEntity entity) {
				vh.setText(R.id.item_popsel_tx, entity.getTb_tilte());
				if(entity.getStyle().equals("sel")){//被选中
					vh.setVisibility(R.id.item_popsel_img, View.VISIBLE);
				}else{//未被选中
					vh.setVisibility(R.id.item_popsel_img, View.GONE);
				}
			}
		});
		activity_sc_type_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single choice: tapping the selected row clears classtype. Tapping any other row
				// resets every row to "dissel", marks only the tapped row "sel" and copies its
				// tb_parameter into classtype.
				if(array_type.get(position).getStyle().equals("sel")){
					array_type.get(position).setStyle("dissel");
					classtype="";
				}else{
					for(int i=0;i<array_type.size();i++){
						array_type.get(i).setStyle("dissel");
					}
					array_type.get(position).setStyle("sel");
					classtype=array_type.get(position).getTb_parameter();
				}
				typeAdapter.notifyDataSetChanged(array_type);
				
			}
		});
		activity_sc_age_lv.setAdapter(ageAdapter=new MyBaseAdapter<PopSelEntity>(popcontext, array_age,
				R.layout.item_popselect) {

			@Override
			public void convert(ViewHolder vh, PopSelEntity entity) {
				vh.setText(R.id.item_popsel_tx, entity.getTb_tilte());
				if(entity.getStyle().equals("sel")){//被选中
					vh.setVisibility(R.id.item_popsel_img, View.VISIBLE);
				}else{//未被选中
					vh.setVisibility(R.id.item_popsel_img, View.GONE);
				}
			}
		});
		activity_sc_age_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same single-choice rule as the type list, writing the chosen row's tb_parameter
				// into age.
				if(array_age.get(position).getStyle().equals("sel")){
					array_age.get(position).setStyle("dissel");
					age="";
				}else{
					for(int i=0;i<array_age.size();i++){
						array_age.get(i).setStyle("dissel");
					}
					array_age.get(position).setStyle("sel");
					age=array_age.get(position).getTb_parameter();
				}
				ageAdapter.notifyDataSetChanged(array_age);
				
			}
		});
	}
	/**
	 * 获取类型列表
	 */
	private void initTypeList() {
		// Fetches the activity types. onError has an empty body, so array_type keeps the rows it
		// held before the request.
		OkHttpUtils.post().url(Urls.GETNEARCLASS).build().execute(new Callback<ArrayList<PopSelEntity>>() {

			@Override
			public void onError(Call call, Exception e) {}
			@Override
			public void onResponse(ArrayList<PopSelEntity> infos) {
				// Every returned row is marked "dissel" so none shows as checked. The list then
				// replaces array_type, and the height is recomputed for the new row count.
				for(int i=0;i<infos.size();i++){
					infos.get(i).setStyle("dissel");
				}
				array_type=infos;
				typeAdapter.notifyDataSetChanged(array_type);
				setListViewHeightBasedOnChildren(activity_sc_type_lv);
			}

			@Override
			public ArrayList<PopSelEntity> parseNetworkResponse(
					Response response) throws Exception {
				// Reads the body as a string and extracts its "listjson" array as a PopSelEntity
				// list.
				return GsonUtils.getJsonarrays(response.body().string(), "listjson", new TypeToken<ArrayList<PopSelEntity>>() {}.getType());
			}
			
		});
	}
	
	/**
	 * 获取年龄列表
	 */
	private void initAgeList() {
		// Works like initTypeList against the age endpoint and fills array_age.
		OkHttpUtils.post().url(Urls.GETAGELIST).build().execute(new Callback<ArrayList<PopSelEntity>>() {

			@Override
			public void onError(Call call, Exception e) {}
			@Override
			public void onResponse(ArrayList<PopSelEntity> infos) {
				for(int i=0;i<infos.size();i++){
					infos.get(i).setStyle("dissel");
				}
				array_age=infos;
				ageAdapter.notifyDataSetChanged(array_age);
				setListViewHeightBasedOnChildren(activity_sc_age_lv);
			}

			@Override
			public ArrayList<PopSelEntity> parseNetworkResponse(
					Response response) throws Exception {
				return GsonUtils.getJsonarrays(response.body().string(), "listjson", new TypeToken<ArrayList<PopSelEntity>>() {}.getType());
			}
			
		});
	}
	/**
	 * 初始化筛选列表内容
	 * 
	 * 0. 不限
	 * 1. 场地类型
	 * 2. 	室内
	 * 3. 	室外
	 * 4. 收费情况
	 * 5. 	免费
	 * 6. 	AA制
	 * 7. 是否需要父母参与
	 * 8. 	需要
	 * 9. 	不需要
	 */
	private void initContentList() {
		//创建列表
		array_content=new ArrayList<PopSelEntity>();
		//不限
		entity=new PopSelEntity();
		// Row order is fixed because the content click handler addresses rows by index 0 to 9;
		// adding or moving a row means renumbering those branches.
		entity.setTb_tilte("不限");
		entity.setStyle("dissel");
		array_content.add(entity);
		//标题栏
		entity=new PopSelEntity();
		entity.setTb_tilte("场地类型");
		entity.setStyle("title");
		array_content.add(entity);
		//室内
		entity=new PopSelEntity();
		entity.setTb_tilte("室内");
		entity.setStyle("dissel");
		array_content.add(entity);
		//室外
		entity=new PopSelEntity();
		entity.setTb_tilte("室外");
		entity.setStyle("dissel");
		array_content.add(entity);
		//收费情况
		entity=new PopSelEntity();
		entity.setTb_tilte("收费情况");
		entity.setStyle("title");
		array_content.add(entity);
		//免费
		entity=new PopSelEntity();
		entity.setTb_tilte("免费");
		entity.setStyle("dissel");
		array_content.add(entity);
		//AA制
		entity=new PopSelEntity();
		entity.setTb_tilte("AA制");
		entity.setStyle("dissel");
		array_content.add(entity);
		//是否需要父母参与
		entity=new PopSelEntity();
		entity.setTb_tilte("是否需要父母参与");
		entity.setStyle("title");
		array_content.add(entity);
		//需要
		entity=new PopSelEntity();
		entity.setTb_tilte("需要");
		entity.setStyle("dissel");
		array_content.add(entity);
		//不需要
		entity=new PopSelEntity();
		entity.setTb_tilte("不需要");
		entity.setStyle("dissel");
		array_content.add(entity);
		
	}
	/**
	 * 自动适应listview高度
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter(); 
		// Leaves the height unchanged when no adapter is set.
		if (listAdapter == null)
			return;
		int totalHeight = 0;
		// Each row is built as a fresh view, measured with unspecified specs (0), and its height
		// added to the total. Dividers add one height per gap, so 10 rows of 40 px with a 1 px
		// divider give 400 + 9 = 409.
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	/**
	 * Dispatches the popup's buttons and header rows by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sc_cancle:
			dismiss();
			break;
		// Clearing rebuilds the content list, marks every type and age row "dissel" and empties
		// the filter strings.
		case R.id.activity_sc_clean://清空
			initContentList();
			placetype="";pricetype="";parentstype="";classtype="";age="";
			contentAdapter.notifyDataSetChanged(array_content);
			for(int i=0;i<array_type.size();i++){
				array_type.get(i).setStyle("dissel");
			}
			typeAdapter.notifyDataSetChanged(array_type);
			for(int i=0;i<array_age.size();i++){
				array_age.get(i).setStyle("dissel");
			}
			ageAdapter.notifyDataSetChanged(array_age);
			break;
		case R.id.activity_sc_sure:
			// Keys match the field names except classtype, which is sent as "class". The same
			// Bundle goes to the Handler, tagged ACTSCREEN, and to the ActScreenCall, each only
			// when present, and then the popup closes.
			Bundle bundle=new Bundle();
			bundle.putString("placetype", placetype);
			bundle.putString("pricetype", pricetype);
			bundle.putString("parentstype", parentstype);
			bundle.putString("class", classtype);
			bundle.putString("age", age);
			if(mHandler!=null){
				Message msg=new Message();
				msg.setData(bundle);
				msg.what=ACTSCREEN;
				mHandler.sendMessage(msg);
			}
			if(call!=null){
				call.UrlRequest(bundle);
			}
			dismiss();
			break;
		case R.id.content_R1:
			LogUtil.all("内容");
			// Each header flips its list between VISIBLE and GONE and swaps the arrow icon: up
			// while the list is open, down while it is closed.
			if(activity_sc_content_lv.getVisibility()==View.VISIBLE){
				activity_sc_content_lv.setVisibility(View.GONE);
				content_lv_img.setImageResource(R.drawable.down_icon);
			}else{
				activity_sc_content_lv.setVisibility(View.VISIBLE);
				content_lv_img.setImageResource(R.drawable.up_icon);
			}
			break;
		case R.id.content_R2:
			LogUtil.all("类型");
			if(activity_sc_type_lv.getVisibility()==View.VISIBLE){
				activity_sc_type_lv.setVisibility(View.GONE);
				type_lv_img.setImageResource(R.drawable.down_icon);
			}else{
				activity_sc_type_lv.setVisibility(View.VISIBLE);
				type_lv_img.setImageResource(R.drawable.up_icon);
			}
			break;
		case R.id.content_R3:
			LogUtil.all("年龄");
			if(activity_sc_age_lv.getVisibility()==View.VISIBLE){
				activity_sc_age_lv.setVisibility(View.GONE);
				age_lv_img.setImageResource(R.drawable.down_icon);
			}else{
				activity_sc_age_lv.setVisibility(View.VISIBLE);
				age_lv_img.setImageResource(R.drawable.up_icon);
			}
			break;
		}
	}
	/**
	 * Returns the default display's height in pixels, read from DisplayMetrics.
	 */
	public static int getScreenHeight(Context context) {  
	    WindowManager wm = (WindowManager) context  
	            .getSystemService(Context.WINDOW_SERVICE);  
	    DisplayMetrics outMetrics = new DisplayMetrics();  
	    wm.getDefaultDisplay().getMetrics(outMetrics);  
	    return outMetrics.heightPixels;  
	}
	
	/**
	 * Receives the same filter Bundle as the Handler message when confirm is pressed.
	 */
	public interface ActScreenCall{
		void UrlRequest(Bundle bundle);
	}
	
	/**
	 * Registers the confirm callback; a later call replaces the earlier one, and passing null
	 * stops the calls.
	 */
	public void setOnActScreenCall(ActScreenCall call){
		this.call=call;
	}
	
}
