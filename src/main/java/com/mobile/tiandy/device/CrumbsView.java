/*
 * Shows a horizontally scrolling breadcrumb trail, one inflated item per Holder, and reports
 * back-navigation to a listener. Callers push crumbs with addItem. They pop them with backItem,
 * clearItem or clear, or the user taps an earlier crumb, which truncates the trail to it. Holders
 * and their views are kept in two parallel lists, and the root crumb is the first entry.
 */
package com.mobile.tiandy.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiandy.util.L;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

public class CrumbsView extends HorizontalScrollView {
	private Context context;
	private LayoutInflater layoutInflater;
	private LinearLayout mContainer;
	/**
	 * Parallel to views: index i here belongs to view i there, so every add and remove touches
	 * both lists at the same index.
	 */
	private List<Holder> holders = new ArrayList<Holder>();
	private List<View> views = new ArrayList<View>();

	private OnCrumbsViewChangeListener onCrumbsViewChangeListener;

	private OnBackMenu onBackMenu;

	public CrumbsView(Context context) {
		super(context);
		initView(context);
	}

	public CrumbsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CrumbsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		mContainer.setGravity(Gravity.CENTER_VERTICAL);
		addView(mContainer);
		onBackMenu = new OnBackMenu();
	}

	public void setOnCrumbsViewChangeListener(OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
		this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
	}

	/**
	 * Ignored when any existing holder has the same id. Otherwise the crumb is appended to the end
	 * of both lists and the container.
	 */
	public void addItem(Holder holder) {
		if (holder == null) {
			L.e("holder == null");
			return;
		}
		boolean b = false;
		for (Holder h : holders) {
			if (h != null && h.getId().equals(holder.getId())) {
				b = true;
			}
		}
		if (!b) {
			View view = layoutInflater.inflate(R.layout.item_horscroll_pt_devicelist, null);
			LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.hor_scroll_item_layout);
			// The tag is how OnBackMenu finds which holder was tapped.
			itemLayout.setTag(holder);
			itemLayout.setOnClickListener(onBackMenu);
			TextView textView = (TextView) view.findViewById(R.id.hor_scroll_item_text);
			textView.setText("" + holder.getName());
			mContainer.addView(view);
			holders.add(holder);
			views.add(view);
			// Delayed so the new item is laid out before scrolling, letting the scroll reach the
			// new right end.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					CrumbsView.this.fullScroll(View.FOCUS_RIGHT);
				}
			}, 100);

		}

	}

	/**
	 * Needs at least two crumbs, so the root is never popped here. For example, [A,B,C] becomes
	 * [A,B], calls onBackTo(C,B) and returns true; [A] returns false with nothing changed.
	 */
	public boolean backItem() {
		if (holders != null && holders.size() >= 2) {
			Holder holderd = holders.get(holders.size() - 1);
			holders.remove(holderd);
			View viewd = views.remove(views.size() - 1);
			mContainer.removeView(viewd);
			if (onCrumbsViewChangeListener != null) {
				if (holders.size() < 1) {
					onCrumbsViewChangeListener.onBackTo(holderd, null);
				}
				onCrumbsViewChangeListener.onBackTo(holderd, holders.get(holders.size() - 1));
			}
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Drops only the last crumb, root included, and does not notify the listener.
	 */
	public void clearItem() {
		if (holders != null && holders.size() >= 1) {
			Holder holderd = holders.get(holders.size() - 1);
			holders.remove(holderd);
			View viewd = views.remove(views.size() - 1);
			mContainer.removeView(viewd);
		}
	}

	/**
	 * Returns the live list, not a copy, and null rather than an empty list.
	 */
	public List<Holder> getAllHolder() {
		if (holders != null && holders.size() > 0) {
			return holders;
		}
		return null;
	}

	public Holder getRootHolder() {
		if (holders != null && holders.size() > 0) {
			return holders.get(0);
		}
		return null;
	}

	public void clear() {
		views.clear();
		holders.clear();
		mContainer.removeAllViews();
	}

	/**
	 * Handles taps on a crumb; the tapped holder comes from the view tag set in addItem.
	 */
	private class OnBackMenu implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			boolean isopen = false;
			if (onCrumbsViewChangeListener != null) {
				isopen = onCrumbsViewChangeListener.isCheckOpen();
			}
			// A true isCheckOpen from the listener blocks navigation entirely.
			if (isopen) {
				return;
			}
			Holder holder = (Holder) arg0.getTag();
			if (holder == null) {
				return;
			}
			// Tapping the current last crumb does nothing.
			Holder maxHolder = holders.get(holders.size() - 1);
			if (holder.getId().equals(maxHolder.getId())) {
				return;
			}
			// Walks back from the end, removing crumbs until the tapped id is reached. For
			// example, [A,B,C,D] with B tapped removes D, then C, leaving [A,B], and then calls
			// onBackTo(D,B).
			for (int i = holders.size() - 1; i >= 0; i--) {
				Holder h = holders.get(i);
				if (holder.getId().equals(h.getId())) {
					break;
				}
				holders.remove(holders.get(i));
				View vi = views.remove(i);
				mContainer.removeView(vi);
			}
			if (onCrumbsViewChangeListener != null) {
				onCrumbsViewChangeListener.onBackTo(maxHolder, holder);
			}

		}
	}

	/**
	 * onBackTo gets the former last holder and the new last one; isCheckOpen can veto tap
	 * navigation.
	 */
	public interface OnCrumbsViewChangeListener {
		void onBackTo(Holder fHolder, Holder cHolder);

		boolean isCheckOpen();
	}

	/**
	 * The id is the key for duplicate checks and tap matching, the name is the displayed text, and
	 * the object carries caller data.
	 */
	public static class Holder {
		private String id;
		private String name;
		private Object object;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getObject() {
			return object;
		}

		public void setObject(Object object) {
			this.object = object;
		}

	}
}
