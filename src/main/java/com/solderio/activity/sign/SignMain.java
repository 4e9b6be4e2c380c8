/*
 * A hub screen for signing in. Each button opens one choice: sign-in, register, fast login or the
 * agreement. The close button and the hardware back key both open MainActivity with a
 * slide-from-top transition.
 */
package com.solderio.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.activity.MainActivity;
import com.solderio.base.SimpleBaseActivity;
import com.valretec.baby.R;

public class SignMain extends SimpleBaseActivity implements View.OnClickListener {
	private ImageView regaster_finish;
	private TextView regaster_creat, regaster_sign, regaster_fast,
			regaster_aboutus;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_main);
		initView();
	}

	private void initView() {
		regaster_finish = (ImageView) findViewById(R.id.regaster_finish);
		regaster_sign = (TextView) findViewById(R.id.regaster_sign);
		regaster_creat = (TextView) findViewById(R.id.regaster_creat);
		regaster_fast = (TextView) findViewById(R.id.regaster_fast);
		regaster_aboutus = (TextView) findViewById(R.id.regaster_aboutus);
		regaster_sign.setOnClickListener(this);
		regaster_creat.setOnClickListener(this);
		regaster_fast.setOnClickListener(this);
		regaster_finish.setOnClickListener(this);
		regaster_aboutus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regaster_finish:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// Called right after startActivity so that the custom slide replaces the default
			// animation for this transition.
			overridePendingTransition(R.anim.slide_in_from_top,
					R.anim.slide_out_to_bottom);
			break;
		case R.id.regaster_sign:
			intent = new Intent(this, SigninActivity.class);
			startActivity(intent);
			break;
		case R.id.regaster_creat:
			intent = new Intent(this, SignRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.regaster_fast:
			intent = new Intent(this, SignFastLoginAcitivity.class);
			startActivity(intent);
			break;
		case R.id.regaster_aboutus:
			intent = new Intent(this, Agreement.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled. It launches MainActivity with the same slide animation as
		// the close button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_top,
					R.anim.slide_out_to_bottom);
		}
		// The key is still passed to the default handling after MainActivity has been started, so
		// the usual back behaviour also applies.
		return super.onKeyDown(keyCode, event);
	}
}
