/*
 * TextureView that, after normal measuring, shrinks or grows one side so that width over height
 * equals the requested ratio.
 */
package com.mobile.tiandy.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 按给定宽高比显示的 TextureView
 * mode 0：在可用区域内完整显示；其他：铺满可用区域（超出部分裁掉）
 */
public class AspectTextureView extends TextureView {
    private int mode;
    /**
     * -1 means no ratio set yet, which leaves the normal measurement as it is.
     */
    private double aspectRatio = -1;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int mode, double aspectRatio) {
        // Zero or negative ratios are ignored and keep the previous setting.
        if (aspectRatio <= 0) {
            return;
        }
        // Layout is requested only on a real change, avoiding needless layout passes.
        if (this.mode != mode || this.aspectRatio != aspectRatio) {
            this.mode = mode;
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        boolean tooWide = (double) width / height > aspectRatio;
        // Example with 1080x1920 and ratio 4/3: the box is not too wide, so mode 0 sets height to
        // 810 and fits inside, while other modes set width to 2560 and cover the area.
        if (tooWide == (mode == 0)) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        setMeasuredDimension(width, height);
    }
}
