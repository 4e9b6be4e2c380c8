/*
 * Fragment base that logs its host activity and its own class when created, and starts a
 * LoadingDialog as soon as its view is requested. The dialog lives in a single field. showDialog
 * stops any previous one before replacing it, and the dialog is stopped when the fragment is
 * destroyed or its hidden state changes.
 */
package com.solderio.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderio.utls.LogUtil;
import com.solderio.widget.LoadingDialog;

public class BaseFragment  extends Fragment{
	protected View view;
	protected Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String fragementName = getActivity().getClass().getPackage().getName()+":"+getActivity().getClass().getSimpleName()+"->"+getClass().getSimpleName();
		LogUtil.e("TAG", fragementName);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		showDialog(context);
		// The view returned is whatever the superclass supplies, so subclasses provide their own
		// layout by overriding this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
	
	@Override
	public void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs on both hide and show, so the loading dialog never outlives a visibility change.
		dismissDialog();
		super.onHiddenChanged(hidden);
	}
	
	private LoadingDialog mDialog;
	protected void showDialog(Context context){
		dismissDialog();// a dialog still showing is stopped before it is replaced
		mDialog = new LoadingDialog(context);
		mDialog.Start();
	}

	protected void dismissDialog(){
		if(mDialog != null){
			mDialog.Stop();
			// Clearing the field makes later dismiss calls no-ops.
			mDialog = null;
		}
	}
	
	
}
