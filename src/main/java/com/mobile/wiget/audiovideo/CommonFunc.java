/*
 * Lays out a grid of up to 16 video panes inside a client rectangle, and maps a touch point back
 * to a pane number. The pane count is rounded up to a square grid side by s_flex_map (1, 2, 3 or
 * 4). That side selects a layout in s_rect_map, whose entries are fractional left, top, right and
 * bottom edges. getShowRect scales those fractions into pixels, and getShowNum does the inverse by
 * integer division.
 */
package com.mobile.wiget.audiovideo;

import android.graphics.Point;
import android.graphics.Rect;

public class CommonFunc {

	static final int MAX_COUNT = 16;

	/*!
    	如果要调整窗口映射，只需要调整这个数组
     */
	static double s_rect_map[][][] = {
			// 一个窗口
			{ { 0.0, 0.0, 1.0, 1.0 } },
			// 四个窗口
			{ { 0.0, 0.0, 0.5, 0.5 }, { 0.5, 0.0, 1.0, 0.5 },
					{ 0.0, 0.5, 0.5, 1.0 }, { 0.5, 0.5, 1.0, 1.0 } },
			// 九个窗口
			{ { 0.0, 0.0, 0.333333, 0.333333 },
					{ 0.333333, 0.0, 0.666667, 0.333333 },
					{ 0.666667, 0.0, 1.0, 0.333333 },
					{ 0.0, 0.333333, 0.333333, 0.666667 },
					{ 0.333333, 0.333333, 0.666667, 0.666667 },
					{ 0.666667, 0.333333, 1.0, 0.666667 },
					{ 0.0, 0.666667, 0.333333, 1.0 },
					{ 0.333333, 0.666667, 0.666667, 1.0 },
					{ 0.666667, 0.666667, 1.0, 1.0 } },
			// 16个窗口
			{ { 0.0, 0.0, 0.25, 0.25 }, { 0.25, 0.0, 0.5, 0.25 },
					{ 0.5, 0.0, 0.75, 0.25 }, { 0.75, 0.0, 1.0, 0.25 },
					{ 0.0, 0.25, 0.25, 0.5 }, { 0.25, 0.25, 0.5, 0.5 },
					{ 0.5, 0.25, 0.75, 0.5 }, { 0.75, 0.25, 1.0, 0.5 },
					{ 0.0, 0.5, 0.25, 0.75 }, { 0.25, 0.5, 0.5, 0.75 },
					{ 0.5, 0.5, 0.75, 0.75 }, { 0.75, 0.5, 1.0, 0.75 },
					{ 0.0, 0.75, 0.25, 1.0 }, { 0.25, 0.75, 0.5, 1.0 },
					{ 0.5, 0.75, 0.75, 1.0 }, { 0.75, 0.75, 1.0, 1.0 } }, };

	// 这里算个增大矩阵，即sqrt或者向上计算最接近的值
	static int s_flex_map[] = { 1, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4 };

	/**
	 * @param int index : 第几个窗口
	 * @param int tab_mode ：总的显示窗口数目
	 * @param Rect client_rect：窗口的矩阵范围
	 * @param Rect show_rect：这个窗口可以显示的矩阵范围
	 * @return int =0 ：成功
	 */
	public static int getShowRect(int index, int tab_mode, Rect client_rect, Rect show_rect){
		// 检查参数的有效性
		if (tab_mode > MAX_COUNT) {
			return -1;
		}
		if (index >= tab_mode || index < 0) {
			return -1;
		}
		if (client_rect == null || show_rect == null) {
			return -1;
		}

		// 参考地图，计算矩阵
		int flex = s_flex_map[tab_mode - 1];
		// Example: tab_mode 4 gives flex 2. For index 3 in a client rect of 0,0,800,600, the
		// fractions 0.5,0.5,1.0,1.0 yield a show_rect of 400,300,800,600. A pane count smaller
		// than its grid, such as 5 panes in a 3x3 grid, leaves the remaining cells unused.
		show_rect.left = client_rect.left
				+  (int) ((double) (client_rect.right - client_rect.left) * s_rect_map[(flex - 1)][index][0]);
		show_rect.top = client_rect.top
				+ (int) ((double) (client_rect.bottom - client_rect.top) * s_rect_map[(flex - 1)][index][1]);
		show_rect.right = client_rect.left
				+ (int) ((double) (client_rect.right - client_rect.left) * s_rect_map[(flex - 1)][index][2]);
		show_rect.bottom = client_rect.top
				+ (int) ((double) (client_rect.bottom - client_rect.top) * s_rect_map[(flex - 1)][index][3]);
		return 0;
	}

	/**
	 * @param int tab_mode ：总的显示窗口数目
	 * @param Rect client_rect：窗口的矩阵范围
	 * @param Point point：相对窗口的坐标点
	 * @return int >= 0：窗口号，从0开始编号
	 * @return int = -1：坐标点不在窗口内
	 */
	public static int getShowNum(int index, int tab_mode, Rect client_rect, Point point) {
		// 检查参数的有效性
		if (tab_mode > MAX_COUNT) {
			return -1;
		}
		if (index >= tab_mode) {
			return -1;
		}
		if (client_rect == null || point == null) {
			return -1;
		}
		int flex = s_flex_map[tab_mode - 1];
		// Example: with flex 2, a client rect of 0,0,800,600 and the point (600,100), xnum is
		// 600*2/800 = 1 and ynum is 100*2/600 = 0, so the pane is 0*2+1 = 1.
		int xnum = (point.x - client_rect.left) * flex / (client_rect.right - client_rect.left);
		// A point on the right edge would compute to flex, so it is clamped into the last column.
		if (xnum >= flex) {
			xnum = flex - 1;
		}
		int ynum = (point.y - client_rect.top) * flex / (client_rect.bottom - client_rect.top);
		// The same clamp keeps a point on the bottom edge in the last row.
		if (ynum >= flex) {
			ynum = flex - 1;
		}

		// Panes are numbered row by row, matching the order of the entries in s_rect_map.
		return (ynum * flex + xnum);
	}
}
