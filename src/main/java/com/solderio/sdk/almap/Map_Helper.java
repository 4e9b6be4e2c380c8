/*
 * Activity for choosing an activity location on a map and returning it to the caller. The address
 * passed in as "address" is geocoded on start; the user can also search the typed text, pick from
 * the SearchLocation screen (request code 1), or long-press the map to drop a marker that is
 * reverse-geocoded into the text box. Geocoding results arrive asynchronously in onGeocodeSearched
 * and onRegeocodeSearched, which share the marker, the chosen point and the text field. The right
 * title button returns the text and point only once a marker has been placed.
 */
package com.solderio.sdk.almap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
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
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solderio.activity.plus.SearchLocation;
import com.solderio.base.BaseFragmentActivity;
import com.solderio.utls.AMapUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.valretec.baby.R;

public class Map_Helper extends BaseFragmentActivity implements LocationSource,
		AMapLocationListener, AMap.OnMapLongClickListener,
		GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener {
	private Boolean ONCLICKMAP;
	private MapView mapView;
	private AMap aMap;
	private BabyLocation mBabyLocation;
	private OnLocationChangedListener mListener;
	//地图上标记
	private Marker mMarker;
	private UiSettings mUiSettings;
	
	/**
	 * Becomes true once setMaker places a marker and is never reset.
	 */
	private boolean selected = false;
	
	private EditText mEditText;
	/**
	 * Point that is returned to the caller; set by a long press, or moved to a successful geocode
	 * result when a marker exists.
	 */
	private LatLng mLatLng;
	private String addressName;
	
	private GeocodeSearch geocoderSearch;
	/**
	 * Point of the last reverse-geocode request, kept so onRegeocodeSearched can center the map
	 * and marker on it.
	 */
	private LatLonPoint latLonPoint;
	
	private LatLng latlng;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapView and mEditText are assigned only in initView, so that must have run before these
		// calls.
		mapView.onCreate(savedInstanceState);
		mEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(Map_Helper.this,SearchLocation.class);
				// The answer comes back in onActivityResult under request code 1.
				startActivityForResult(intent, 1);
			}
		});
	}


	private void initMap(){
		// The map is set up only once; later calls keep the existing instance and its listeners.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			setUpMap("");
			
		}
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
		// Stops the location client on every pause; deactivate also clears mBabyLocation so the
		// next activate builds a new one.
		deactivate();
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

	private void setUpMap(String search) {
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.dz));// 设置小蓝点的图标
		// Alpha 0 makes the accuracy circle fully transparent, leaving only the icon visible.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细

		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMapClickListener(this);
		aMap.setOnMapLongClickListener(this);
		
		// getLatlon and getAddress send through this object, so they need setUpMap to have run
		// first; initView ensures that by calling initMap before getLatlon.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// Only one location client is created while activated; its fixes are delivered to
		// onLocationChanged.
		if (mBabyLocation == null) {
			mBabyLocation = BabyLocation.getInstance(getApplicationContext());
			mBabyLocation.start();
			mBabyLocation.setLocationListener(this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mBabyLocation != null) {
			mBabyLocation.stop();
			mBabyLocation.destroy();
		}
		mBabyLocation = null;

	}


	@Override
	protected void initView() {
		setContentView(R.layout.activity_map);		
		intent = getIntent();
		addressName = intent.getStringExtra("address");
		mapView = (MapView) findViewById(R.id.baby_map);
		mEditText = (EditText)findViewById(R.id.map_search_text);
		map_search_button = (ImageButton)findViewById(R.id.map_search_button);
		mEditText.setText(addressName);
		map_search_button.setOnClickListener(this);
		initMap();
		initTitleBar();
		setTitle("请选择活动地点");
		setOnTitleClickListener(new onTitleListener() {
			
			@Override
			public void onClickRigthBtn() {
				if (AMapUtil.checkEditText(mEditText).equals("")) {
					ToastUtils.aShow(Map_Helper.this, "还未选择地址");
					
				}else {
					// selected becomes true only after a marker is placed by setMaker, so text typed
					// without a map point is refused.
					if (selected) {
						returnAddr(mEditText.getText().toString(), mLatLng);
					}else {
						ToastUtils.aShow(Map_Helper.this, "还未在地图上标记地址");
					}
					
				}
				
			}
			
			@Override
			public void onClickLeftBtn() {
                Map_Helper.this.finish();
			}
		});
		goneRightView();
		setRightText("确定");
		// Geocodes the address received in the intent so the map opens centered on it; an empty
		// text still sends a query.
		getLatlon(mEditText.getText().toString());
		
	}
	@Override
	protected void setData() {
		
	}
	/**
	 * 定位
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			// Error code 0 means success; only then is the fix passed to the map listener, and
			// only while activated, since deactivate nulls mListener.
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("TAG", errText);
			}
		}
	}

	private ImageButton map_search_button;
	private String searchText;
	/**
	 * 搜索按钮的监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.map_search_button:
			// An empty search box is refused with a toast instead of sending an empty geocode
			// query.
			if ((AMapUtil.checkEditText(mEditText)).equals("")) {
				ToastUtils.aShow(this, "糟糕忘了填写地址");
				return;
			}
			getLatlon(mEditText.getText().toString());
			break;

		}
	}

	/**
	 *  根据地址名称查询对应的经纬度地址
	 * @param name 地址名称
	 */
	public void getLatlon(String name) {
		// Searches within the user's stored city; the answer arrives later in onGeocodeSearched.
		GeocodeQuery  query = new GeocodeQuery(name, UserInfo.getCity(this));
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}
	
	/**
	 * 长按监听
	 */
	@Override
	public void onMapLongClick(LatLng latlng) {
		mLatLng = latlng;
		// Placing the marker sets selected, and the reverse geocode then fills the text box with
		// the address of the pressed point.
		setMaker(latlng);
		getAddress(AMapUtil.convertToLatLonPoint(latlng));
	}

	/**
	 * 设置标记
	 */
	
	private void setMaker(LatLng latlng) {
		if (aMap != null) {
			// Clearing the map first keeps at most one marker on it.
			aMap.clear();
		}
		mMarker = aMap.addMarker(new MarkerOptions()
		.position(latlng)
		.icon(BitmapDescriptorFactory
		.fromResource(R.drawable.map_maker)));
		selected = true;
		
	}
	/**
	 * 移动位置
	 * @param update
	 * @param callback
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);
		aMap.moveCamera(update);

	}
	
	
	
	/**
	 * 将地图上的点转换成当前的经纬度地址
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		this.latLonPoint = latLonPoint;
		// Looks for an address within 200 metres of the point, in AMap coordinates; the result
		// arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (result != null && result.getGeocodeAddressList() != null
				&& result.getGeocodeAddressList().size() > 0) {
			// The text box takes the first match before the result code is checked.
			mEditText.setText(result.getGeocodeAddressList().get(0).getFormatAddress().toString());
		}
		// Success, an unknown host (no network) and a key error get their own messages; any other
		// code is shown with its number.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				// Without a placed marker the result only recenters the map: mLatLng stays as it
				// was and selected remains false, so confirming still asks for a map mark.
				if (mMarker != null) {
					mMarker.setPosition(AMapUtil.convertToLatLng(address
							.getLatLonPoint()));
					mLatLng = AMapUtil.convertToLatLng(address.getLatLonPoint());
				}

				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
			
			} else {
				ToastUtils.show(this,
						"未找到返回结果");
			}
		} else if (rCode == AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION) {
			ToastUtils.show(this,
					"网络连接错误");
		} else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
			ToastUtils.show(this, "错误的key");
		} else {
			ToastUtils.show(this, "未知类型错误" + rCode);
		}
	
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeAddress().getFormatAddress() != null) {
			mEditText.setText(result.getRegeocodeAddress().getFormatAddress().toString());
		}
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
				// Centers on the requested point stored by getAddress rather than on coordinates
				// from the result.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 15));
				if (mMarker != null) {
					mMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
				}
				
			} else {
				ToastUtils.show(this,
						"未找到返回结果");
			}
		} else if (rCode == AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION) {
			ToastUtils.show(this,
					"网络连接错误");
		} else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
			ToastUtils.show(this, "错误的key");
		} else {
			ToastUtils.show(this, "未知类型错误" + rCode);
		}
		
	}
    /**
     * 
     * @param address 活动地址
     * @param latlng 经纬度
     */
	private void returnAddr(String address,LatLng latlng) {
		Intent intent = new Intent();
		intent.putExtra("map_addr", address);
		// The point is sent as LatLng's text form under "latlng", not as two numbers.
		intent.putExtra("latlng", latlng.toString());
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public void onMapClick(LatLng latlng) {
		
	}

	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String search = data.getStringExtra("map_search");
				String latLngText = data.getStringExtra("map_latLng");
				// For text ending in "(39.9,116.4)", x is taken between the first "(" and the
				// first comma, giving 39.9, and y runs from after that comma to before the last
				// character, giving 116.4.
				String x = latLngText.substring(latLngText.indexOf("(")+1, latLngText.indexOf(","));
				String y = latLngText.substring(latLngText.indexOf(",")+1, latLngText.length() - 1);
				latlng = new LatLng(Double.parseDouble(x),Double.parseDouble(y));
				// Places the marker at the returned point and reverse-geocodes it, then the name
				// is geocoded too; both replies are asynchronous, so whichever arrives last sets
				// the text box.
				onMapLongClick(latlng);
				//根据地址反查地址
				getLatlon(search);
			}
			break;

		default:
			break;
		}
	}
	
	
	
}
