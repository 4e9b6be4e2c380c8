/*
 * FragmentActivity base that logs its class name and runs initView and then setData on creation,
 * with no connectivity check. The title bar is wired as in BaseActivity, but clicks are forwarded
 * to an onTitleListener registered with setOnTitleClickListener; without one they are dropped.
 * onActivityResult reads the upper 16 bits of the request code as a one-based fragment index. It
 * hands the result, with only the lower 16 bits as its code, to that fragment and recursively to
 * all of its children.
 */
package com.solderio.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.net.NetWorkHelper;
import com.solderio.utls.LogUtil;
import com.valretec.baby.R;

import java.util.List;

/**
 * Fragment基底类
 * 
 * 1.初始化View 2.绑定数据显示到View上
 * 
 */

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	protected Intent intent;

	private ImageView mLeftView;
	private View mTitleView;
	private TextView mLeftText;
	private ImageView mRightView;
	private TextView mMidView;
	private TextView RightText;
	/**
	 * Null until setOnTitleClickListener is called; onClick checks it on every click.
	 */
	private onTitleListener listener;
	
	protected abstract void setData();

	protected abstract void initView();

	private Context context;

	private boolean isNetWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String activityName = getClass().getPackage().getName() + " : "
				+ getClass().getSimpleName();
		LogUtil.e("TAG", activityName);
		context = this;
		// Unlike BaseActivity, these always run, whatever the network state.
		initView();// 初始化控件等
		setData();// 初始化数据
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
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
	 * Calls the platform finish directly, bypassing any finish override in a subclass.
	 */
	public void defaultFinish() {
		super.finish();
	}



	/**
	 * 判断网络是否畅通
	 * @param context
	 * @return
	 */
	protected boolean isNetWorkAvailable(Context context) {
		this.isNetWork = NetWorkHelper.isNetworkAvailable(context);
		return isNetWork;
	}

	/**
	 * 初始化标题栏控件
	 * 
	 * 需要自己实现显示效果
	 */
	protected void initTitleBar() {
		mTitleView = findViewById(R.id.title_bar);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
			mLeftText = (TextView) findViewById(R.id.title_left);
			mLeftText.setOnClickListener(this);

			mLeftView = (ImageView) findViewById(R.id.LightImage);
			mLeftView.setOnClickListener(this);
			mMidView = (TextView) findViewById(R.id.TitleText);
			mRightView = (ImageView) findViewById(R.id.RightImage);

			mRightView.setOnClickListener(this);
			RightText = (TextView) findViewById(R.id.RightText);
			RightText.setOnClickListener(this);
		}
	}

	public void setTitle(String title) {
		if (mMidView != null) {
			mMidView.setText(title);
		}
	}

	public void setLeftImage(int drawableId) {
		if (mLeftView != null) {
			mLeftView.setImageResource(drawableId);
		}
	}

	protected void setRightText(String text) {
		if (RightText != null) {
			RightText.setVisibility(View.VISIBLE);
			RightText.setText(text);
		}
	}
	
	public void goneRightView(){
		if(mRightView!=null){
			mRightView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each title control forwards to the listener only if one is set.
		switch (v.getId()) {

		case R.id.title_left:
			if(listener!=null){
				listener.onClickLeftBtn();
			}
			break;
		case R.id.LightImage:
			if(listener!=null){
				listener.onClickLeftBtn();
			}
			break;
		case R.id.RightImage:
			if(listener!=null){
				listener.onClickRigthBtn();
			}
			break;
		case R.id.RightText:
			if(listener!=null){
				listener.onClickRigthBtn();
			}
			break;
		default:
			break;
		}
	}

	protected void setRightImage(int drawableId) {
		if (mRightView != null) {
			mRightView.setImageResource(drawableId);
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
	
	/**事件监听*/
	public interface onTitleListener{
		void onClickLeftBtn();
        void onClickRigthBtn();
	}
	public void setOnTitleClickListener(onTitleListener listener){
		this.listener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		FragmentManager fm = getSupportFragmentManager();

		// Nested fragments

		int index = requestCode >> 16;

		// requestCode >> 16 gives the one-based fragment index: 0x20005 yields 2, then list
		// position 1, and that fragment receives code 5. An index of zero delivers nothing,
		// because super.onActivityResult is never called.
		if (index != 0) {

			index--;

			// Drops results whose position no longer exists in the current fragment list.
			if (fm.getFragments() == null || index < 0
					|| index >= fm.getFragments().size()) {

				return;

			}

			Fragment frag = fm.getFragments().get(index);

			// getFragments can hold null slots, so a null entry ends delivery.
			if (frag == null) {

				return;

			}

			handleResult(frag, requestCode, resultCode, data);

		}

	}

	/**
	 * 
	 * 递归调用，对所有阿子Fragment生效
	 * 
	 * @param frag
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */

	private void handleResult(Fragment frag, int requestCode, int resultCode,
			Intent data) {

		// Masking removes the index bits so the fragment sees the code it requested.
		frag.onActivityResult(requestCode & 0xffff, resultCode, data);

		List<Fragment> frags = frag.getChildFragmentManager().getFragments();

		if (frags != null) {

			// Depth-first: every non-null child gets the same result, so each nested fragment must
			// check requestCode itself.
			for (Fragment f : frags) {

				if (f != null)

					handleResult(f, requestCode, resultCode, data);

			}

		}

	}

}
