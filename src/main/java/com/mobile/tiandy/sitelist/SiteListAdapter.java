/*
 * Feeds a ListView with water sites and reuses row views through a ViewHolder tag. Each row
 * formats text and readings, falling back to a no-data string. Its checkbox icon comes from the
 * site's selected flag. Tapping the icon flips that flag on the site object itself, redraws the
 * list and tells the delegate whether all sites are now selected; tapping the row forwards the
 * site to the delegate.
 */
package com.mobile.tiandy.sitelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.watersite.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 站点列表的adapter：名称、区域、水系、类型、水位、超警戒水位、雨量，可勾选
 */
public class SiteListAdapter extends BaseAdapter {

	public interface SiteInfoListAdapterDelegate {
		void isSelectAll(boolean bl);

		void onClickItem(WaterSite site);
	}

	private Context context;
	private List<WaterSite> list;
	private SiteInfoListAdapterDelegate delegate;

	public SiteListAdapter(Context context, List<WaterSite> list) {
		this.context = context;
		this.list = list;
	}

	public void setDelegate(SiteInfoListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged themselves.
	 */
	public void updateList(List<WaterSite> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the item root's layout_ attributes are not applied
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_site_list, null, false);
			holder.caption = (TextView) convertView.findViewById(R.id.txt_site_caption);
			holder.area = (TextView) convertView.findViewById(R.id.txt_site_area);
			holder.river = (TextView) convertView.findViewById(R.id.txt_site_river);
			holder.type = (TextView) convertView.findViewById(R.id.txt_site_type);
			holder.waterLevel = (TextView) convertView.findViewById(R.id.txt_site_water_level);
			holder.exceed = (TextView) convertView.findViewById(R.id.txt_site_exceed_level);
			holder.rain = (TextView) convertView.findViewById(R.id.txt_site_rain);
			holder.select = (ImageView) convertView.findViewById(R.id.img_site_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WaterSite site = list.get(position);
		holder.caption.setText(text(site.getStrCaption()));
		holder.area.setText(context.getString(R.string.site_list_area, text(site.getAreaCaption())));
		holder.river.setText(context.getString(R.string.site_list_river, text(site.getRiverCaption())));
		holder.type.setText(context.getString(R.string.site_list_type, text(site.getTypeCaption())));

		// FLOOR cuts extra digits instead of rounding them.
		DecimalFormat df = new DecimalFormat("0.000");
		df.setRoundingMode(RoundingMode.FLOOR);
		// The water level is divided by 1000 before formatting, so 12345.6 gives "12.345m"; the
		// exceed value below is formatted as is, so 1.2349 gives "1.234m".
		holder.waterLevel.setText(context.getString(R.string.site_list_water_level,
				noData(site.getWaterLevel()) ? context.getString(R.string.no_data) : df.format(site.getWaterLevel() / 1000) + "m"));
		holder.exceed.setText(context.getString(R.string.site_list_exceed_level,
				noData(site.getExceedWarningWaterLevel()) ? context.getString(R.string.no_data) : df.format(site.getExceedWarningWaterLevel()) + "m"));
		// Rain uses one decimal with DecimalFormat's default half-even rounding, so 3.25 gives
		// "3.2mm".
		holder.rain.setText(context.getString(R.string.site_list_rain,
				noData(site.getRainNum()) ? context.getString(R.string.no_data) : new DecimalFormat("0.0").format(site.getRainNum()) + "mm"));

		holder.select.setImageResource(site.isSelected() ? R.mipmap.img_pt_devicelist_check_selected : R.mipmap.img_pt_devicelist_check);
		holder.select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes the shared WaterSite, so the flag survives row recycling and is seen by
				// whoever holds the list.
				site.setSelected(!site.isSelected());
				// Redraws so this row's icon reflects the new flag.
				notifyDataSetChanged();
				if (delegate != null) {
					delegate.isSelectAll(isAllSelected());
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onClickItem(site);
				}
			}
		});
		return convertView;
	}

	/**
	 * An empty list counts as all selected.
	 */
	private boolean isAllSelected() {
		for (WaterSite site : list) {
			if (!site.isSelected()) {
				return false;
			}
		}
		return true;
	}

	private String text(String str) {
		// Treats null, the empty string and the literal text "null" as missing.
		return str == null || str.equals("") || str.equals("null") ? context.getString(R.string.no_data) : str;
	}

	private boolean noData(double value) {
		// Both -10000 and NaN display the no-data string.
		return value == -10000 || Double.isNaN(value);
	}

	private class ViewHolder {
		private TextView caption;
		private TextView area;
		private TextView river;
		private TextView type;
		private TextView waterLevel;
		private TextView exceed;
		private TextView rain;
		private ImageView select;
	}
}
