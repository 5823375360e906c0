/*
 * Stand-in for the Baidu map SDK's Projection: between points of the map and pixels of the MapView.
 * Spherical Mercator metres, 2^(18 - zoom) metres a pixel as on Baidu's maps, the map's target at the
 * centre of the view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private static final double R = 6378137.0;

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng latLng) {
		MapStatus status = map.getMapStatus();
		double scale = Math.pow(2, 18 - status.zoom);
		double x = (mercatorX(latLng) - mercatorX(status.target)) / scale + map.view.getWidth() / 2.0;
		double y = map.view.getHeight() / 2.0 - (mercatorY(latLng) - mercatorY(status.target)) / scale;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		MapStatus status = map.getMapStatus();
		double scale = Math.pow(2, 18 - status.zoom);
		double mx = mercatorX(status.target) + (point.x - map.view.getWidth() / 2.0) * scale;
		double my = mercatorY(status.target) - (point.y - map.view.getHeight() / 2.0) * scale;
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(my / R)) - Math.PI / 2);
		return new LatLng(lat, Math.toDegrees(mx / R));
	}

	private static double mercatorX(LatLng p) {
		return R * Math.toRadians(p.longitude);
	}

	private static double mercatorY(LatLng p) {
		return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.latitude) / 2));
	}
}
