/*
 * Shows a map centred on coordinates passed in the intent, tracks the device location, and lets
 * the user post a text note tied to the current fix. initReplaceView sets up the map and a local
 * broadcast receiver, places the intent marker, then starts the location client. The first fix
 * sends request 10017 for the notes in the same province, city and district, then request 10023
 * for nearby shops. Replies come back through moLocalReceiver into OnMessage, which draws one
 * marker per note; tapping a marker shows its text in an info window. Submitting a note sends
 * 10016, then clears the map and restarts location, so the notes are downloaded again.
 */
package com.sydevel.diamond.tools;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.mystore.MyStoreHome;
import com.sydevel.diamond.bean.SmokeShop;
import com.sydevel.diamond.map.BaiduMapDownLoadSendLocationRequest;
import com.sydevel.diamond.map.BaiduMapDownLoadSendLocationResult;
import com.sydevel.diamond.map.BaiduMapSendLocationRequest;
import com.sydevel.diamond.map.OverlayManager;
import com.sydevel.diamond.utils.GetNearbyStoreRequest;
import com.sydevel.diamond.utils.GetNearbyStoreResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.utils.VoiceUtil;
import com.sydevel.takeadvantage.view.CityPickerMsg;
import com.sydevel.takeadvantage.view.CitycodeUtil;
import com.sydevel.takeadvantage.view.Cityinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public
class OpenImMapActivity extends HeadBaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMyLocationClickListener
{
	String				address;
	Dialog				dialog;
	private LocalBroadcastManager	mLocalBroadCast;
	Marker			marker;
	private Marker			mMarkerB;
	Button				position_submit;
	Button				requestLocButton;
	EditText			position_desc;
	EditText			position_longitude, position_latitude;
	private MyLocationConfiguration.LocationMode	mCurrentMode;
	BitmapDescriptor	mCurrentMarker;
	/**
	 * ARGB fill and stroke colours for the accuracy circle, passed to MyLocationConfiguration by
	 * setmarkar and changeRouteIcon(View).
	 */
	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	int nodeIndex = -1;
	RouteLine<?> route = null;
	OverlayManager routeOverlay = null;
	boolean useDefaultIcon = true;
	private TextView popupText = null; // 泡泡view
	MapView mMapView = null; // 地图View
	BaiduMap mBaidumap = null;
	RoutePlanSearch mSearch = null;
	/**
	 * Holds only the most recent fix: the location listener clears it before each add.
	 */
	List<LatLng>  latLngs=null;
	private PoiSearch			mPoiSearch;
	/**
	 * Parallel lists filled from the 10017 reply: entry i of coordLists is a "lat#lng" string and
	 * entry i of contentLists is the note text shown for that marker.
	 */
	List<String> coordLists=null;
	List<String> contentLists=null;
	private double latitude;
	private double longitude;
	/**
	 * Registered with every LocationClient that dingwei creates, so each restart reports to this
	 * same listener.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Lets only the first fix after a (re)start move the camera and trigger the downloads;
	 * sendLocationMsg sets it back to true before restarting location.
	 */
	boolean isFirstLoc = true;
	LatLng nodeLocation = null;

	/**
	 * Receives a fix roughly every second (scan span 1000 ms set in dingwei), keeps the
	 * my-location dot current and records the fix for later requests.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;
			// Accuracy 0 hides the accuracy circle, and the direction is fixed at 50 degrees
			// rather than taken from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(0)
							// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(50).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			LatLng point=new LatLng(location.getLatitude(),location.getLongitude());

			// Both lists are reset so that index 0 is always the newest fix, which is what
			// sendLocationMsg and sendDownLoadLocationMsg read.
			if(latLngs!=null)
				latLngs.clear();
			if(getlocation!=null)
				getlocation.clear();
			latLngs.add(point);
			getlocation.add(location);

			// On a later fix only the dot moves; the camera and the note download are left alone
			// until isFirstLoc is set again.
			if (isFirstLoc) {

				isFirstLoc = false;

				MapStatus.Builder builder = new MapStatus.Builder();
				// Zoom 15 is applied once on the first fix; afterwards the user keeps whatever
				// zoom they chose.
				builder.target(point).zoom(15.0f).build();
				MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(builder.build());
				mBaidumap.animateMapStatus(mapStatusUpdate);
//发送下载坐标点请求
				sendDownLoadLocationMsg(getlocation);

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * 显示，初始化
	 */
	public View ShowDialog(Context context,int layout) {
		// Shows the dialog before setting its content view, then returns the inflated view so the
		// caller can find its child views.
		dialog =new SweetAlertDialog(this,R.style.MyDialogStyle);
		 View view = LayoutInflater.from(context).inflate(layout,null);
		
		 dialog.show();
		 dialog.getWindow().setContentView(view);
		 return  view;
	}

	/**
	 * Dispatches server replies by message code; moLocalReceiver passes in the "message" and
	 * "json" extras of each local broadcast.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson)
	{
		if (astrMessage.equals("10017"))
		{
			Log.d("result",astrJson);
			BaiduMapDownLoadSendLocationResult mBaiduMapDownLoadSendLocationResult=NewOnce.newGson().fromJson(astrJson, BaiduMapDownLoadSendLocationResult.class);
			if(contentLists==null||coordLists==null)
			{

			}

			else {
				// Replaces both lists from the reply, keeping their pairing by index for
				// setMarKerImgStart.
				contentLists=mBaiduMapDownLoadSendLocationResult.p.contentList;
				coordLists=mBaiduMapDownLoadSendLocationResult.p.coordList;
				Log.d("astrJson", astrJson);

				// Clearing removes the old note markers, the intent marker and any open info
				// window before the redraw.
				if (mBaidumap != null)
					mBaidumap.clear();

				LatLng point=null;
				Log.d("coordLists.size()", coordLists.size() + "");

				for (int i = 0; i < coordLists.size(); i++)
				{
					// Each entry is "latitude#longitude", the same format sendLocationMsg builds;
					// for example "39.9#116.4" splits into array[0]=39.9 as latitude and
					// array[1]=116.4 as longitude.
					String[] array = coordLists.get(i).split("#");
					point= new LatLng(Double.valueOf(array[0]), Double.valueOf(array[1]));

					// Index i ties the marker to contentLists.get(i), which becomes its popup
					// text.
					setMarKerImgStart(point, R.drawable.shops_address, i);
					// Re-adds the intent-position marker that clear() removed; because it runs
					// inside the loop, it is added once per note.
					setGround();

				}
				// Centers on the last parsed point. If coordLists is empty, the map stays where it is.
				if (point != null)
					mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
			}

		}else if(astrMessage.equals("10023"))
		{
			// Keeps the shop array from the 10023 reply in smokeShops; the 10023 request is sent
			// by initNearby.
			GetNearbyStoreResult mGetNearbyStoreResult=NewOnce.newGson().fromJson(astrJson, GetNearbyStoreResult.class);
			smokeShops = new SmokeShop[mGetNearbyStoreResult.p.shops.length];
			smokeShops=mGetNearbyStoreResult.p.shops;
			Log.d("TAG","返回坐标"+astrJson);
		}

	}

	/**
	 * Sets up the shared header: a back arrow handled in onClick and the title text.
	 */
	@Override
	public void appHead(View v)
	{
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("当前位置");
	}

	/**
	 * Inflates the route-plan layout into the base container and wires everything before location
	 * starts; the lists must exist before the first fix arrives, because the listener adds to
	 * them.
	 */
	@Override
	public void initReplaceView()
	{
		FrameLayout base_centent=(FrameLayout) findViewById(R.id.base_content);
		View view=View.inflate(this,R.layout.activity_routeplan,null);
		base_centent.addView(view);
		// Coordinates of the marker placed by setGround; a missing extra falls back to 0.
		latitude = getIntent().getExtras().getDouble("Latitude", 0);
		longitude = getIntent().getExtras().getDouble("Longitude", 0);
		mMapView = (MapView)findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		mMapView.onResume();
		latLngs=new ArrayList<LatLng>();
		contentLists=new ArrayList<String>();
		coordLists=new ArrayList<String>();
		mLocalBroadCast = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST");
		// Replies are delivered as local broadcasts with this action and reach OnMessage through
		// moLocalReceiver.
		mLocalBroadCast.registerReceiver(moLocalReceiver, filter);
		btn_dingwei=(ImageView) findViewById(R.id.btn_dingwei);
		position_desc=(EditText) findViewById(R.id.position_desc);
		position_submit=(Button) findViewById(R.id.position_submit);
		// 布局与 BaiduMapActivity 共用，发位置的输入框只在本页显示
		position_desc.setVisibility(View.VISIBLE);
		position_submit.setVisibility(View.VISIBLE);
		position_submit.setOnClickListener(this);
		
		mSearch = RoutePlanSearch.newInstance();
		mBaidumap.setOnMapClickListener(this);
		mBaidumap.setOnMyLocationClickListener(this);
		mBaidumap.setOnMapStatusChangeListener(mapChange);
		mBaidumap.setOnMarkerClickListener(this);
		btn_dingwei.setOnClickListener(this);

		// Places the intent-position marker and centres on it; the camera moves again to the
		// device position on the first fix.
		setGround();
		// 开启定位：首次定位后下载本区的位置消息（10017）与周边门店（10023）
		dingwei();
	}

	
	private ImageView btn_dingwei;
	@Override
	public void onClick(View v)
	{
	// Handles the back button, the locate button and the submit button, all registered with this
	// activity as listener.
	switch (v.getId())
	{
		case R.id.btn_left:
			CloseActivity();
		break;
		case R.id.btn_dingwei:
			// FOLLOWING keeps the camera on the device; dragging the map switches back to NORMAL
			// in mapChange.
			mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.FOLLOWING;
			mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
			break;
		case R.id.position_submit:
			// getlocation is empty until the first fix arrives, so a press before then sends
			// nothing.
			if (!getlocation.isEmpty())
				sendLocationMsg(getlocation);
			break;
		default:
			break;
		}
		
	}
	
	LocationClient mLocClient;

	/**
	 * Relays every local broadcast carrying the filtered action to OnMessage on the main thread.
	 */
	private BroadcastReceiver moLocalReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String lstrMessage = intent.getStringExtra("message");
			String lstrJson = intent.getStringExtra("json");

			OnMessage(lstrMessage, lstrJson);

		}
	};


	/**
	 * Posts a note at the newest fix; the user must be logged in and the text box must not be
	 * empty, and a toast is shown in either failing case.
	 */
	private void sendLocationMsg(List<BDLocation> getlocation)
	{
		if(UserDataMgr.getGoUserInfo()==null)
		{
			ToastUtils.makeText(this,"您还未登陆！",1);


		}else {


			BaiduMapSendLocationRequest mBaiduMapSendLocationRequest = NewOnce.mBaiduMapSendLocationRequest();
			mBaiduMapSendLocationRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id;
			mBaiduMapSendLocationRequest.p.province = getlocation.get(0).getProvince();
			mBaiduMapSendLocationRequest.p.city = getlocation.get(0).getCity();
			mBaiduMapSendLocationRequest.p.area = getlocation.get(0).getDistrict();
			// The latitude field is sent empty; the position travels in coord as "lat#lng", which
			// is read back in OnMessage.
			mBaiduMapSendLocationRequest.p.latitude = "";
			mBaiduMapSendLocationRequest.p.coord = getlocation.get(0).getLatitude() + "#" + getlocation.get(0).getLongitude();
			if (position_desc.getText().toString().equals(""))
			{
				ToastUtils.makeText(this, "内容不能为空！", 1);
			} else {
				mBaiduMapSendLocationRequest.p.content = position_desc.getText().toString() + "";
				Log.d("position_desc", position_desc.getText().toString());
				String loJson = NewOnce.newGson().toJson(mBaiduMapSendLocationRequest);

				HttpMessageTool.GetInst().Request("10016", loJson, "10016");

				// After posting, the map is cleared and location is restarted with isFirstLoc
				// true, so the next fix downloads the notes again (now including this one) and
				// redraws them.
				if (mBaidumap != null) {
					mBaidumap.clear();
					isFirstLoc = true;
					// Stops the current client before dingwei creates a new one, so two clients
					// are not left reporting to myListener.
					mLocClient.stop();
					mBaidumap.setMyLocationEnabled(false);
					dingwei();

				}


			}
		}


	}

	/**
	 * Sends request 10017 with the province, city and district of the newest fix, keeps those
	 * names in area, city and county, then calls initNearby, which reads area.
	 */
	private  void sendDownLoadLocationMsg(List<BDLocation> getlocation)
	{

		BaiduMapDownLoadSendLocationRequest mBaiduMapSendLocationRequest = new BaiduMapDownLoadSendLocationRequest();
		mBaiduMapSendLocationRequest.p.province = getlocation.get(0).getProvince();
		mBaiduMapSendLocationRequest.p.city = getlocation.get(0).getCity();
		mBaiduMapSendLocationRequest.p.area = getlocation.get(0).getDistrict();
		county=getlocation.get(0).getDistrict();
		area=getlocation.get(0).getProvince();
		city=getlocation.get(0).getCity();
		String a=getlocation.get(0).getCityCode();
		Log.v("TAG","area的值"+area);
		Log.v("TAG","a的值"+a);
		String loJson = NewOnce.newGson().toJson(mBaiduMapSendLocationRequest);
		HttpMessageTool.GetInst().Request("10017", loJson, "10017");

		initNearby();
	}

	/**
	 * 清除自定义定位图标，恢复默认图标
	 * @param v
	 */
	public void changeRouteIcon(View v) {
		// Passing a null marker makes the SDK draw its default location icon, using the current
		// mode and the accuracy-circle colours.
		mCurrentMarker = null;
		mBaidumap
				.setMyLocationConfigeration(new com.baidu.mapapi.map.MyLocationConfiguration(mCurrentMode, true,
						mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor));
	}

	/**
	 * Turns on the my-location layer and starts a new client that asks for GPS, address and
	 * location description, with results in bd09ll coordinates.
	 */
	private void dingwei() {
		mBaidumap.setMyLocationEnabled(true);

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		option.setNeedDeviceDirect(true);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		// 设置扫描间隔，单位是毫秒 当<1000(1s)时，不使用gps
		option.setScanSpan(1000);
		// The options must be set before start() to take effect for this session.
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 重新绘制路线覆盖物
	 */
	public void changeRouteIcon() {
		// Removes and re-adds the route overlay so it is redrawn; it does nothing while
		// routeOverlay is null.
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
			routeOverlay.addToMap();
		}
	}
	/**
	 * 将点设置到Map上
	 * @param point
	 */
	private void setMarKerImg(LatLng point,int drawale)
	{

		// Keeps a single marker from this method on the map by removing the previous one first.
		if(marker!=null)
			marker.remove();

		BitmapDescriptor bitmap=null;

		bitmap = BitmapDescriptorFactory
				.fromResource(drawale);

		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		marker= (Marker) mBaidumap.addOverlay(option);
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	BitmapDescriptor bitmap=null;
	OverlayOptions option=null;
	/**
	 * Adds a drop-animated note marker and stores its text in the marker's extra bundle under
	 * "content"; onMarkerClick uses that bundle to tell note markers from the intent marker.
	 */
	private void setMarKerImgStart(LatLng point,int drawale,int i)
	{


		bitmap = BitmapDescriptorFactory
				.fromResource(drawale);

		MarkerOptions.MarkerAnimateType animateType=MarkerOptions.MarkerAnimateType.drop;
		option = new MarkerOptions().position(point).icon(bitmap).animateType(animateType);
		Marker marker1= (Marker) mBaidumap.addOverlay(option);
		Bundle bundle=new Bundle();
		// Needs i to be a valid index into contentLists, which OnMessage keeps the same length as
		// coordLists.
		bundle.putString("content",contentLists.get(i));
		marker1.setExtraInfo(bundle);

	}
	@Override
	protected void onPause() {
		super.onPause();
		// The MapView must get the activity's lifecycle calls; onResume and onDestroy forward them
		// too.
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// icon is shared by every setGround marker and is released here as the activity goes away.
		icon.recycle();
		super.onDestroy();
		mMapView.onDestroy();
		// Disables the location layer and stops the client so no more fixes reach the listener
		// after the map is destroyed.
		mBaidumap.setMyLocationEnabled(false);
		mLocClient.stop();
		mSearch.destroy();
		mMapView = null;

	}

	@Override
	protected void onResume() {

		super.onResume();
		mMapView.onResume();

	}


	private void setmarkar() {
		// Uses a custom location icon together with the accuracy-circle colours under the current
		// mode.
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);
		MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true,
				mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor);
		mBaidumap.setMyLocationConfigeration(config);
	}


	/**
	 * Builds a button from the marker's "content" text and shows it as an info window; tapping it
	 * shows a toast and opens MyStoreHome.
	 */
	private void setButton(Marker marker) {

		Button button=new Button(this);
		button.setBackgroundResource(R.drawable.popup);
		button.setText(marker.getExtraInfo().get("content").toString());
		button.setTextColor(Color.BLACK);
		button.setTextSize(12);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.makeText(OpenImMapActivity.this,"hello",2000);
				AppManager.getAppManager().OpenActivity(OpenImMapActivity.this,MyStoreHome.class);

			}
		});
		// The y offset of -80 lifts the popup above the marker icon instead of covering it.
		InfoWindow infoWindow=new InfoWindow(button, marker.getPosition(),-80);
		mBaidumap.showInfoWindow(infoWindow);
	}


	/**
	 * Created once when the activity is constructed and reused for every marker that setGround
	 * adds.
	 */
	BitmapDescriptor icon= BitmapDescriptorFactory
			.fromResource(R.drawable.shops_address);
	/**
	 * Adds a drop-animated marker at the intent coordinates and centres the map on it.
	 */
	private void setGround()
	{
		LatLng nn=new LatLng(latitude,longitude);
		MarkerOptions.MarkerAnimateType animateType=MarkerOptions.MarkerAnimateType.drop;
		MarkerOptions ooB = new MarkerOptions().position(nn).icon(icon).animateType(animateType);
		// The bounds contain only one point, so their centre is that point itself.
		LatLngBounds latLngBounds=new LatLngBounds.Builder().include(nn).build();
	    mMarkerB = (Marker) (mBaidumap.addOverlay(ooB));

		GroundOverlayOptions ooGround = new GroundOverlayOptions().positionFromBounds(latLngBounds)
				.transparency(0.8f);
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(latLngBounds.getCenter());

		mBaidumap.setMapStatus(u);
	}
	void setPosition(LatLng point)
	{

	}

	void setPosition(double latitude,double longitude)
	{

	}

	/**
	 * Reverse-geocodes a point and shows the name of the first nearby POI in a toast; the other
	 * address details only go to the log.
	 */
	private void positonToAddress(LatLng point)
	{
		GeoCoder mSearch = GeoCoder.newInstance();
		ReverseGeoCodeOption option2=new ReverseGeoCodeOption();
		option2.location(point);
		mSearch.reverseGeoCode(option2);
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				geoCodeResult.getLocation();
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				List<PoiInfo> addrInfos=reverseGeoCodeResult.getPoiList();
				// Reads index 0 of the POI list, so the result must contain at least one POI.
				ToastUtils.makeText(OpenImMapActivity.this, addrInfos.get(0).name, 1);
				for (int i = 0; i <addrInfos.size() ; i++) {
					Log.d("name",addrInfos.get(i).name);
				}
				Log.d("address",addrInfos.get(0).address);
				Log.d("district",reverseGeoCodeResult.getAddressDetail().district);
				Log.d("province",reverseGeoCodeResult.getAddressDetail().province);
				Log.d("street",reverseGeoCodeResult.getAddressDetail().street);
				Log.d("streetNumber",reverseGeoCodeResult.getAddressDetail().streetNumber);
				Log.d("BusinessCircle",reverseGeoCodeResult.getBusinessCircle());

			}
		});
	}
	/**
	 * Only note markers carry an extra bundle, so only they open a popup; the intent marker does
	 * nothing.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if(marker.getExtraInfo()!=null)
		setButton(marker);
		// Returning false leaves the click unconsumed, so the SDK's own marker handling still
		// runs.
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public boolean onMyLocationClick() {
		return false;
	}
	private BaiduMap.OnMarkerClickListener markerClick=new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {

			
			return false;
		}
	};
	List<BDLocation> getlocation=new ArrayList<>();
	/**
	 * Switches any FOLLOWING mode back to NORMAL as soon as the user starts moving the map, so a
	 * drag is not pulled back to the device.
	 */
	private BaiduMap.OnMapStatusChangeListener mapChange=new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
			mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;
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
	 * ☆☆商家数据
	 */
	private SmokeShop[] smokeShops;
	//周边商店请求
	private void initNearby()
	{
		// Sends request 10023 with fixed coordinates and area code, and the role id of the
		// logged-in user as userId.
		GetNearbyStoreRequest getNearbyStoreRequest=new GetNearbyStoreRequest();
		if(getNearbyStoreRequest!=null)
		{
			getNearbyStoreRequest.p.longitude=116.426943;
			getNearbyStoreRequest.p.latitude=39.887149;
			// Needs a stored login result; its role id, not the user id, is sent.
			getNearbyStoreRequest.p.userId=String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
			citycodeUtil=citycodeUtil.getSingleton();
			// Looks up the province name kept by sendDownLoadLocationMsg in province_list; the
			// code is only logged and not put in the request.
			provinceint = citycodeUtil.getProvinceCode(province_list, area);
			Log.v("TAG", "获取的省代码"+provinceint);
			getNearbyStoreRequest.p.areacode = "110101";
			String loJson = NewOnce.newGson().toJson(getNearbyStoreRequest);
			HttpMessageTool.GetInst().Request("10023", loJson, "10023");
		}

	}
	private String provinceint;
	private String citycode;
	private String countycode;
	private String areaCode;
	private String area;
	private String city;
	private String county;

	/**
	 * Lookup tables for CitycodeUtil; getaddressinfo fills them from the area file.
	 */
	private CitycodeUtil citycodeUtil = new CitycodeUtil();
	private List<Cityinfo>   province_list=new ArrayList<Cityinfo>();
	private HashMap<String,List<Cityinfo>> city_map=new HashMap<String,List<Cityinfo>>();
	private HashMap<String,List<Cityinfo>> couny_map=new HashMap<String,List<Cityinfo>>();
	/**
	 *☆☆读取地址文件
	 ***/
	private void getaddressinfo()
	{
		// Parses the area JSON into provinces ("area0") and city and county maps ("area1",
		// "area2"), and also loads the scroll sound.
		CityPickerMsg.JSONParser mJSONParser = new CityPickerMsg.JSONParser();
		String loStrJson = GetAreaFile(Constant.CFG_AREAFILE);

		province_list= mJSONParser.getJSONParserResult(loStrJson, "area0");
		city_map=mJSONParser.getJSONParserResultArray(loStrJson, "area1");
		couny_map=mJSONParser.getJSONParserResultArray(loStrJson, "area2");
		//声音
		VoiceUtil.loadScrollSound(mContext);
	}
	/**
	 * Reads the named area file and falls back to the bundled personal_area.json asset when the
	 * read returns null.
	 */
	String GetAreaFile(String astrFName)
	{
		String lstrContent = FileUtil.readFile(mContext, astrFName);
		
		if (lstrContent == null)
		{
			lstrContent = FileUtil.readAssets(mContext, "personal_area.json");
		}
		
		return lstrContent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity through CloseActivity, then still passes the event on
		// to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK)
			CloseActivity();
		return super.onKeyDown(keyCode, event);
	}
}
