/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	private final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}

	/** The status after this change: unset fields keep CURRENT's. */
	MapStatus apply(MapStatus current) {
		return new MapStatus(status.target != null ? status.target : current.target,
				Float.isNaN(status.zoom) ? current.zoom : status.zoom);
	}
}
