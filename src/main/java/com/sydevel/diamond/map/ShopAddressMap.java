/*
 * Shows a map that plans a driving route from the device's current position to a shop handed in
 * through the launching intent. initReplaceView inflates the map layout and creates the route
 * search and map listeners. It then starts location updates through setLocation and attaches map
 * callbacks through completeLis. Each location fix updates the my-location layer; the first one
 * also centers the map, stores the start point and calls searchByTransit, whose answer arrives in
 * onGetDrivingRouteResult and is drawn as an overlay. onDestroy uses mLocClient and mSearch, so
 * initReplaceView must have run first.
 */
package com.sydevel.diamond.map;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.sydevel.diamond.R;
import com.sydevel.diamond.bean.SmokeShop;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.ToastUtils;

public class ShopAddressMap extends HeadBaseActivity implements
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener, BaiduMap.OnMyLocationClickListener, BaiduMap.OnMarkerClickListener {
	/**
	 * Reset to -1 each time a driving search succeeds.
	 */
	int nodeIndex = -1; // 节点索引
	MapView mapView = null;
	BaiduMap mBaidumap;
	/**
	 * False, so ShopDrivingRoute returns null for both its start and end marker icons.
	 */
	boolean useDefaultIcon = false;
	private Button shop_dingwei;
    private boolean hasShop = false;
	/**
	 * Holds the first route line of the latest successful driving search; its distance is logged
	 * there.
	 */
	RouteLine route = null;
	OverlayManager routeOverlay = null;
	RoutePlanSearch mSearch = null;
	private SmokeShop smk;
	/**
	 * Start point of the route: set on the first fix and replaced by each later fix.
	 */
	private LatLng locationLatLng;
	/**
	 * Route destination, taken from smk in searchByTransit only when hasShop is true.
	 */
	private LatLng shopLatLng ;
	/**
	 * Created on the first fix and reused for every reverse geocode; onDestroy frees it only if it
	 * exists.
	 */
	private GeoCoder geoCoder;
	BitmapDescriptor mCurrentMarker; // 定位图标
	
	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		// Clicks on the back button reach onClick, which closes the activity.
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("规划路线");
	}

	@Override
	public void initReplaceView() {
		// The inflated layout has to be added to base_content before findViewById can find
		// shop_map_view inside it.
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.shop_map, null);
		base_centent.addView(view);
		mapView = (MapView) findViewById(R.id.shop_map_view);
		mBaidumap = mapView.getMap();
		mapView.onResume();
		mapView.showZoomControls(false);// 设置不显示放大图标
		// Route results come back to this activity's OnGetRoutePlanResultListener methods, and
		// only the driving one acts on them.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mBaidumap.setOnMapClickListener(this);
		mBaidumap.setOnMyLocationClickListener(this);
		shop_dingwei = (Button) findViewById(R.id.shop_dingwei);
		shop_dingwei.setOnClickListener(this);
		// setLocation reads mBaidumap, so it must follow getMap above; it also creates mLocClient,
		// which onDestroy uses.
		setLocation();
		completeLis();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bd = this.getIntent().getExtras();
		// hasShop turns true whenever the intent carries any extras, whether or not mSokeShop is
		// among them; searchByTransit then reads smk.
		if(bd!=null){
			smk = (SmokeShop) bd.getSerializable("mSokeShop");
			hasShop = true;
	    }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.shop_dingwei:
			// FOLLOWING makes the location layer keep the map on the device's position; a map drag
			// switches it back to NORMAL through completeLis.
			mLocationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
			mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(
					mLocationMode, true, null));
			break;
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Tapping the map closes any open info window.
		mBaidumap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView has to get the activity's pause and resume calls forwarded.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed before the client stops, and geoCoder is still null if no fix
		// ever arrived.
		mLocClient.unRegisterLocationListener(mMyLocationListenner);
		mLocClient.stop();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		mSearch.destroy();
		mapView.onDestroy();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error shows the toast, but only null returns early, so a non-null
		// error falls through to the checks below. Example: AMBIGUOUS_ROURE_ADDR shows the toast,
		// logs, and draws nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.makeText(ShopAddressMap.this, "抱歉，未找到开车路线", Toast.LENGTH_SHORT);
			if (result == null) {
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			Log.v("TAG", "错误");
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			// Only the first returned route line is kept and drawn, and every successful result
			// gets a new overlay object.
			route = result.getRouteLines().get(0);
			ShopDrivingRoute mRoute = new ShopDrivingRoute(mBaidumap);
			routeOverlay = mRoute;
			mRoute.setData(result.getRouteLines().get(0));
			Log.v("TAG", "距离是"+route.getDistance());
			mRoute.addToMap();
			mRoute.zoomToSpan();
		}
	}
	
	/**
	 * Driving overlay whose start and end icons follow useDefaultIcon: icon_st and icon_en when
	 * true, null when false.
	 */
	private class ShopDrivingRoute extends DrivingRouteOverlay{

		public ShopDrivingRoute(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public boolean onMyLocationClick() {
		return false;
	}
	
    
	// 定位图层显示方式
	private MyLocationConfiguration.LocationMode mLocationMode;
	private boolean isFirstLoc = true; // 是否首次定位
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListener mMyLocationListenner = new MyLocationListener();
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes that are null, or that arrive before the map exists, are dropped.
			if (location == null || mBaidumap == null)
				return;
			// The fix's radius becomes the accuracy circle and its direction the heading shown by
			// the location layer.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			// isFirstLoc makes centering at zoom level 18 and the route search happen once; later
			// fixes only move the location dot and reverse geocode.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
				mBaidumap.animateMapStatus(u);
				// Set before searchByTransit because that method uses it as the route's start
				// node.
				locationLatLng = ll;
			    searchByTransit();
			}
				// Runs on every fix, so each 5 s update starts a reverse geocode on the shared
				// GeoCoder.
				locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				if (geoCoder == null) {
					geoCoder = GeoCoder.newInstance();
				}
				ReverseGeoCodeOption reGeoCodeOption = new ReverseGeoCodeOption();
				reGeoCodeOption.location(
						new LatLng(location.getLatitude(), location.getLongitude()));
				geoCoder.reverseGeoCode(reGeoCodeOption);
				// A new listener replaces the previous one on every fix, after the request has
				// already been sent.
				geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
					
					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
						reverseGeoCodeResult.getPoiList();
					}
					
					@Override
					public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
						Log.v("TAG", geoCodeResult.getAddress().toString());
					}
				});

		}
	}

	/**
	 * 定位SDK
	 */
	private void setLocation() {
		// The client is created and its listener registered first; options are applied next, and
		// start comes last.
		LocationClientOption option = new LocationClientOption();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mMyLocationListenner);
		/**
		 * 定位图标描绘
		 */
		mCurrentMarker = null;
		// Starts in NORMAL mode with a null custom marker; onClick switches to FOLLOWING.
		mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(
				mLocationMode, true, mCurrentMarker));// 定位图层显示方式
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		// 设置是否需要位置描述
		option.setIsNeedLocationDescribe(true);
		// bd09ll returns latitude and longitude in the map SDK's own coordinate system, so fixes
		// can be placed directly as LatLng on this map.
		option.setCoorType("bd09ll");
		// 设置扫描间隔，单位是毫秒
		int span = 5000;
		// 5000 ms asks for a fix about every 5 seconds, and each fix reaches onReceiveLocation.
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public void completeLis() {
		mBaidumap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				Toast.makeText(ShopAddressMap.this, "加载完成", Toast.LENGTH_SHORT)
						.show();
			}
		});
		// Any drag or zoom start resets the layer to NORMAL, which cancels the FOLLOWING mode set
		// by the location button.
		mBaidumap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
				Log.v("TAG", "滑动");
				mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(
						mLocationMode, true, null));
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
	}
	
    /** 
     * 路线规划
     */
    public void searchByTransit() {
    	// Sends a driving search from locationLatLng to shopLatLng, and the answer arrives in
    	// onGetDrivingRouteResult. When hasShop is false, shopLatLng keeps whatever value it
    	// already held.
    	if (hasShop) {
        	shopLatLng  = new LatLng(smk.latitude,smk.longitude);
		}
    	PlanNode stNode = PlanNode.withLocation(locationLatLng);
    	PlanNode enNode = PlanNode.withLocation(shopLatLng);

    	mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    }
    
}
