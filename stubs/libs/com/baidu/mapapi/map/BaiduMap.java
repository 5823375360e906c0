/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map of a MapView, without tiles. It keeps its status
 * (centre and zoom), overlays (markers, lines), info window, my-location settings and listeners, and
 * fires the listeners when its status changes or a marker of the view is tapped.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map's status, overlays, info window and listeners in memory and draws no tiles, unlike
 * the SDK, which renders the map. A status change from setMapStatus, animateMapStatus or a
 * follow-mode location update is applied at once, with start, change and finish fired back to back
 * in one call, where the SDK animates over time. The MapView's touch handling drives dragStart,
 * dragBy, dragEnd and clickAt.
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_NONE = 3;

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<>();
	// 未设置时百度地图显示北京
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private float maxZoom = 21;
	private float minZoom = 4;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;
	private InfoWindow infoWindow;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMapType(int type) {
		// The type is only stored and nothing changes on screen, unlike the SDK, which switches
		// the base map; setTrafficEnabled likewise only stores its flag.
		mapType = type;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	/** 跟随和罗盘模式下地图以定位点为中心 */
	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		if (myLocationEnabled && locationConfiguration != null
				&& locationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
			setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.target(new LatLng(data.latitude, data.longitude)).build()));
		}
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = update.apply(status);
		float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
		changeStatus(new MapStatus(next.target, zoom));
	}

	/** 替身地图不做动画 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void clear() {
		for (Overlay overlay : new ArrayList<>(overlays)) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/** 替身: 地图上现有的标注, 按加入顺序 */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	private void changeStatus(MapStatus next) {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
		status = next;
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/** 拖动地图: 手指按下移动时开始, 中心随手指移动, 抬起时结束 */
	void dragStart() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
	}

	void dragBy(float dx, float dy) {
		Point centre = new Point(Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy));
		status = new MapStatus(getProjection().fromScreenLocation(centre), status.zoom);
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
		}
	}

	void dragEnd() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/** 点击视图上的 (x, y): 最上面盖住该点的标注收到点击 */
	boolean clickAt(float x, float y) {
		Projection projection = getProjection();
		List<Marker> markers = getMarkers();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			Point p = projection.toScreenLocation(marker.getPosition());
			android.graphics.Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
			int w = bitmap == null ? 40 : bitmap.getWidth();
			int h = bitmap == null ? 40 : bitmap.getHeight();
			// 标注图片底边中点在标注位置上
			if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y) {
				return markerClickListener != null && markerClickListener.onMarkerClick(marker);
			}
		}
		return false;
	}
}
