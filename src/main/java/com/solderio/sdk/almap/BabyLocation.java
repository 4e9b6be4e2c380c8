package com.solderio.sdk.almap;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位：全局一个 AMapLocationClient，多个监听者共用
 */
public class BabyLocation {

	private static BabyLocation instance;
	private AMapLocationClient client;

	private BabyLocation(Context context) {
		client = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		client.setLocationOption(option);
	}

	public static synchronized BabyLocation getInstance(Context context) {
		if (instance == null) {
			instance = new BabyLocation(context);
		}
		return instance;
	}

	public void setLocationListener(AMapLocationListener listener) {
		client.setLocationListener(listener);
	}

	public void start() {
		client.startLocation();
	}

	public void stop() {
		client.stopLocation();
	}

	public void destroy() {
		client.onDestroy();
		synchronized (BabyLocation.class) {
			instance = null;
		}
	}
}
