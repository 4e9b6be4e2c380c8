/*
 * Shows a merchant detail layout whose return bar finishes the activity. initView reads the
 * merchant_id extra from the intent into a field.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solderio.base.SimpleBaseActivity;
import com.valretec.baby.R;

/**
 * 班级展示中 商家详情页面
 * 
 */
public class ClassDetailBusiness extends SimpleBaseActivity implements View.OnClickListener{

	private LinearLayout business_detail_return_RL;
	private Intent intent;
	private String merchant_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_business_detail);
		initView();
	}
	
	private void initView(){
		intent = getIntent();
		// Comes from the launching intent and is null if the caller did not put it.
		merchant_id = intent.getStringExtra("merchant_id");
		business_detail_return_RL = (LinearLayout) findViewById(R.id.class_business_detail_return_RL);
		business_detail_return_RL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_business_detail_return_RL:
			finish();
			break;

		default:
			break;
		}
	}
}
