/*
 * Dialog that shows the loading layout in the progress_dialog style. Start shows it and then
 * starts the RotateLoading view found by id loding, and Stop dismisses it and then stops that
 * view, so the two calls come in pairs.
 */
package com.solderio.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.valretec.baby.R;

public class LoadingDialog extends Dialog {
	
	private LayoutInflater inflater;
	private RotateLoading mRotateLoading;
	private Context context;
	private int i = 0;
	@SuppressLint("InlinedApi")
	public LoadingDialog(Context context) {
		super(context,R.style.progress_dialog);
		this.context = context;
		View view;
		// Lets the dialog window draw behind the status bar.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.loading, null);
		mRotateLoading = (RotateLoading) view.findViewById(R.id.loding);
		setContentView(view);
	}
	 
	public void Start(){
		show();
		// The view is looked up once in the constructor, so Start and Stop always drive the same
		// spinner instance.
		mRotateLoading.start();
	}
	public void Stop(){
		dismiss();
		mRotateLoading.stop();
	}
}
