/*
 * Home tab that inflates a layout and takes over the host MainActivity's title bar. It sets the
 * title to HOME and installs left and right button handlers that only show short toasts.
 */
package com.solderio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderio.activity.MainActivity;
import com.solderio.base.BaseFragment;
import com.solderio.base.BaseFragmentActivity;
import com.solderio.utls.ToastUtils;
import com.valretec.baby.R;

public class FragmentHome extends BaseFragment {


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plus, null);
		init();
		return view;
	}

	private void init() {

		 // The cast requires the host to be MainActivity. init runs from onCreateView, where
		 // getActivity() is already attached.
		 MainActivity main = (MainActivity) getActivity();
		 
		 main.setTitle("HOME");
		
		 main.setOnTitleClickListener(new BaseFragmentActivity.onTitleListener() {
		 
		 @Override
		 public void onClickRigthBtn() {
		 ToastUtils.aShow(getActivity(), "HOME.right");
		 }
		
		 @Override
		 public void onClickLeftBtn() {
		 ToastUtils.aShow(getActivity(), "Home.left");
		 }
		 });
	}
}
