/*
 * Shows a Baidu map centred on the device's position, marks nearby shops on it, and plans a
 * driving route to a chosen shop. The first location fix starts a chain: its province, city and
 * district are resolved to area codes from an area file, then two server requests go out, one for
 * shop and goods data and one for LBS points. Replies arrive in OnMessage, which either stores the
 * goods map or turns the point list into map markers. Tapping a marker shows the shop panel and
 * stores that shop's index in loExtParams. The route and shop-detail buttons read loExtParams and
 * moRet, so they depend on a marker having been tapped first.
 */
package com.sydevel.diamond.map;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.JsonObject;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.mystore.MyStoreHome;
import com.sydevel.diamond.bean.DiamondGoods;
import com.sydevel.diamond.bean.SmokeShop;
import com.sydevel.diamond.tools.SerializableMap;
import com.sydevel.diamond.tools.SnCal;
import com.sydevel.diamond.utils.GetNearByLbs;
import com.sydevel.diamond.utils.GetNearbyStoreRequest;
import com.sydevel.diamond.utils.GetNearbyStoreResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.HttpConnectTool;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.utils.VoiceUtil;
import com.sydevel.takeadvantage.view.CityPickerMsg;
import com.sydevel.takeadvantage.view.CitycodeUtil;
import com.sydevel.takeadvantage.view.Cityinfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaiduMapActivity extends HeadBaseActivity implements BaiduMap.OnMapClickListener,
		BaiduMap.OnMyLocationClickListener, OnGetRoutePlanResultListener {

	/**
	 * ARGB colour ints used as the accuracy circle's fill and stroke, passed in only by
	 * changeRouteIcon(View).
	 */
	private static final int accuracyCircleFillColor = -1426063480;
	private static final int accuracyCircleStrokeColor = -1442775296;
	private String city;
	private String county;
	String address;
	private String citycode;
	private String countycode;
    /**
     * Updated on every location fix, so a route request always starts from the latest known
     * position.
     */
    private LatLng locationLatLng;
	private LatLng endLatLng;
	private TextView map_shop_name;
	private TextView map_shop_address;
	double longitude;
	double latitude;
	private RelativeLayout go_go_ll;
	/**
	 * Shows the dialog first and then sets its window content to the inflated layout. The view is
	 * returned so the caller can look up its child views; the dialog is also kept in the dialog
	 * field.
	 */
	public View ShowDialog(Context context, int resourceId) {
		dialog = new SweetAlertDialog(this, R.style.MyDialogStyle);
		View dialog_my = LayoutInflater.from(context).inflate(resourceId, null);
		dialog.show();
		dialog.getWindow().setContentView(dialog_my);
		return dialog_my;
	}
	@Override
	public void OnMessage(String json, String data) {
		if(json.equals("10023")){
			GetNearbyStoreResult mGetNearbyStoreResult = NewOnce.newGson().fromJson(data, GetNearbyStoreResult.class);
			// A non-null errorMsg means the server refused the request: only a toast is shown, and
			// the previous shops and goods map are left unchanged.
			if(mGetNearbyStoreResult.p.errorMsg != null){
				ToastUtils.makeText(this, mGetNearbyStoreResult.p.errorMsg,Toast.LENGTH_LONG);
			}else{
				smokeShops = new SmokeShop[mGetNearbyStoreResult.p.shops.length];
				smokeShops=mGetNearbyStoreResult.p.shops;
				// The goods map is later passed to MyStoreHome when the "look shop" button is
				// tapped.
				map = mGetNearbyStoreResult.p.diamondGoods;
				Log.v("TAG", "loglog" + map.size());
				Log.d("TAG", "返回坐标"+data);
			}
		}else if(json.equals("10034")){
			// The "10034" reply wraps the LBS search result as a JSON string in p.lbsInfo. That
			// string is therefore parsed a second time into LBS_POI_SEARCH, replacing moRet before
			// the markers are drawn.
			String res=NewOnce.newGson().fromJson(data, JsonObject.class).getAsJsonObject("p").get("lbsInfo").getAsString();
			moRet =NewOnce.newGson().fromJson(res, LBS_POI_SEARCH.class);
			setGround();
		}
	}
	@Override
	public void appHead(View rootView) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("畅享乐购");
	}

	@Override
	public void initReplaceView() {
		// The activity_routeplan layout is added to the base screen's content frame, so every
		// findViewById below resolves inside that inflated layout.
		FrameLayout base_centent = (FrameLayout) this.findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_routeplan, null);
		base_centent.addView(view);
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		mMapView.onResume();
		mMapView.showZoomControls(false);// 百度地图缩放控件隐藏
		latLngs = new ArrayList<LatLng>();
		contentLists = new ArrayList<String>();
		coordLists = new ArrayList<String>();
		// Starts location updates. Every later request in this screen depends on the first fix
		// they deliver.
		dingwei();
		mLocalBroadCast = LocalBroadcastManager.getInstance(BaiduMapActivity.this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST");
		// HTTP replies already reach OnMessage through the base screen's receiver; a second one
		// here would hand each reply over twice (every marker drawn twice).
		btn_dingwei = (ImageView) findViewById(R.id.btn_dingwei);
		go_go_ll=(RelativeLayout)findViewById(R.id.go_go_ll);
		map_go=(TextView)findViewById(R.id.map_go);
		map_look_shop=(TextView)findViewById(R.id.map_look_shop);
		// Route results come back asynchronously to onGetDrivingRouteResult on this activity.
		// onDestroy releases this search object.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mBaidumap.setOnMapClickListener(this);
		mBaidumap.setOnMyLocationClickListener(this);
		// Any pan or zoom switches the location layer out of follow mode (see mapChange).
		mBaidumap.setOnMapStatusChangeListener(mapChange);
        btn_dingwei.setOnClickListener(this);
        map_go.setOnClickListener(this);
        map_look_shop.setOnClickListener(this);
		map_shop_name=(TextView)findViewById(R.id.map_shop_name);
		map_shop_address=(TextView)findViewById(R.id.map_shop_address);
	}
    Dialog dialog;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_dingwei:
					// FOLLOWING keeps the map centred on each new fix, until the user moves the
					// map again.
					mCurrentMode = LocationMode.FOLLOWING;
					mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
                break;
			case R.id.map_look_shop:
				Bundle bundle = new Bundle();
				SerializableMap serializableMap = new SerializableMap();
				// The shop index comes from the last tapped marker. moRet must still be the list
				// those markers were built from, or the index would point at a different shop.
				bundle.putSerializable("shopId", moRet.contents.get(loExtParams.getInt("shopIndex")).shopId);
				serializableMap.setMap(map);
				bundle.putSerializable("map", serializableMap);
				// Request code 10020 is matched in onActivityResult to resume the map view.
				OpenActivityForResultWithParam(BaiduMapActivity.this, MyStoreHome.class, 10020, bundle);
				mBaidumap.hideInfoWindow();
				break;
			case R.id.map_go:
				 // The first tap always requests a route. Later taps re-request only while a route
				 // overlay exists: they remove it first, so only one route is on the map at a
				 // time.
				 if(isOne){
					 searchByTransit();
					 isOne = false;
					}else{
						if (loExtParams != null) {
							if(routeOverlay!=null){
								routeOverlay.removeFromMap();
								searchByTransit();
								}
							}
						}
				break;
			case R.id.btn_left:
				CloseActivity();
				break;
			default:
				break;
		}
	}
    LBS_POI_SEARCH moRet = null;
	/**
	 * 保存定位得到的地址信息，并据此查询周边数据
	 * 
	 * @param allStoreAddressShortList
	 */
	private void sendDownLoadLocationMsg(List<BDLocation> allStoreAddressShortList) {
		BaiduMapDownLoadSendLocationRequest mBaiduMapSendLocationRequest = new BaiduMapDownLoadSendLocationRequest();
		mBaiduMapSendLocationRequest.p.province = allStoreAddressShortList.get(0).getProvince();
		mBaiduMapSendLocationRequest.p.city = allStoreAddressShortList.get(0).getCity();
		mBaiduMapSendLocationRequest.p.area = allStoreAddressShortList.get(0).getDistrict();
		// 保存地址信息
		area = allStoreAddressShortList.get(0).getProvince();
		city = allStoreAddressShortList.get(0).getCity();
		county = allStoreAddressShortList.get(0).getDistrict();
		String a=allStoreAddressShortList.get(0).getCityCode();
		Log.v("TAG","area的值"+area);
		Log.v("TAG","a的值"+a);
		NewOnce.newGson().toJson(mBaiduMapSendLocationRequest);
		// Continues the first-fix chain: area codes are resolved, then the nearby requests are
		// sent.
		getaddressinfo();
	}
	@Override
	public void onMapClick(LatLng point) {
		// Tapping empty map hides the shop panel that a marker tap opened.
		go_go_ll.setVisibility(View.GONE);
	}
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps to the map's default handling.
		return false;
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
	}
	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		Log.v("TAG","0000000000000000000");
		// Any error shows the toast. A null result stops here, while a non-null result goes on to
		// the checks below.
		if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR){
			ToastUtils.makeText(mContext, "抱歉，未找到开车路线", Toast.LENGTH_SHORT);
			if (drivingRouteResult == null) {
				return;
			}
		}
		// An ambiguous address result draws nothing.
		if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			Log.v("TAG","错误");
			return;
		}
		if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR){
			nodeIndex = -1;
			// Only the first route line is drawn. routeOverlay keeps the overlay so the "go"
			// button and changeRouteIcon() can remove it.
			route = drivingRouteResult.getRouteLines().get(0);
			mRoute = new ShopDrivingRoute(mBaidumap);
			routeOverlay = mRoute;
			mRoute.setData((DrivingRouteLine) drivingRouteResult.getRouteLines().get(0));
			mRoute.addToMap();
			// Zooms the map so the whole route fits on screen.
			mRoute.zoomToSpan();
		}
	}
	public void changeRouteIcon(View v) {
		// Clearing the marker makes the location layer fall back to its default icon. The current
		// follow or normal mode is kept.
		mCurrentMarker =null;
		mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker,
				accuracyCircleFillColor, accuracyCircleStrokeColor));
	}
	// 开启定位图层并启动定位
	private void dingwei() {
		mBaidumap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setCoorType("bd09ll");
		// Requests a fix every 1000 ms, so the listener runs repeatedly; only the first call
		// starts the data requests.
		option.setScanSpan(1000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	public void changeRouteIcon() {
		// Removing and re-adding the overlay redraws the route, for example so it picks up changed
		// start and end markers.
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
			routeOverlay.addToMap();
		}
	}
	/**
	 * Driving route overlay that supplies its own start and end icons, but only while
	 * useDefaultIcon is true; otherwise both getters return null.
	 */
	private class ShopDrivingRoute extends DrivingRouteOverlay {
		public ShopDrivingRoute(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}
	/**
	 * Reset to -1 each time a new route is drawn.
	 */
	int nodeIndex = -1;
	boolean useDefaultIcon = false;
	RouteLine<?> route = null;
	OverlayManager routeOverlay = null;
	private ShopDrivingRoute mRoute;
	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
	}
	@Override
	public boolean onMyLocationClick() {
		return false;
	}
	private TextView popupText = null;

	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	BitmapDescriptor mCurrentMarker;
	// 定位相关
	LocationClient mLocClient;
	RoutePlanSearch mSearch = null;
	List<LatLng> latLngs = null;
	List<String> coordLists = null;
	List<String> contentLists = null;
	/**
	 * Registered with the location client in dingwei and unregistered in onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private ImageView btn_dingwei;
	private TextView map_go;
	private TextView map_look_shop;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Cleared by the first fix, so the camera move and the data requests happen only once per
	 * screen.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private LocalBroadcastManager mLocalBroadCast;
	private CitycodeUtil citycodeUtil = new CitycodeUtil();
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();// 获取省份
	private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();// 获取城市的map
	private HashMap<String, List<Cityinfo>> couny_map = new HashMap<String, List<Cityinfo>>();// 获取城县的map

	private String area;
	private String areaCode;
	private String provinceint;

	/**
	 * Filled from the "10023" reply.
	 */
	private SmokeShop[] smokeShops;//周边数据

	private Map<String, DiamondGoods> map = new HashMap<String, DiamondGoods>();
	/**
	 * True until the "go" button has requested its first route.
	 */
	private boolean isOne = true;
    private String juli;
    List<BDLocation> getlocation=new ArrayList<BDLocation>();
	/**
	 * Reads the request code from the "message" extra and the reply body from the "json" extra,
	 * then hands both to OnMessage.
	 */
	private BroadcastReceiver moLocalReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
			String data = intent.getStringExtra("json");
			OnMessage(message, data);
		}
	};
	private Marker mMarkerB;

	private BaiduMap.OnMapStatusChangeListener mapChange=new BaiduMap.OnMapStatusChangeListener(){
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				mCurrentMode = LocationMode.NORMAL;
				mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
			}
		@Override
		public void onMapStatusChange(MapStatus mapStatus) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {

		}
	};




	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// latitude2 and longitude2 are the coordinates sent in every nearby-shop request.
			latitude2=location.getLatitude();
			longitude2=location.getLongitude();
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			// Both lists are emptied before the new fix is added, so each holds only the latest
			// fix. sendDownLoadLocationMsg relies on this when it reads element 0.
			if (latLngs != null) {
				latLngs.clear();
			}
			if(getlocation !=null){
				getlocation.clear();
			}
			latLngs.add(ll);
			getlocation.add(location);
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatus.Builder builder = new MapStatus.Builder();
				// Zoom level 15 is the starting view centred on the first fix.
				builder.target(ll).zoom(15.0f).build();
				locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder.build());
				mBaidumap.animateMapStatus(u);
				sendDownLoadLocationMsg(getlocation);
			}
			locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onDestroy() {
		// Teardown order: stop location updates before the map view is destroyed, then disable the
		// location layer and release the route search.
		super.onDestroy();
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mMapView.onDestroy();
		// 退出时销毁定位
		mBaidumap.setMyLocationEnabled(false);
		mSearch.destroy();
	}

	double longitude2;
	double latitude2;

	private Bundle loExtParams;

	/**
	 * One LBS point as delivered by the server. location is read as [longitude, latitude], so
	 * index 1 is the latitude and index 0 is the longitude.
	 */
	class LBS_POI_DATA{
		public String uid ;
		public String address ;
		public String city ;
		public String district ;
		public String province ;
		public String title ;
		public double [] location ;
		public Integer geotable_id ;
		public String shopId ;
		public String shopName ;
        public String distance;
	}
	/**
	 * Top-level LBS search reply; contents is the list that markers and button actions index into.
	 */
	class LBS_POI_SEARCH{
		public Integer status ;
		public Integer size ;
		public Integer total ;
		public List<LBS_POI_DATA> contents;
	}
	/**
	 * 添加浮层
	 */
	BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.shop_address_logo);
	LatLng firtLocation=new LatLng(0,0);
	private void setGround(){
		// Each shop gets a drop-animated marker. Its Bundle stores the position i in
		// moRet.contents, which is how a later tap maps back to a shop.
		for(int i = 0;i<moRet.contents.size();i++) {
			LatLng bb = new LatLng(moRet.contents.get(i).location[1], moRet.contents.get(i).location[0]);
			MarkerOptions.MarkerAnimateType type = MarkerOptions.MarkerAnimateType.drop;
			MarkerOptions ooB = new MarkerOptions().position(bb).icon(icon).animateType(type);
			// The bounds built here are discarded, so the camera does not move to fit the markers.
			new LatLngBounds.Builder()
					.include(bb)
					.build();

			mMarkerB = (Marker) (mBaidumap.addOverlay(ooB));
			Bundle loExtParams = new Bundle();
			loExtParams.putInt("shopIndex", i);
			mMarkerB.setExtraInfo(loExtParams);
		}
	


		// Setting the listener replaces any earlier one, so repeated calls leave a single handler.
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
		/**
		 * 地图 Marker 覆盖物点击事件监听函数
		 *
		 * @param marker
		 *            被点击的 marker
		 */
		@Override
		public boolean onMarkerClick(Marker marker) {
			 go_go_ll.setVisibility(View.VISIBLE);
			//获得marker中的数据
			loExtParams = marker.getExtraInfo();
			if(loExtParams!=null){
				// The size check stops a stale marker from indexing past the end of a newer,
				// shorter moRet list.
				if (moRet.contents.size()>loExtParams.getInt("shopIndex")){

					LBS_POI_DATA loPoi = moRet.contents.get(loExtParams.getInt("shopIndex"));
					map_shop_address.setText(loPoi.address);
					map_shop_name.setText(loPoi.shopName);
				}
			}

			// Returning false lets the map also apply its default marker-click behaviour.
			return false;
		}

	});
}




	/**
	 * Starts an asynchronous reverse geocode for point. The listener is attached after the request
	 * is made.
	 */
	private void positonToAddress(LatLng point) {
		GeoCoder coder = GeoCoder.newInstance();
		ReverseGeoCodeOption codeOption = new ReverseGeoCodeOption();
		codeOption.location(point);
		coder.reverseGeoCode(codeOption);
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult lngResult) {
				List<PoiInfo> list=lngResult.getPoiList();
				// Shows the name of the first nearby POI, then logs all POI names and the address
				// details.
				ToastUtils.makeText(BaiduMapActivity.this, list.get(0).name, 1);
				for(int i=0;i<list.size();i++){
					Log.d("name", list.get(i).name);
				}
				Log.d("address", list.get(0).address);
				Log.d("district", lngResult.getAddressDetail().district);
				Log.d("province", lngResult.getAddressDetail().province);
				Log.d("street", lngResult.getAddressDetail().street);
				Log.d("streetNumber", lngResult.getAddressDetail().streetNumber);
				Log.d("BusinessCircle", lngResult.getBusinessCircle());
			}
			@Override
			public void onGetGeoCodeResult(GeoCodeResult lngResult) {
				// A forward-geocode result stores its coordinates in longitude and latitude.
				LatLng ll = lngResult.getLocation();
				longitude=ll.longitude;
				latitude=ll.latitude;
			}

		});
	}



	/**
	 * Created on the activity's thread, so any message sent to it runs GetNearByShop there
	 * whatever its content.
	 */
	Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			GetNearByShop();
		}
	};

	/**
	 * 查询周边数据
	 */
	public void GetNearByShop(){

		// A LinkedHashMap keeps insertion order. The query string used for signing must match,
		// parameter for parameter, the one sent.
		Map<String, Object> params = new LinkedHashMap<>();
		// Longitude comes first: with longitude2 = 116.4 and latitude2 = 39.9 this puts
		// "116.4,39.9".
		params.put("location", longitude2+ "," +latitude2);  //longitude
		firtLocation=new LatLng(latitude2,longitude2);
		// Search radius of 2000 around the location.
		params.put("radius", "2000");
        params.put("coord_type", "3");
		params.put("geotable_id", "168026");
		params.put("ak", "YOUR_BAIDU_AK");
		SnCal loSn = new SnCal();
		SnCal snCal = new SnCal();
		try{
			String ParamStr=loSn.toQueryString(params);
			String mySk="YOUR_BAIDU_SK";

			// The sn signature is the MD5 of the URL-encoded request path plus query string plus
			// the secret key. It is then appended as the last parameter.
			String tempStr = URLEncoder.encode(new String("/geosearch/v3/nearby?"+ParamStr+ mySk), "UTF-8");
			tempStr=snCal.MD5(tempStr);
			params.put("sn",tempStr );

			ParamStr = loSn.toQueryString(params);
			// The params map is cleared so all parameters, including sn, travel only in the URL.
			params.clear();

			String path = "http://api.map.baidu.com/geosearch/v3/nearby?"+ParamStr;

			HttpConnectTool.HttpRequest(path,params, new HttpConnectTool.ConnectListener() {

				@Override
				public void contectStarted() {

				}

				@Override
				public void contectSuccess(String s) {

					// A success reply replaces moRet and redraws the markers from the new list. A
					// failure only logs.
					moRet =NewOnce.newGson().fromJson(s, LBS_POI_SEARCH.class);
					setGround();
					LogUtil.d(s);
				}

				@Override
				public void contectFailed(String s, String s1) {
					LogUtil.d(s);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private void getLbsData(){
		// Sends the current coordinates under code "10034"; the reply reaches OnMessage, which
		// draws the markers.
		GetNearByLbs getNearByLbs=new GetNearByLbs();
		getNearByLbs.p.latitude=latitude2;
		getNearByLbs.p.longitude=longitude2;
		String json=NewOnce.newGson().toJson(getNearByLbs);
		HttpMessageTool.GetInst().Request("10034", json, "10034");
	}


	/**
	 * 请求周边门店数据
	 */
	private void initNearby() {
		GetNearbyStoreRequest getNearbyStoreRequest = new GetNearbyStoreRequest();
		if (getNearbyStoreRequest != null) {
			getLbsData();
			try {
				getNearbyStoreRequest.p.longitude = longitude2 ;
				getNearbyStoreRequest.p.latitude = latitude2 ;
				// If reading the logged-in user throws, the catch block sends the same request
				// with an empty userId. Either way exactly one "10023" request goes out.
				String userId = UserDataMgr.getGoUserInfo().p.user.id + "";
				getNearbyStoreRequest.p.userId = userId;
					Log.v("TAG", "获取的省代码" + provinceint);
				// countycode is filled in by getaddressinfo just before this method runs.
				getNearbyStoreRequest.p.areacode = countycode;
				String json = NewOnce.newGson().toJson(getNearbyStoreRequest);
				HttpMessageTool.GetInst().Request("10023", json, "10023");
			} catch (Exception e) {
				getNearbyStoreRequest.p.longitude = longitude2 ;
				getNearbyStoreRequest.p.latitude = latitude2 ;
				getNearbyStoreRequest.p.userId = "";
				getNearbyStoreRequest.p.areacode = countycode;
				String json = NewOnce.newGson().toJson(getNearbyStoreRequest);
				HttpMessageTool.GetInst().Request("10023", json, "10023");
			}
		}
	}

	public void searchByTransit(){
		LBS_POI_DATA loPOI_DATA =null;
		// The destination is the tapped shop, read as [longitude, latitude]. The start is the
		// latest fix in locationLatLng.
		loPOI_DATA=moRet.contents.get(loExtParams.getInt("shopIndex"));
		endLatLng=new LatLng(loPOI_DATA.location[1],loPOI_DATA.location[0]);
		PlanNode stNode = PlanNode.withLocation(locationLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		    // Although the method is named for transit, it issues a driving search; the result
		    // arrives in onGetDrivingRouteResult.
		    mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode)
				.to(enNode));

	}
	/**
	 * 初始化location的地址信息
	 */
	private void getaddressinfo() {
		CityPickerMsg.JSONParser parser = new CityPickerMsg.JSONParser();
		// The area data is parsed into three levels: area0 for provinces, area1 for cities and
		// area2 for counties.
		String area_str = GetAreaFile(Constant.CFG_AREAFILE);
		province_list = parser.getJSONParserResult(area_str, "area0");
		city_map = parser.getJSONParserResultArray(area_str, "area1");
		couny_map = parser.getJSONParserResultArray(area_str, "area2");
		citycodeUtil = citycodeUtil.getSingleton();
		// Codes are resolved top-down: the province code picks the city, and the city code picks
		// the county code sent as areacode.
		provinceint = citycodeUtil.getProvinceCode(province_list, area);
		citycode = citycodeUtil.getCityCode(city_map, provinceint, city, county);
		countycode = citycodeUtil.getCounyCode(couny_map, citycode, county);
		VoiceUtil.loadScrollSound(mContext);
		// Sends the nearby requests once the area codes are known.
		initNearby();
	}

	//加载地址信息
	String GetAreaFile(String strName) {
		String area_str = FileUtil.readFile(mContext, strName);
		if (area_str == null) {
			// Falls back to the personal_area.json asset when FileUtil.readFile returns null.
			area_str = FileUtil.readAssets(mContext, "personal_area.json");
		}
		return area_str;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs CloseActivity first and then still passes the key to the default handling.
		if (keyCode== KeyEvent.KEYCODE_BACK){
			CloseActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from MyStoreHome (request 10020) calls onResume on the map view again.
		if(requestCode==10020){
			mMapView.onResume();
		}


	}
}
