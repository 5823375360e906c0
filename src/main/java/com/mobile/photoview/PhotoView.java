/*
 * ViewPager that shows a list of image paths, one zoomable page each, loaded with Glide.
 * setAdapter must be called with the host Activity first, since every page and Glide request uses
 * it. Page changes report the new position to the delegate. Tapping the photo or the area around
 * it asks the delegate to finish. Changing the error image rebuilds the pages so the new image
 * applies.
 */
package com.mobile.photoview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览：左右滑动切换，双指缩放，单击关闭
 */
public class PhotoView extends ViewPager {

    public interface PhotoViewDelegate {
        void onSelectPhoto(int position);

        void onClickFinish();
    }

    private Activity activity;
    /**
     * Starts empty, so getCount returns 0 if setAdapter gets null paths.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private PhotoViewDelegate delegate;
    private int errorImage;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null paths argument keeps the current list. Otherwise the caller's list is used directly,
     * so later changes to it need an adapter notify.
     */
    public void setAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        if (paths != null) {
            this.paths = paths;
        }
        setAdapter(new PhotoAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The delegate is read at event time, so it may be set before or after setAdapter.
                if (delegate != null) {
                    delegate.onSelectPhoto(position);
                }
            }
        });
    }

    public void setCurrentPosition(int position) {
        // Passing false jumps straight to the page with no scroll animation.
        setCurrentItem(position, false);
    }

    public void setDelegate(PhotoViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * A value of 0 means no error image. Because getItemPosition returns POSITION_NONE, the notify
     * call makes every page be recreated with the new image.
     */
    public void setLoadingErrorImage(int resId) {
        this.errorImage = resId;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every page as changed forces re-creation on each data change instead of
            // reusing old pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            uk.co.senab.photoview.PhotoView page = new uk.co.senab.photoview.PhotoView(activity);
            // Both tap listeners call onClickFinish, so a tap on the image or on the blank area
            // around it closes the preview.
            page.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (delegate != null) {
                        delegate.onClickFinish();
                    }
                }
            });
            page.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (delegate != null) {
                        delegate.onClickFinish();
                    }
                }
            });
            // error() is skipped for 0, since 0 is not a valid resource id.
            if (errorImage != 0) {
                Glide.with(activity).load(paths.get(position)).error(errorImage).into(page);
            } else {
                Glide.with(activity).load(paths.get(position)).into(page);
            }
            // The page fills the pager, and destroyItem removes this same view.
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
