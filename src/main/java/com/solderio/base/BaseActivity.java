/*
 * Base screen that, on creation, makes the status bar translucent, logs the concrete class name
 * and checks connectivity. Only when a network is available does it run the subclass's initView
 * and then setData; otherwise it shows a no-network layout instead. initTitleBar looks up the
 * title-bar widgets with findViewById, so it only finds them after a layout containing title_bar
 * has been set. Until then the title setters leave their fields null and do nothing. Clicks on the
 * left or right title controls are routed to the two abstract handlers.
 */
package com.solderio.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.net.NetWorkHelper;
import com.solderio.utls.LogUtil;
import com.solderio.widget.LoadingDialog;
import com.valretec.baby.R;

public abstract class BaseActivity extends SimpleBaseActivity implements View.OnClickListener {
	protected Intent intent;
	protected ImageView mLeftView;
	protected View mTitleView;
	protected TextView mLeftText;
	protected ImageButton mRightView;
	protected TextView mMidView;
	private TextView RightText;
	protected abstract void setData();

	protected abstract void initView();

	private Context context;

	/**
	 * Result of the last isNetWorkAvailable call; onCreate refreshes it and reads it immediately
	 * afterwards.
	 */
	private boolean isNetWork;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the window draw behind the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		String activityName = getClass().getPackage().getName()+" : "+getClass().getSimpleName();
		LogUtil.e("TAG", activityName);
		context = this;
		// The return value is ignored here; the call matters for setting isNetWork, which the
		// branch below reads.
		isNetWorkAvailable(context);// 判断是否有网络
		if(isNetWork){
			initView();// 初始化控件等
			setData();// 初始化数据
		}else{
			// With no network neither initView nor setData runs, so the title-bar fields stay null
			// unless initTitleBar is called later.
			setContentView(R.layout.isnotnetwork);// 当没有网络时，显示没有网络，用于重新加载。
		}
	}
	
	protected boolean isNetWorkAvailable(Context context){
		this.isNetWork = NetWorkHelper.isNetworkAvailable(context);
		return isNetWork;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 初始化标题栏控件
	 * 
	 * 需要自己实现显示效果
	 */
	protected void initTitleBar() {
		// Once title_bar is found, the block expects title_left, LightImage, RightImage and
		// RightText to exist too, since each result is used without a null check.
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftText = (TextView) findViewById(R.id.title_left);
			mLeftText.setOnClickListener(this);

			mLeftView = (ImageView) findViewById(R.id.LightImage);
			mLeftView.setOnClickListener(this);
			mMidView = (TextView) findViewById(R.id.TitleText);
			// The title text gets no click listener, so taps on it are never routed to onClick.
			mRightView = (ImageButton) findViewById(R.id.RightImage);

			mRightView.setOnClickListener(this);
			RightText = (TextView) findViewById(R.id.RightText);
			RightText.setOnClickListener(this);
		}
	}

	protected void setTitle(String strTxt) {
		if (mMidView != null) {
			mMidView.setText(strTxt);
		}
	}

	protected void setLeftImage(int drawableId) {
		if (mLeftView != null) {
			mLeftView.setImageResource(drawableId);
		}
	}

	protected void setRightImage(int drawableId) {
		if (mRightView != null) {
			mRightView.setImageResource(drawableId);
		}
	}

	/**
	 * Besides setting the text, this forces the view VISIBLE each time.
	 */
	protected void setRightText(String text) {
		if (RightText != null) {
			RightText.setVisibility(View.VISIBLE);
			RightText.setText(text);
		}
	}

	public void goneLeftView() {
		if (mLeftText != null) {
			mLeftText.setVisibility(View.GONE);
		}

		if (mLeftView != null) {
			mLeftView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the image button is hidden; RightText keeps its current visibility.
	 */
	public void goneRightView() {
		if (mRightView != null) {
			mRightView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both left controls map to onClickLeftBtn and both right controls to onClickRigthBtn. Any
		// other id falls to default and is ignored, so a subclass using this listener on other
		// views must override onClick.
		switch (v.getId()) {

		case R.id.title_left:
			onClickLeftBtn();
			break;
		case R.id.LightImage:
			onClickLeftBtn();
			break;
		case R.id.RightImage:
			onClickRigthBtn();
			break;
		case R.id.RightText:
			onClickRigthBtn();
			break;
		default:
			break;
		}
	}

	/**
	 * 触摸事件分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	protected abstract void onClickLeftBtn();

	protected abstract void onClickRigthBtn();

	public void error(String errortip) {
		
	}
}
