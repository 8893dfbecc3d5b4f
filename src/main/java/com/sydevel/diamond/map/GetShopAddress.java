/*
 * Lets the user pick a shop location on a Baidu map and return it to the caller. Location fixes
 * every five seconds move the my-location dot, and the first fix centres the map at zoom 18. Each
 * fix also reverse-geocodes the current map centre and stores the address of the first nearby
 * point of interest. Panning or zooming records the new centre as the chosen latitude and
 * longitude and looks up its address again. Saving asks for confirmation and returns the
 * coordinates and address with result code 1088; back or the left button asks before closing.
 */
package com.sydevel.diamond.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.List;

public class GetShopAddress extends HeadBaseActivity
{

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * Created in initReplaceView and stopped in onDestroy; its callbacks feed the map dot and the
	 * reverse-geocode requests.
	 */
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListenner = new MyLocationListener();

	private Marker marker;// 定位点
	private OverlayOptions options = null;

	/**
	 * The chosen point. Both stay 0.0 until a map pan or zoom finishes, since only
	 * onMapStatusChangeFinish assigns them.
	 */
	private double lati;
	private double longi;
	/**
	 * Null until a reverse-geocode result with at least one point of interest arrives; dialog2
	 * returns it as it stands.
	 */
	private String address;
	private ImageView get_img;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Created on the first location fix and shared by the fix handler and the map-status handler;
	 * released in onDestroy.
	 */
	private GeoCoder geoCoder;
	private LatLng locationLatLng;

	private MyLocationConfiguration.LocationMode mCurrentMode;// 创建定位样式
	BitmapDescriptor bitmap = null;
	/**
	 * Cleared after the first fix, so the map is centred only once and later fixes leave the
	 * user's panning alone.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	private PoiSearch mPoiSearch;// poi查询

	/**
	 * Sets up the shared header: the left back arrow and the right save text both route to this
	 * activity's onClick.
	 */
	@Override
	public void appHead(View view)
	{
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);

		top_text.setVisibility(View.VISIBLE);
		top_text.setText("定位地址");

		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("保存");
		btn_right.setTextSize(18);
		btn_right.setTextColor(Color.WHITE);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The left button asks before closing; the right one asks the user to confirm that the map
		// point matches the shop before returning it.
		switch (v.getId())
		{
		case R.id.btn_left:
			dialog();
			break;

		case R.id.btn_top_right:
		    dialog2();
			break;

		}
	}

	@Override
	public void initReplaceView()
	{
		// The activity's own layout is added into the base activity's content frame, so the map
		// view can be found only after this step.
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_get_address, null);
		base_centent.addView(view);

		mLocationClient = new LocationClient(getApplicationContext());

		
		mMapView = (MapView) findViewById(R.id.get_mapview);
		mBaiduMap = mMapView.getMap();
		mMapView.onResume();
		// The listener is registered before InitLocation starts the client, so the first fix
		// already reaches it.
		mLocationClient.registerLocationListener(mMyLocationListenner);// 注册监听函数
		InitLocation();
		completeLis();
	}

	
	private void InitLocation()
	{
		mBaiduMap.setMyLocationEnabled(true);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);// 是否返回地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Interval in milliseconds: 1000 * 5 = 5000, one fix every five seconds, and each fix
		// repeats the reverse geocode.
		option.setScanSpan(1000 * 5);// 每5秒定位一次
		option.setIsNeedAddress(true);// 反编译返回具体信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mCurrentMarker = null;// 定位标注点

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;// 默认

		// A null marker bitmap keeps the SDK's default my-location icon, and the true flag lets it
		// show the direction set in the fix handler.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
	
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Baidu's MapView must receive the activity's lifecycle calls, so resume, pause and
		// destroy are forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// The listener is removed and the client stopped first. The GeoCoder is then released and
		// set to null, so later map-status callbacks skip the lookup.
		mLocationClient.unRegisterLocationListener(mMyLocationListenner);
		mLocationClient.stop();
		if (geoCoder != null)
		{
			geoCoder.destroy();
			geoCoder = null;
		}
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}
	
	/**地图加载与状态变化监听*/
	public void completeLis()
	{
		// 地图加载完成监听
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback()
		{
			@Override
			public void onMapLoaded()
			{
				Toast.makeText(GetShopAddress.this, "加载完成", Toast.LENGTH_SHORT).show();
			}
		});
	
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener()
		{
			@Override
			public void onMapStatusChangeStart(MapStatus arg0)
			{
				
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0)
			{
				// The saved coordinates come from the map centre after each pan or zoom, not from
				// the GPS fix. Dragging the map chooses the point, and its address is looked up.
				LatLng ll = mBaiduMap.getMapStatus().target;
				longi=ll.longitude;
				lati=ll.latitude;
				// Before the first location fix no GeoCoder exists, so an early pan only updates
				// the coordinates.
				if (geoCoder != null)
					geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
				ll.describeContents();
			}

			@Override
			public void onMapStatusChange(MapStatus arg0)
			{
				
			}
		});
	}
    
	/***弹出窗口*/
	private SelectHeadPicPopupWindow menuWindow;
	private void popUp()
	{
		menuWindow = new SelectHeadPicPopupWindow(mContext, getItemsOnClick,1);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.photo_btn), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	private View.OnClickListener getItemsOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			v.getId();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog and is consumed here without reaching super; other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
	{
		dialog();
		return false;
	}
	else
		{
		return super.onKeyDown(keyCode, event);
		}
	}	
		
	/**
	 * 退出 dialog
	 */
	protected void dialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				CloseActivity();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}	
	
	protected void dialog2()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请确认当前位置与店铺位置一致");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The extras carry longitude, latitude and address. With no pan yet, both
				// coordinates are 0.0 and the address may be null.
				Intent intent = new Intent();
				intent.putExtra("jingdu", longi);
				intent.putExtra("weidu", lati);
				intent.putExtra("dizhi", address);
				// The caller recognises this result by code 1088 rather than RESULT_OK.
				setResult(1088, intent);
				ToastUtils.makeText(mContext, "保存成功", 2000);
				dialog.dismiss();
				CloseActivity();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	
	
	public class MyLocationListener implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation bdLocation)
		{
			// A missing fix or a map not yet obtained is ignored.
			if (bdLocation == null || mBaiduMap == null) { return; }

			MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc)
			{
				isFirstLoc = false;
				// Only the first fix moves the camera, centring it on that fix at zoom level 18.
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 18);
				mBaiduMap.animateMapStatus(msu);
			}

			// 地理咱编码
			locationLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			// One GeoCoder is created on the first fix and reused, and the listener is set after the
			// request is sent.
			if (geoCoder == null)
			{
				geoCoder = GeoCoder.newInstance();
			}

			// 将坐标位置传入到地址解析内
			ReverseGeoCodeOption option1 = new ReverseGeoCodeOption();
			// The lookup uses the map centre, not the fix, so the address matches the point that
			// Save returns.
			option1.location(mBaiduMap.getMapStatus().target);

			// 发出请求
			geoCoder.reverseGeoCode(option1);
			// 结果监听
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
			{
				@Override
				public void onGetGeoCodeResult(GeoCodeResult geoCodeResult)
				{
					
					String status=geoCodeResult.getAddress().toString();
					Log.v("TAG", status);
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult)
				{
					List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
					if (poiInfos != null && !poiInfos.isEmpty())
					{
						// The address comes from the first point of interest near the map
						// centre. With no points of interest the previous address is kept.
						address=poiInfos.get(0).address.toString();
						Log.i("TAG", "这里的值:"+poiInfos.get(0).address.toString());
					}
				}
			});
		}
	}

}
