/*
 * Wraps a Baidu MapView in a RelativeLayout and wires up location, orientation and marker
 * clustering in the constructor. Water sites given to addMarkers become cluster items held in the
 * markers map by site id. updateMarkers later changes their alarm flags in place and re-clusters,
 * so it depends on addMarkers having run. Fixes from the LocationClient go through
 * MyLocationListener, which stores the latest position and accuracy that onSensorChanged and
 * toMyLocation reuse, while the heading in mCurrentX comes from the orientation callback or sensor
 * events. The host must forward onPause, onResume and onDestory, and the location client is
 * dropped after onDestory.
 */
package com.mobile.tiandy.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.map.clusterutil.clustering.ClusterManager;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.OrientationListener;
import com.mobile.tiandy.watersite.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图：需要Sensor的使用权限
 * 地图控制：zoom、中心点、middleLocation、myBaiduMap.getMapStatus().target
 */

public class TDMap extends RelativeLayout implements SensorEventListener {
    private final String TAG = "TDMap";
    private Context context;
    private MapView myMapView;
    private BaiduMap myBaiduMap;
    private UiSettings uiSettings;

    private MyLocationListener myLocationListener = null;
    private LocationClient mLocClient = null;
    private LocationClientOption option = null;
    private OrientationListener orientationListener;
    private BitmapDescriptor myLocationMarkerImg = null;// 我的位置的标注
    private MyLocationData locationData;// 定位数据
    private float mCurrentAccracy;// 记录精度数值
    /**
     * Coordinates of the last fix, starting at 0.0, so a sensor event that arrives before any fix
     * puts the location data at latitude 0, longitude 0.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * One-shot flag set by initMyLocation; the next fix recentres the map and then clears it.
     */
    private boolean firstLocation;
    /**
     * Values accepted by setMyLocationType; any other value falls to the NORMAL configuration.
     */
    public final static int LOCATION_MODE_FOLLOWING = 0;
    public final static int LOCATION_MODE_NORMAL = 1;
    public final static int LOCATION_MODE_COMPASS = 2;
    public final static int LOCATION_MODE_CUSTOM = 3;

    /**
     * Values accepted by setMapType; TRAFFIC_MAP only adds the traffic layer and does not change
     * the base map.
     */
    public final static int NORMAL_MAP = 0;
    public final static int NONE_MAP = 1;
    public final static int SATELLITE_MAP = 2;
    public final static int TRAFFIC_MAP = 3;

    private LatLng middleLocation;// 中心地图坐标
    private LatLng myLocationLatLng;// 定位坐标
    /**
     * Zoom level used by toMyLocation; the first-fix recentre in MyLocationListener uses its own
     * literal 18.0f.
     */
    private final int zoom = 18;
    /**
     * Cache from drawable resource id to descriptor, created lazily by findBitmap.
     */
    private Map<Integer, BitmapDescriptor> markerImgsMap = null;

    public final static int ZOOM_ADD = 0;
    public final static int ZOOM_REDUCE = 1;

    /**
     * Cluster items keyed by WaterSite string id, rebuilt by addMarkers and read by updateMarkers
     * and resetMarker; a ConcurrentHashMap once created.
     */
    private Map<String, MyItem> markers;
    private Map<String, String> alarmMarkers;// 报警点ID与显示标题
    private Map<String, MyItem> itemsMap;

    View makerViewBlue;
    View makerViewRed;
    BitmapDescriptor descriptor;
    BitmapDescriptor descriptorBlue;
    BitmapDescriptor descriptorRed;
    /**
     * Receives map status changes and marker clicks from initView, groups items into clusters and
     * reports single-item clicks to the delegate.
     */
    private ClusterManager<MyItem> mClusterManager;

    /**
     * initView must run before addListener, because addListener uses the location client,
     * listener, option and orientation listener that initView creates.
     */
    public TDMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.td_map_view, this);
        initView();
        addListener();
    }

    /**
     * 初始化地图控件布局
     */
    private void initView() {
        myMapView = (MapView) findViewById(R.id.map_view);
        myBaiduMap = myMapView.getMap();
        uiSettings = myBaiduMap.getUiSettings();

        // Caps the zoom range at 3 to 21; updateZoom clamps only the upper end itself and relies
        // on this for the lower bound.
        myBaiduMap.setMaxAndMinZoomLevel(21, 3);

        // 不显示比例尺
        myMapView.showScaleControl(false);

        // 隐藏LOGO
        myMapView.removeViewAt(1);

        // The client is created here but not started; initMyLocation starts it.
        mLocClient = new LocationClient(context);
        myLocationListener = new MyLocationListener();

        option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all");
        option.setScanSpan(1000);// 定位时间间隔

        orientationListener = new OrientationListener(context);

        // The cluster manager is installed as both the status-change and marker-click listener, so
        // it can recluster on zoom and resolve clicks to items.
        mClusterManager = new ClusterManager<>(context, myBaiduMap);
        myBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        myBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                if (delegate != null) {
                    delegate.onClickMarket(item.getId());
                }
                // Returning false reports the click as not consumed after the delegate has been
                // told the item id.
                return false;
            }
        });
    }

    private void addListener() {
        mLocClient.registerLocationListener(myLocationListener);// 注册监听函数
        orientationListener.setmOnOrientationListener(myOrientationListener);// 方向感应事件
        mLocClient.setLocOption(option);
    }

    /**
     * 设置Marker点击事件
     */
    public void setMarkerClick(BaiduMap.OnMarkerClickListener listener) {
        // A listener set here takes the place of the ClusterManager installed in initView, so
        // cluster item clicks stop reaching the delegate.
        if (myBaiduMap == null || listener == null) {
            Log.e(TAG, "myBaiduMap == null || listener == null");
            return;
        }
        myBaiduMap.setOnMarkerClickListener(listener);
    }

    /**
     * 设置地图状态变化事件
     */
    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        if (myBaiduMap == null || listener == null) {
            Log.e(TAG, "myBaiduMap == null || listener == null");
            return;
        }
        // As with marker clicks, this takes the place of the ClusterManager registration, so
        // clusters stop updating on zoom or pan.
        myBaiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * 设置地图样式
     *
     * @param mapType 地图样式类型（
     *                <li>普通地图：NORMAL_MAP</li>
     *                <li>白板地图：NONE_MAP</li>
     *                <li>卫星地图：SATELLITE_MAP</li>
     *                <li>交通地图：TRAFFIC_MAP</li>
     */
    public void setMapType(int mapType) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        switch (mapType) {
            case NORMAL_MAP:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            case NONE_MAP:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NONE);
                break;
            case SATELLITE_MAP:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
            case TRAFFIC_MAP:
                // Traffic is only switched on here; no other case turns it off, so it stays on
                // after a later call with a different type.
                myBaiduMap.setTrafficEnabled(true);
                break;
            default:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
        }
    }

    /**
     * 设置我的位置显示模式
     *
     * @param locationType 显示模式
     *                     <li>LOCATION_MODE_FOLLOWING:定位跟随态</li>
     *                     <li>LOCATION_MODE_NORMAL:定位普通态</li>
     *                     <li>LOCATION_MODE_COMPASS:定位罗盘态</li>
     *                     <li>LOCATION_MODE_CUSTOM:自用配置态</li>
     */
    public void setMyLocationType(int locationType) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // The location layer is enabled before the switch, so it stays enabled even when the
        // CUSTOM case returns early.
        myBaiduMap.setMyLocationEnabled(true);
        switch (locationType) {
            case LOCATION_MODE_FOLLOWING:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
                break;
            case LOCATION_MODE_NORMAL:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, null));
                break;
            case LOCATION_MODE_COMPASS:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.COMPASS, true, null));
                break;
            case LOCATION_MODE_CUSTOM:
                // With no custom image set, the method returns and the previous configuration
                // stays in place.
                if (myLocationMarkerImg == null) {
                    return;
                }
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, myLocationMarkerImg));
                break;
            default:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, null));
                break;
        }
    }

    /**
     * 设置是否显示地图比例尺
     */
    public void showScaleControl(boolean isShow) {
        if (myMapView == null) {
            Log.e(TAG, "myMapView == null");
            return;
        }
        myMapView.showScaleControl(isShow);
    }

    /**
     * 设置地图放大缩小控件是否可见
     */
    public void showDefaultZoomControls(boolean isShow) {
        if (myMapView == null) {
            Log.e(TAG, "myMapView == null");
            return;
        }
        myMapView.showZoomControls(isShow);
    }

    /**
     * 设置地图是否允许通过手势来翻转地图
     */
    public void setRotateGesturesEnabled(boolean isEnabled) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }

        uiSettings.setRotateGesturesEnabled(isEnabled);
    }

    /**
     * 设置地图上指南针的图标显示状态
     */
    public void setCompassEnabled(boolean isEnabled) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }

        uiSettings.setCompassEnabled(isEnabled);
    }

    /**
     * 设置地图手势的总开关
     */
    public void setAllGesturesEnabled(boolean isEnabled) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setAllGesturesEnabled(isEnabled);
    }

    /**
     * 设置地图是否允许通过手势来滑动地图
     */
    public void setScrollEnabled(boolean isEnabled) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setScrollGesturesEnabled(isEnabled);
    }

    /**
     * 设置地图是否允许通过手势来俯视地图
     */
    public void setOverlookingGesturesEnabled(boolean isEnabled) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setOverlookingGesturesEnabled(isEnabled);
    }

    /**
     * 设置地图放大缩小级别
     *
     * @param zoom 级别：{3-21}
     */
    public void setMapZoom(int zoom) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }

        // Only the zoom is set in the builder, and the change applies at once without animation.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new
                MapStatus.Builder().zoom(zoom).build());

        myBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 获取当前地图显示级别
     *
     * @return 级别：{3-21}
     */
    public int getMapZoom() {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
        }
        // The cast drops the fraction, for example a level of 17.8 becomes 17.
        return (int) myBaiduMap.getMapStatus().zoom;
    }

    /**
     * 地图以动画缩小一级
     */
    public void setMaxMyMapZoom() {
        // Builds the target from the truncated level, so 17.8 animates to 16, not 16.8.
        int mapZoom = getMapZoom();

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new
                MapStatus.Builder().zoom(mapZoom - 1).build());
        myBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 更新地图显示
     */
    public void updateZoom(int zoomFlag) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Starts from the truncated level, so 17.6 with ZOOM_ADD becomes 18, and any flag other
        // than the two constants reapplies the truncated level unchanged.
        int mapZoom = getMapZoom();
        if (zoomFlag == ZOOM_ADD) {
            mapZoom++;
        } else if (zoomFlag == ZOOM_REDUCE) {
            mapZoom--;
        }
        // Example: at level 21, ZOOM_ADD gives 22, which is clamped back to 21.
        mapZoom = mapZoom > 21 ? 21 : mapZoom;
        setMapZoom(mapZoom);
    }

    /**
     * 将地图中心移动到定位点
     *
     * @param lng  经度
     * @param lat  纬度
     * @param zoom 地图级别
     */
    public void updateMiddleLocation(double lng, double lat, int zoom) {
        // LatLng takes latitude first, so the arguments are swapped relative to this method's
        // (lng, lat) order; middleLocation is updated even when the map is null.
        middleLocation = new LatLng(lat, lng);
        // 将地图定位到指定的位置
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new
                MapStatus.Builder().target(middleLocation).zoom(zoom).build());
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        myBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 方向传感器精度变更回调
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 方向传感器数值变更回调
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is treated as the heading in degrees.
        double x = event.values[0];
        // Compares with the previous reading, not the last one applied. Readings of 10.0, 10.8 and
        // 11.5 never differ by more than 1 from their predecessor, so none of them updates the
        // location data.
        if (Math.abs(x - lastX) > 1.0) {
            // The heading is truncated to whole degrees and then combined with the stored accuracy
            // and position from the latest fix.
            mCurrentX = (int) x;
            locationData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentX)
                    .latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();

            myBaiduMap.setMyLocationData(locationData);
        }
        lastX = x;
    }

    /**
     * 根据资源图片获取标记图片（带缓存）
     *
     * @param imageId  资源图片
     */
    private BitmapDescriptor findBitmap(@DrawableRes int imageId) {
        if (markerImgsMap == null) {
            markerImgsMap = new HashMap<>();
        }
        // A cached descriptor is returned without decoding the resource again.
        if (markerImgsMap.get(imageId) != null) {
            return markerImgsMap.get(imageId);
        }
        BitmapDescriptor markerImg = BitmapDescriptorFactory.fromResource(imageId);
        // A failed decode is not cached, so a later call tries the resource again.
        if (markerImg == null) {
            Log.e(TAG, "markerImg == null");
            return null;
        }
        markerImgsMap.put(imageId, markerImg);
        return markerImg;
    }

    /**
     * 清除所有标记及覆盖物
     */
    public void clearALL() {
        // Cluster items are cleared first, and then every overlay on the map is removed as well.
        mClusterManager.clearItems();
        removeAll();
    }

    /**
     * 在地图上初始化一些图片消息点
     *
     * @param mapPoints 需要绘制的图片消息点
     */
    public void addMarkers(final List<WaterSite> mapPoints) {
        // The TimerTask is used only as a Runnable and is never scheduled on a Timer.
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // A null or empty list returns before anything is cleared, so the existing markers
                // stay on the map.
                if (mapPoints == null || mapPoints.size() <= 0) {
                    Log.e("setMarkers", "latLngs == null");
                    return;
                }
                if (myBaiduMap == null) {
                    Log.e(TAG, "myBaiduMap == null");
                    return;
                }

                // Both the cluster items and the id map are rebuilt from scratch, so sites missing
                // from the new list disappear.
                mClusterManager.clearItems();
                if (markers == null) {
                    markers = new ConcurrentHashMap<>();
                } else {
                    markers.clear();
                }
                // If two sites share an id, both are added to the cluster manager, but the markers
                // map keeps only the later one.
                for (WaterSite mapPoint : mapPoints) {
                    // Y is used as latitude and X as longitude.
                    LatLng latLng = new LatLng(mapPoint.getY(), mapPoint.getX());
                    MyItem markerItem = new MyItem();
                    markerItem.setBitmapDescriptor(null);
                    markerItem.setLatLng(latLng);
                    markerItem.setId(mapPoint.getStrId());
                    markerItem.setTitle(mapPoint.getStrCaption());
                    markers.put(mapPoint.getStrId(), markerItem);
                    mClusterManager.addItem(markerItem);
                }
                // One cluster pass after all items are added, instead of one per item.
                mClusterManager.cluster();

            }
        };
        // Posts the work to this view's message queue, so the markers map is filled only after the
        // queued task runs, not when this method returns.
        post(timerTask);
    }

    /**
     * 更新报警消息点
     */
    public void updateMarkers(List<WaterSite> needUpdateList) {
        if (needUpdateList == null) {
            Log.e("setMarkers", "latLngs == null");
            return;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }

        // Nothing to update until a posted addMarkers task has filled markers; calling this right
        // after addMarkers can return here.
        if (markers == null || markers.size() == 0) {
            return;
        }

        // Every alarm flag is cleared first, so sites absent from needUpdateList lose their alarm
        // state; an empty list clears all alarms.
        for (Map.Entry<String, MyItem> entry : markers.entrySet()) {
            MyItem markerItem = entry.getValue();
            markerItem.setAlarm(false);
            markerItem.setFromPush(false);
        }

        // Example: with markers A, B and C and a list holding only B, A and C end up non-alarm,
        // and B is alarmed with its push flag taken from the site.
        for (WaterSite waterSite : needUpdateList) {
            MyItem markerItem = markers.get(waterSite.getStrId());
            // Ids that are not on the map are skipped instead of being added.
            if (markerItem == null || markerItem.getId() == null) {
                continue;
            }

            markerItem.setAlarm(true);
            markerItem.setFromPush(waterSite.isPushAlarm());
        }

        // Re-clustering is what makes the changed flags take effect in the rendered items.
        mClusterManager.cluster();
    }

    /**
     * 更新标记点的图片资源
     *
     * @param marker  当前标记
     * @param imageId 资源图片
     */
    public void updateMarkerImg(Marker marker, @DrawableRes int imageId) {
        // Goes through the per-resource cache, so markers that share an image share one
        // descriptor.
        BitmapDescriptor markerImg = findBitmap(imageId);
        if (markerImg == null) {
            Log.e(TAG, "markerImg == null");
            return;
        }
        marker.setIcon(markerImg);
    }

    /**
     * 删除当前标记
     */
    public void removeMarker(Marker marker) {
        if (marker == null) {
            Log.e(TAG, "maker == null");
            return;
        }
        marker.remove();
    }

    /**
     * 删除所有标记
     */
    public void removeMarkers(List<Marker> mMarkers) {
        if (mMarkers == null) {
            Log.e(TAG, "markers == null");
            return;
        }
        for (Marker mMarker : mMarkers) {
            if (mMarker == null) {
                continue;
            }
            mMarker.remove();
        }
    }

    /**
     * 删除所有图层
     */
    public void removeAll() {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        myBaiduMap.clear();
    }

    /**
     * 构造线点
     *
     * @param mPoints      线点位置
     * @param lineColorRes 线点颜色
     * @param lineSize     线大小
     * @return 当前线图层
     */
    public Polyline drawLine(List<LatLng> mPoints, @ColorRes int lineColorRes, int lineSize) {
        // A polyline needs at least two points; for fewer, null is returned and nothing is drawn.
        if (mPoints == null || mPoints.size() < 2) {
            Log.e(TAG, "mPoints == null");
            return null;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return null;
        }

        // The color resource is resolved to an ARGB value before being passed to the options.
        OverlayOptions ooPolyline = new PolylineOptions()
                .width(lineSize)
                .color(context.getResources().getColor(lineColorRes))
                .points(mPoints);

        // addOverlay returns the base overlay type, which is cast because PolylineOptions were
        // passed.
        Polyline mPolyline = (Polyline) myBaiduMap.addOverlay(ooPolyline);

        return mPolyline;
    }

    /**
     * 删除当前线条
     *
     * @param mPolyline 当前线标记
     */
    public void removeLine(Polyline mPolyline) {
        if (mPolyline == null) {
            Log.i(TAG, "polyline == null");
            return;
        }
        mPolyline.remove();
    }

    /**
     * 初始化地图中我的位置
     *
     * @param isNeedMove 首次定位后是否将地图移动至定位点
     */
    public void initMyLocation(boolean isNeedMove) {
        if (mLocClient == null) {
            Log.e(TAG, "mLocClient == null");
            return;
        }
        // Starting only when not already running lets this be called repeatedly to reset the
        // recentre flag.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
        // Read by the next fix MyLocationListener receives, so a second call with true while
        // running recentres again on the following fix.
        firstLocation = isNeedMove;
    }

    /**
     * 将地图放大缩小定位至当前所在
     */
    public void toMyLocation() {
        // Does nothing until at least one fix has arrived, and also after onDestory has dropped
        // the client.
        if (mLocClient == null || myLocationLatLng == null) {
            Log.e(TAG, "mLocClient == null");
            return;
        }
        // Uses the fixed zoom field, which overrides whatever level the user had.
        updateMiddleLocation(myLocationLatLng.longitude, myLocationLatLng.latitude, zoom);
    }

    /**
     * 监听地图中我的位置
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, so the stored position and accuracy keep their previous
            // values.
            if (location == null || myBaiduMap == null) {
                Log.e(TAG, "myBaiduMap == null");
                return;
            }

            // The fix radius is stored for onSensorChanged, but this method's own location data
            // uses accuracy 0.
            mCurrentAccracy = location.getRadius();
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            // Direction comes from the latest heading held in mCurrentX, so position and heading
            // from different sources are combined here.
            locationData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(mCurrentX)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            myLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Also publishes the fix to the static AppMacro fields for other code to read.
            AppMacro.latitude = myLocationLatLng.latitude;
            AppMacro.longitude = myLocationLatLng.longitude;
            myBaiduMap.setMyLocationData(locationData);
            // Only the first fix after initMyLocation(true) moves the map, at zoom 18; later fixes
            // update only the location marker.
            if (firstLocation) {
                firstLocation = false;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new
                        MapStatus.Builder().target(myLocationLatLng).zoom(18.0f).build());
                myBaiduMap.setMapStatus(mapStatusUpdate);
            }
        } // 定位完成后的回调
    }

    // 方向传感器数据
    private float mCurrentX = 180;

    // 上一次传感器方向值
    private Double lastX = 0.0;

    // 方向改变的时候回调此方法
    OrientationListener.OnOrientationListener myOrientationListener =
            new OrientationListener.OnOrientationListener() {
                // Stores the heading only; the new value shows up in the next location data built
                // by a fix.
                @Override
                public void onOrientationChanged(float x) {
                    mCurrentX = x;
                }
            };

    /**
     * 开启地图上的我的位置方向感应事件
     */
    public void startMyLocationOrientation() {
        // Must be called explicitly; the constructor only attaches the callback.
        orientationListener.start();
    }

    /**
     * 在地图上打印气泡
     *
     * @param bitmapDescriptor 气泡内容
     * @param lat              气泡坐标
     * @param yOffset          气泡高度
     */
    public void showInfoWindow(View bitmapDescriptor, LatLng lat, int yOffset) {
        if (bitmapDescriptor == null) {
            Log.e(TAG, "view == null");
            return;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }

        // The view is placed above lat, offset by yOffset on the vertical axis.
        InfoWindow infoWindow = new InfoWindow(bitmapDescriptor, lat, yOffset);
        myBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 获取当前我的位置坐标信息
     */
    public LatLng getMyLocationLatLng() {
        // Null until the first fix arrives.
        return myLocationLatLng;
    }

    /**
     * 将报警点图标恢复原样
     */
    public void resetMarker() {
        // Returns at once while no alarm titles have been recorded.
        if (alarmMarkers == null) {
            return;
        }
        // Each alarm id is matched against markers, and ids without a cluster item are skipped.
        for (String key : alarmMarkers.keySet()) {
            MyItem markerItem = markers.get(key);
            if (markerItem == null || markerItem.getId() == null) {
                continue;
            }
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            // One inflated view is reused for every alarm id, and the fields are rewritten for
            // each one.
            if (makerViewBlue == null) {
                makerViewBlue = layoutInflater.inflate(R.layout.maker_view, null);
            }

            // The title is set to black with the stored alarm caption, and the icon to the
            // non-flashing alarm image.
            TextView textView = (TextView) makerViewBlue.findViewById(R.id.txt_maker_title);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setText(alarmMarkers.get(key));
            ImageView imageView = (ImageView) makerViewBlue.findViewById(R.id.img_map_alarm_flash);
            imageView.setImageResource(R.mipmap.map_alarm_flash);
            // The view is rendered into a new bitmap immediately, so reusing the view in the next
            // iteration does not change earlier descriptors.
            descriptorBlue = BitmapDescriptorFactory.fromView(makerViewBlue);

            // Only the item's descriptor changes here; it is not re-clustered.
            markerItem.setBitmapDescriptor(descriptorBlue);
        }
    }

    /**
     * 地图暂停化更新
     */
    public void onPause() {
        if (myMapView == null) {
            return;
        }
        // Forwards the host's lifecycle; calls pass through only when the map view exists.
        myMapView.onPause();
    }

    /**
     * 地图恢复化更新
     */
    public void onResume() {
        if (myMapView == null) {
            return;
        }
        myMapView.onResume();
    }

    /**
     * 地图销毁
     */
    public void onDestory() {
        // Clears the one-shot flag first so that a late fix cannot move a map being torn down.
        firstLocation = false;
        // The cluster manager is destroyed before the map view it draws on.
        mClusterManager.destroy();
        if (myBaiduMap != null) {
            myBaiduMap.setMyLocationEnabled(false);
        }
        if (myMapView != null) {
            myMapView.onDestroy();
        }

        if (mLocClient != null) {
            mLocClient.stop();
            // After this, initMyLocation and toMyLocation log and return, because they check for a
            // null client.
            mLocClient = null;
        }

        if (orientationListener != null) {
            orientationListener.stop();
        }

        // Descriptors are recycled only after the map view is destroyed, so the map no longer
        // draws them.
        if (descriptorRed != null) {
            descriptorRed.recycle();
        }
        if (descriptorBlue != null) {
            descriptorBlue.recycle();
        }
        if (descriptor != null) {
            descriptor.recycle();
        }
        // Drops the inflated views so resetMarker would inflate new ones.
        if (makerViewRed != null) {
            makerViewRed = null;
        }
        if(makerViewBlue != null) {
            makerViewBlue = null;
        }
    }

    /**
     * Receives ids of clicked cluster items; may be null, and clicks are ignored then.
     */
    private MfrmTDMapDelegate delegate;

    /**
     * 委托设置
     *
     * @param delegate 委托
     */
    public void setTDMapDelegate(MfrmTDMapDelegate delegate) {
        // May be replaced or set to null at any time; the click handler reads it on each click.
        this.delegate = delegate;
    }

    /**
     * mfrm 地图委托回调
     */
    public interface MfrmTDMapDelegate {
        /**
         * MarkerClick
         *
         * @param key markerID
         */
        void onClickMarket(String key);

    }
}
