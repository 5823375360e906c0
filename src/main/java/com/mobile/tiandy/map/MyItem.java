/*
 * Holds one map point for the clustering code: callers fill it through setters, and the
 * ClusterItem getters hand the values back unchanged. Every field starts as null or false until
 * set, so getPosition returns null for an item whose LatLng was never set, and isAlarm and
 * isFromPush report false.
 */
package com.mobile.tiandy.map;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.mobile.tiandy.map.clusterutil.clustering.ClusterItem;

import java.util.ArrayList;

public class MyItem implements ClusterItem {
    private boolean isAlarm;
    private String id;
    private LatLng latLng;
    private String title;
    private BitmapDescriptor bitmapDescriptor;
    /**
     * Stored by reference: the list passed in is the same object getBitmapDescriptorList returns,
     * so later changes to it show through this item.
     */
    private ArrayList<BitmapDescriptor> bitmapDescriptorList;
    private boolean isFromPush;

    public void setFromPush(boolean fromPush) {
        isFromPush = fromPush;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    public void setBitmapDescriptorList(ArrayList<BitmapDescriptor> bitmapDescriptorList) {
        this.bitmapDescriptorList = bitmapDescriptorList;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    @Override
    public ArrayList<BitmapDescriptor> getBitmapDescriptorList() {
        return bitmapDescriptorList;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAlarm() {
        return isAlarm;
    }

    @Override
    public boolean isFromPush() {
        return isFromPush;
    }
}
