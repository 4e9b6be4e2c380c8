package com.solderio.base;

import android.app.Activity;

import com.solderio.widget.LoadingDialog;

/**
 * Plain Activity with the loading dialog only: subclasses set their own layout, no title bar and
 * no network check. BaseActivity builds on it.
 */
public class SimpleBaseActivity extends Activity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}

	private LoadingDialog mDialog;

	/**
	 * Each call replaces mDialog without stopping the dialog already shown, so only the newest one
	 * can be stopped by dismissDialog.
	 */
	protected LoadingDialog showDialog() {
		mDialog = new LoadingDialog(SimpleBaseActivity.this);
		mDialog.Start();
		return mDialog;
	}

	/**
	 * This can be called more than once, because the null check and reset make a repeat call do
	 * nothing.
	 */
	protected void dismissDialog() {
		if (mDialog != null) {
			mDialog.Stop();
			mDialog = null;
		}
	}
}
