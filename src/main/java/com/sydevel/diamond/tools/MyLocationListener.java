/*
 * Receives location fixes and asks a Baidu GeoCoder to reverse geocode each fix's coordinates. It
 * then sends those coordinates, with the fix's own address, as a geo message to the conversation
 * returned by the chat sample class, and calls that class's locationClientStop. Reverse geocode
 * results go to a callback registered on the same GeoCoder, which keeps the first nearby POI's
 * address in a field that the sent message does not use.
 */
package com.sydevel.diamond.tools;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taobao.openimui.sample.ChattingOperationCustomSample;

import java.util.List;

/**
 * 功能：接受定位信息
 *
 */
public class MyLocationListener implements BDLocationListener {
    private BaiduMap mBaiduMap;
    private boolean isFirstLoc = true;// 是否首次定位
    private LatLng locationLatLng; // 保存定位的坐标

    /**
     * Address of the first POI from the latest reverse geocode result; it stays null until a
     * result with POIs is handled.
     */
    private String address;

    private GeoCoder geoCoder;
    //得到地址
    @Override
    public void onReceiveLocation(BDLocation location) {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();

        //根据经纬度反查地址
        geoCoder = GeoCoder.newInstance();
        // A new GeoCoder is created for every fix and replaces the one held in the field.
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(new LatLng(location.getLatitude(),location.getLongitude()));
        //用来定位当前地址
        geoCoder.reverseGeoCode(op);

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 地理编码查询接口，将地址信息转换为对应的经纬度坐标
                Log.v("TAG", geoCodeResult.getAddress().toString());
            }

            // Keeps only the first POI's address; a null or empty list leaves the earlier value
            // unchanged.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                //返回poi列表
                List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
                // 附近没有poi时不处理
                if (poiInfos == null || poiInfos.isEmpty()) {
                    return;
                }
                //结果详细地址
                address = poiInfos.get(0).address.toString();
                Log.i("TAG", "这里的值:"+ poiInfos.get(0).address.toString());
            }
        });
        // Uses the address carried on the fix itself, not the field set by the geocode callback.
        ChattingOperationCustomSample.sendGeoMessage(ChattingOperationCustomSample.getmConversation(),
                location.getLatitude(), location.getLongitude(), location.getAddress().address);
        ChattingOperationCustomSample.locationClientStop();


    }

	
}
