/*
 * Contract for a point the ClusterManager can group: its position, an optional own icon, a title,
 * and the two flags that make its marker flash.
 */
package com.mobile.tiandy.map.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * 可聚合的地图标注点
 */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();

    ArrayList<BitmapDescriptor> getBitmapDescriptorList();

    String getTitle();

    boolean isAlarm();

    boolean isFromPush();
}
