/*
 * Shows the platform activities screen, whose only wired control is a return bar that closes the
 * screen.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solderio.base.SimpleBaseActivity;
import com.valretec.baby.R;

public class ActivitysPlatformActivity extends SimpleBaseActivity implements View.OnClickListener{
	
	private LinearLayout act_platform_return_RL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_platform);
		initView();
	}
	private void initView() {
		act_platform_return_RL = (LinearLayout) findViewById(R.id.act_platform_return_RL);
		act_platform_return_RL.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_platform_return_RL:
			finish();
			break;
		default:
			break;
		}
	}

}
