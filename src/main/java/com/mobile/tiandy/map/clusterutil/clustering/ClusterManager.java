/*
 * Groups map items into on-screen clusters for the current zoom and draws one Baidu marker per
 * cluster, redrawing only when a map gesture ends at a new zoom. Items can be added from any
 * thread under a lock on the item list. cluster() posts render to the main looper, where render
 * copies the items, removes the previous markers and icons, groups the copy with gather, and adds
 * the new markers. Clusters holding an alarmed or pushed item get a second icon and a repeating
 * task that swaps the two every 500 ms until the next render or destroy. Clicks on single-item
 * markers go to the listener.
 */
package com.mobile.tiandy.map.clusterutil.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图标注点聚合：按当前缩放级别把相距较近的点合成一个聚合点，放大后再拆开。
 * 单点标注显示标题，聚合点显示点数；有报警的标注闪烁。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    // 聚合距离（像素，256像素宽的世界地图放大 2^zoom 倍）
    private static final int MAX_DISTANCE_AT_ZOOM = 100;
    // 报警闪烁间隔
    private static final int FLASH_INTERVAL = 500;

    private final Context context;
    private final BaiduMap baiduMap;
    private final List<T> items = new ArrayList<>();
    /**
     * Each drawn marker mapped to the items it stands for; rebuilt on every render and read by
     * onMarkerClick.
     */
    private final Map<Marker, List<T>> markerItems = new HashMap<>();
    private final List<Marker> flashMarkers = new ArrayList<>();
    /**
     * Index 0 is the marker's normal icon and index 1 the copy drawn with the flash image hidden.
     */
    private final Map<Marker, BitmapDescriptor[]> flashIcons = new HashMap<>();
    /**
     * Every descriptor made by drawMarker, recycled at the start of the next render.
     */
    private final List<BitmapDescriptor> icons = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Inflated once and reused by each drawMarker call.
     */
    private View makerView;
    /**
     * Zoom used by the last render; -1 before the first one, so the first finished status change
     * always re-clusters.
     */
    private float clusteredZoom = -1;
    private boolean flashOn;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    private final Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            render();
        }
    };

    private final Runnable flashTask = new Runnable() {
        @Override
        public void run() {
            flashOn = !flashOn;
            for (Marker marker : flashMarkers) {
                // flashOn true selects index 0 (image shown), false selects index 1 (image
                // hidden).
                marker.setIcon(flashIcons.get(marker)[flashOn ? 0 : 1]);
            }
            // Re-posts itself, so it keeps running until render or destroy removes it.
            handler.postDelayed(this, FLASH_INTERVAL);
        }
    };

    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
    }

    public void addItem(T item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
    }

    /**
     * 重新聚合并绘制（可在任意线程调用，在主线程绘制）
     */
    public void cluster() {
        // Removing before posting collapses several calls made before the main thread runs into a
        // single render.
        handler.removeCallbacks(renderTask);
        handler.post(renderTask);
    }

    /**
     * 停止绘制和报警闪烁（地图销毁时调用）
     */
    public void destroy() {
        // A null token removes every pending callback on this handler, both renderTask and
        // flashTask.
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    private void render() {
        List<T> snapshot;
        synchronized (items) {
            // The copy is taken under the lock so addItem or clearItems on another thread cannot
            // change the list while it is grouped.
            snapshot = new ArrayList<>(items);
        }
        // Stopped first so the flash task does not set icons on markers removed below.
        handler.removeCallbacks(flashTask);
        for (Marker marker : markerItems.keySet()) {
            marker.remove();
        }
        markerItems.clear();
        flashMarkers.clear();
        flashIcons.clear();
        for (BitmapDescriptor icon : icons) {
            icon.recycle();
        }
        icons.clear();

        // Recorded before drawing, so a later finished gesture at the same zoom does not render
        // again.
        clusteredZoom = baiduMap.getMapStatus().zoom;
        flashOn = true;
        for (List<T> cluster : gather(snapshot, clusteredZoom)) {
            T first = cluster.get(0);
            boolean alarm = false;
            double lat = 0;
            double lng = 0;
            for (T item : cluster) {
                // One alarmed or pushed item is enough to make the whole cluster flash.
                alarm |= item.isAlarm() || item.isFromPush();
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            String title = cluster.size() == 1 ? first.getTitle() : String.valueOf(cluster.size());
            // A single item's own descriptor is used as is and is not added to icons, so render
            // does not recycle it.
            BitmapDescriptor icon = cluster.size() == 1 ? first.getBitmapDescriptor() : null;
            if (icon == null) {
                icon = drawMarker(title, alarm, true);
            }
            // Clusters sit at the mean of their members, e.g. (39.0, 117.0) and (39.2, 117.4) give
            // (39.1, 117.2).
            LatLng position = cluster.size() == 1 ? first.getPosition()
                    : new LatLng(lat / cluster.size(), lng / cluster.size());
            Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(position).icon(icon).title(title));
            markerItems.put(marker, cluster);
            if (alarm) {
                flashMarkers.add(marker);
                // The alternate icon is always drawn from the layout with the alarm color, even
                // when index 0 is the item's own descriptor.
                flashIcons.put(marker, new BitmapDescriptor[]{icon, drawMarker(title, true, false)});
            }
        }
        if (!flashMarkers.isEmpty()) {
            handler.postDelayed(flashTask, FLASH_INTERVAL);
        }
    }

    /**
     * 按距离聚合：依次取未归类的点，把它周围 MAX_DISTANCE_AT_ZOOM 见方内未归类的点并入
     */
    private List<List<T>> gather(List<T> all, float zoom) {
        // World width in pixels at this zoom, e.g. 256 * 2^10 = 262144 at zoom 10.
        double scale = 256 * Math.pow(2, zoom);
        // An item joins a seed when it lies within 50 px of it on both axes, a 100 px square
        // around the seed.
        double half = MAX_DISTANCE_AT_ZOOM / 2.0;
        int size = all.size();
        double[] xs = new double[size];
        double[] ys = new double[size];
        for (int i = 0; i < size; i++) {
            LatLng p = all.get(i).getPosition();
            double sin = Math.sin(Math.toRadians(p.latitude));
            // Web Mercator: longitude -180..180 maps linearly onto 0..scale, so longitude 0 gives
            // scale / 2.
            xs[i] = (p.longitude / 360 + 0.5) * scale;
            // Latitude 0 gives scale / 2; y grows southward.
            ys[i] = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        }
        boolean[] used = new boolean[size];
        List<List<T>> clusters = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (used[i]) {
                continue;
            }
            List<T> cluster = new ArrayList<>();
            // Greedy and order-dependent: the seed always joins its own cluster, and an item is
            // claimed by the first earlier seed near it. An empty list yields no clusters.
            for (int j = i; j < size; j++) {
                if (!used[j] && Math.abs(xs[j] - xs[i]) <= half && Math.abs(ys[j] - ys[i]) <= half) {
                    used[j] = true;
                    cluster.add(all.get(j));
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    /**
     * 用 maker_view 绘制标注：标题在上，图标在下；报警时标题为红色，图标随闪烁显隐
     */
    private BitmapDescriptor drawMarker(String title, boolean alarm, boolean iconVisible) {
        if (makerView == null) {
            makerView = LayoutInflater.from(context).inflate(R.layout.maker_view, null);
        }
        TextView textView = (TextView) makerView.findViewById(R.id.txt_maker_title);
        textView.setText(title);
        textView.setTextColor(context.getResources().getColor(alarm ? R.color.read : R.color.black));
        ImageView imageView = (ImageView) makerView.findViewById(R.id.img_map_alarm_flash);
        imageView.setImageResource(R.mipmap.map_alarm_flash);
        imageView.setVisibility(iconVisible ? View.VISIBLE : View.INVISIBLE);
        // fromView snapshots the view now, so reusing and overwriting makerView on the next call
        // does not alter this descriptor.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(makerView);
        icons.add(descriptor);
        return descriptor;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Only zoom changes re-cluster; panning keeps the current markers.
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        List<T> cluster = markerItems.get(marker);
        // Multi-item clusters and unknown markers return false and leave the click to the map's
        // default handling.
        if (cluster == null || cluster.size() != 1 || onClusterItemClickListener == null) {
            return false;
        }
        return onClusterItemClickListener.onClusterItemClick(cluster.get(0));
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
