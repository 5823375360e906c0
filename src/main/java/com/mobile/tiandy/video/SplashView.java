/*
 * A full-view white splash that fades out over one second and then reports the caller's index to a
 * delegate. showAnimation stores the index and starts the fade. When the view framework ends the
 * animation, onAnimationEnd clears the background and passes that stored index to the delegate
 * given to setDelegate. setDelegate must therefore be called before the fade finishes.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mobile.tiandy.watersite.R;

public class SplashView extends View {

    private MdlgSplashViewDelegate delegate;
    private Context context;
    private int index;
    /**
     * Fade length in milliseconds.
     */
    private static final int ANINATIONTIME = 1000;

    public SplashView(Context context) {
        super(context);
        this.context = context;
    }

    public SplashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Resources resources = this.getResources();
        int color = resources.getColor(R.color.white);
        canvas.drawColor(color);
    }


    public void showAnimation(int index){
        this.index = index;
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(ANINATIONTIME);
        // setFillAfter keeps the fully transparent end state after the animation, so the view does
        // not jump back to opaque white.
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    public void setDelegate(MdlgSplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onAnimationEnd(){
        super.onAnimationEnd();
        setBackgroundResource(0);
        // The index passed here is whatever the last showAnimation call stored.
        delegate.onSetAnimationEnd(index);
    }

    public interface MdlgSplashViewDelegate{
        public void onSetAnimationEnd(int index);
    }

}
