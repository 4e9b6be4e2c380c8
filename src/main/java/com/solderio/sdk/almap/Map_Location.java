/*
 * Activity that shows one given address on a map without editing it. initView reads the "addr"
 * extra and sets up the map, whose setup ends by geocoding that address; onGeocodeSearched then
 * centers the map at zoom 15, drops a single marker and shows the coordinate and description in a
 * toast. Result codes map to the same network, key and unknown-error messages in both geocoding
 * callbacks.
 */
package com.solderio.sdk.almap;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solderio.base.BaseActivity;
import com.solderio.utls.AMapUtil;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.valretec.baby.R;

public class Map_Location extends BaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener {

	private MapView mapView;
	private AMap aMap;
	/**
	 * Replaced by setMaker on each successful geocode; the reverse-geocode handler moves whatever
	 * marker is here.
	 */
	private Marker mMarker;
	private GeocodeSearch geocoderSearch;
	private LatLonPoint latLonPoint;

	private String map_addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapView is assigned in initView, which must have run before this line.
		mapView.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_map_location);
		mapView = (MapView) findViewById(R.id.map_location);
		intent = getIntent();
		// The starting intent must carry extras with an "addr" string; it becomes the geocode
		// query.
		map_addr = intent.getExtras().getString("addr");
		initTitleBar();
		goneRightView();
		// initMap needs mapView and map_addr, both set just above.
		initMap();
		setTitle("活动地点");
	}

	@Override
	protected void setData() {

	}

	@Override
	protected void onClickLeftBtn() {
		finish();
	}

	@Override
	protected void onClickRigthBtn() {

	}

	private void initMap() {
		// Setup runs once; a second call keeps the existing map and geocoder.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			setUpMap("");

		}
	}
	private void changeCamera(CameraUpdate update,
			AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);
		aMap.moveCamera(update);

	}

	private void setUpMap(String search) {
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.dz));// 设置小蓝点的图标
		// Alpha 0 hides the accuracy circle's border and fill.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细

		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
		
		geocoderSearch = new GeocodeSearch(this);
		// The listener is registered before the query below, so the reply has somewhere to go.
		geocoderSearch.setOnGeocodeSearchListener(this);

		getLatlon(map_addr);

	}
	public void getLatlon(String name) {
		// Limits the search to the city stored for the user and returns at once; the reply comes
		// through onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, UserInfo.getCity(this));
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Logs every reply, including failures, before the code is examined.
		LogUtil.all("onGeocodeSearched" + result + "code" + rCode);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				// setMaker clears the map first, so each successful lookup leaves exactly one
				// marker at the first match.
				setMaker(AMapUtil.convertToLatLng(address.getLatLonPoint()));
				mMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));

				// map_addr is replaced by display text combining the coordinate and formatted
				// address; the original query is not kept.
				map_addr = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
				ToastUtils.show(this, map_addr);
			} else {
				ToastUtils.show(this, "未找到返回结果");
			}
		} else if (rCode == AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION) {
			ToastUtils.show(this, "网络连接错误");
		} else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
			ToastUtils.show(this, "错误的key");
		} else {
			// Any code other than success, unknown host or invalid key is shown with its number.
			ToastUtils.show(this, "未知类型错误" + rCode);
		}

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		LogUtil.all("onRegeocodeSearched" + result);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// On success the text gets a "附近" suffix and the map centers on latLonPoint, not
				// on a coordinate from the result.
				map_addr = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 15));
				mMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
				ToastUtils.show(this, map_addr);
			} else {
				ToastUtils.show(this, "未找到返回结果");
			}
		} else if (rCode == AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION) {
			ToastUtils.show(this, "网络连接错误");
		} else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
			ToastUtils.show(this, "错误的key");
		} else {
			ToastUtils.show(this, "未知类型错误" + rCode);
		}

	}
	private void setMaker(LatLng latlng) {
		if (aMap != null){
			// Clearing first removes any earlier marker and other overlays from the map.
			aMap.clear();
		}
		mMarker = aMap.addMarker(new MarkerOptions().position(latlng).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.map_maker)));
	}
}
