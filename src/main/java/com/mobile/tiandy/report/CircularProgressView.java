/*
 * A View subclass whose two constructors only pass context and attributes on to View, adding no
 * drawing or state of its own.
 */
package com.mobile.tiandy.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录像按钮的圆形进度视图
 */
public class CircularProgressView extends View {

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
