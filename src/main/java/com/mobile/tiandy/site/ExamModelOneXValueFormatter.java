/*
 * Maps an x-axis value to a label by truncating it to an int and clamping it into the list's index
 * range.
 */
package com.mobile.tiandy.site;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class ExamModelOneXValueFormatter implements IAxisValueFormatter {

	
	private List<String> list = null;
	
	public ExamModelOneXValueFormatter(List<String> list){
		this.list = list;
	}
	
	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		int v = (int) value;
		v = v < 0 ? 0 : v;
		// Example with 5 labels: 2.7 gives index 2, -1 gives 0 and 9 gives 4; the list must not be
		// empty.
		v = v >= list.size() ? list.size() - 1 : v;
		return list.get(v % list.size());
	}
}
