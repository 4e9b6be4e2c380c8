/*
 * Hosts the main screen, built around a bottom radio bar that switches between tab fragments in
 * one container. The middle button opens a release popup instead, and a double press of back
 * exits. setData first refreshes the stored token with a POST, then creates five fragments and
 * shows the activities tab. showFragment adds a fragment on first use and hides every other
 * fragment instead of replacing it, so instances are kept between switches. Each tab click pairs
 * setColor, which greys all switchable tabs before highlighting the chosen one, with showFragment.
 * The personal tab needs the stored login flag; without it, the click opens the sign-in screen
 * instead.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solderio.activity.sign.SignMain;
import com.solderio.base.BaseFragmentActivity;
import com.solderio.config.Urls;
import com.solderio.fragment.FragmentChildrensActivities;
import com.solderio.fragment.FragmentChildrensClass;
import com.solderio.fragment.FragmentChildrensCommunity;
import com.solderio.fragment.FragmentChildrensPersonal;
import com.solderio.fragment.FragmentHome;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.view.Popu_Release;
import com.valretec.baby.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseFragmentActivity {	
	//控件定义
	private RadioButton radio1, radio2, radio3, radio4, radio5;
	private Intent intent;
	private RadioGroup radio_RadioGroup;
	//弹出式窗口定义
	private PopupWindow plus;
	private DisplayMetrics dm;
	//碎片管理
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	//碎片定义
	private FragmentHome home;
	private FragmentChildrensActivities childrensActivitys;
	private FragmentChildrensClass chidrensClass;
	private FragmentChildrensCommunity childrensCommunity;
	private FragmentChildrensPersonal childrensPersonal;
	/**
	 * All five tab fragments; showFragment hides each non-null entry before showing the chosen
	 * one.
	 */
	private Fragment[] mFragmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	} 

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		// Lets the layout draw under a translucent status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		//控件初始化
		radio1 = (RadioButton) findViewById(R.id.radio_activity);
		radio2 = (RadioButton) findViewById(R.id.radio_experience);
		radio3 = (RadioButton) findViewById(R.id.radio_pop);
		radio4 = (RadioButton) findViewById(R.id.radio_social);
		radio5 = (RadioButton) findViewById(R.id.radio_mine);
		radio_RadioGroup = (RadioGroup) findViewById(R.id.radio_RadioGroup);
		//标题栏设置
		initTitleBar();
		goneLeftView();
	}

	@Override
	protected void setData() {
		// Started before the fragments are built; its result arrives later and only updates stored
		// preferences.
		GetToken();
		/**碎片加载 */
		//碎片加载管理器
		mFragmentManager = getSupportFragmentManager();
		///加载碎片
		childrensActivitys = new FragmentChildrensActivities();
		chidrensClass=new FragmentChildrensClass();
		home=new FragmentHome();
		childrensCommunity=new FragmentChildrensCommunity();
		childrensPersonal=new FragmentChildrensPersonal();
		// Order: activities, class, home, community, personal; every entry must be created before
		// showFragment walks this array.
		mFragmentList=new Fragment[]{childrensActivitys,chidrensClass,home,childrensCommunity,childrensPersonal};
		// Tag "1" is the same tag Click1 uses, so a later Click1 finds the fragment already added.
		showFragment(childrensActivitys,"1");
	}
	

	
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		finish();
	}
	
	public void Click1(View view) {
		setColor(radio1, R.drawable.radio_activity);
		showFragment(childrensActivitys,"1");
	}
	
	public void Click2(View view) {
		setColor(radio2, R.drawable.radio_experience);
		showFragment(chidrensClass,"2");
	}
	/**
	 * The middle button neither switches fragments nor changes highlights; it only opens the
	 * release popup over the bar.
	 */
	public void Click3(View view) {
		showPopWindow();
	}
	public void Click4(View view) {
		setColor(radio4, R.drawable.radio_social);
		showFragment(childrensCommunity,"4");
	}
	public void Click5(View view) {
		
		// Reads the boolean "login" preference, which is false when absent; without it, the tab
		// stays unselected and the sign-in screen slides in from the bottom.
		if(!UiHelper.getShareBooleanData(getApplicationContext(), "login", false)){
			Intent intent = new Intent(getApplication(),
					SignMain.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_top);
		}else{
			setColor(radio5, R.drawable.radio_mine);
			showFragment(childrensPersonal,"5");
		}
	}
	
	/**
	 * 加载碎片
	 * @param fm
	 */
	private void showFragment(Fragment fm,String flage){
		mFragmentTransaction=mFragmentManager.beginTransaction();
		// Adding only on first use keeps a single instance of each fragment in the container, and
		// the tag is set at that first add.
		if (!fm.isAdded()) {
			// 如果fragment没有被添加过，则添加进来
			mFragmentTransaction.add(R.id.MainFragment,fm, flage);
		}
		// Hiding every fragment, fm included, and then showing fm leaves exactly one fragment
		// visible once the transaction runs.
		for(Fragment mf:mFragmentList){
			if (mf != null)
				mFragmentTransaction.hide(mf);
		}
		mFragmentTransaction.show(fm);
		// commit schedules the transaction on the main thread, so the switch takes effect after
		// this method returns.
		mFragmentTransaction.commit();
	}
	
    /**
     * 弹出发布窗口
     */
    private void showPopWindow () {
		Popu_Release popu = new Popu_Release(this);
		// Gravity.FILL with zero offsets positions the popup against the whole window; the bar
		// view only supplies the window to attach to.
		popu.showAtLocation(radio_RadioGroup, Gravity.FILL, 0,0);
    }
	
	/**
	 * 设置点亮颜色
	 */
	private void setColor(RadioButton view,int img){
		   //把其他图标设置为原始图片
			Drawable drawable1 = getResources().getDrawable(R.drawable.radio_activity_gary);
			radio1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable1, null, null);    
			radio1.setTextColor(getResources().getColor(R.color.GaryText));

			Drawable drawable2 = getResources().getDrawable(R.drawable.radio_experience_gary);
			radio2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable2, null, null);   

			Drawable drawable4 = getResources().getDrawable(R.drawable.radio_social_gary);
			radio4.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable4, null, null);  	

			Drawable drawable5 = getResources().getDrawable(R.drawable.radio_mine_gary);
			radio5.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable5, null, null);   
			radio1.setTextColor(getResources().getColor(R.color.GaryText));
			radio2.setTextColor(getResources().getColor(R.color.GaryText));
			radio4.setTextColor(getResources().getColor(R.color.GaryText));
			radio5.setTextColor(getResources().getColor(R.color.GaryText));
			
			//设置当前点击的图标为主题色
			Drawable drawable = getResources().getDrawable(img);
			view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
			view.setTextColor(getResources().getColor(R.color.ThemeColor));
	}
	@Override
	public void setOnTitleClickListener(onTitleListener listener) {
		super.setOnTitleClickListener(listener);

	}
	
    /**
     * 判断登录状态
     */
    @Override
	protected void onResume() {
		// Without the login flag, a tab is selected again on every resume: the class tab if radio2
		// has focus, else the community tab if radio4 has focus, otherwise the activities tab,
		// which also moves a logged-out user off the personal tab.
		if(!UiHelper.getShareBooleanData(getApplicationContext(), "login", false)){
            if(radio2.hasFocus()){
            	Click2(radio2);
            }
            else{
            	if(radio4.hasFocus()){
            		Click4(radio2);
            	}else Click1(radio1);
            }
		}
		super.onResume();
	}
    
    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long exitTime =0;
	//点击两次按钮退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true marks back and menu presses as consumed; all other keys go to the default handling.
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a second press 1.2 s after the first exits, while a press 2 s later only
			// shows the hint again and restarts the 1.5 s window.
			if ((System.currentTimeMillis() - exitTime) > 1500) {
				ToastUtils.aShow(getApplicationContext(), "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// Ends the process right after finishing the activity.
				System.exit(0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键直接消费
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Sends the id and password stored in the user_info preferences to get a token, then saves it
	 * under "token" in the same preferences.
	 */
	private void GetToken(){
		OkHttpUtils
		.post()
		.url(Urls.GETUSERTOKEN)
		.addParams("uid",UiHelper.getShareData(getApplicationContext(), "tb_id","user_info"))
		.addParams("userpswd",UiHelper.getShareData(getApplicationContext(), "tb_pass","user_info"))
		.build()
		.execute(new Callback<String>() {
			
			// parseNetworkResponse stores the token in this field and returns only the error code,
			// which is what onResponse receives.
			String token;
			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				JSONObject obj = new JSONObject(response.body().string());
				token=obj.getString("token");
				return obj.getString("error");
			}
			
			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}
			
			@Override
			public void onResponse(String response) {
				// Only error "0" saves the token; other codes and failures leave the stored token
				// unchanged.
				if(response.equals("0")){
					UiHelper.setShareData(getApplicationContext(), "user_info", "token",  token);
				}
			}
		});
 }
}
