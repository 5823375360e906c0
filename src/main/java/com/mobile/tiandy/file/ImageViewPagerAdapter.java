/*
 * Pager adapter that builds one ImageFragment per RecodeFile, makes itself each fragment's
 * delegate, and relays their zoom and tap events, together with the current page, to a
 * ViewPagerAdapterDeleget set through setOnZoom.
 */
package com.mobile.tiandy.file;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mobile.common.vo.RecodeFile;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter implements ImageFragment.ImageFragmentDeleget {
    private ArrayList<RecodeFile> dataList = new ArrayList<>();
    private ViewPagerAdapterDeleget onZoom;

    public ImageViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setOnZoom(ViewPagerAdapterDeleget onZoom) {
        this.onZoom = onZoom;
    }

    /**
     * Swaps the list reference without copying it or notifying the pager; refreshing is left to
     * the caller.
     */
    public void initData(ArrayList<RecodeFile> dataList) {
        this.dataList = dataList;
    }

    public void updateData(ArrayList<RecodeFile> dataList) {
        this.dataList = dataList;
    }

    @Override
    public Fragment getItem(int i) {
        ImageFragment fragment = ImageFragment.newInstance(dataList.get(i));
        fragment.setOnZoom(this);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fragments restored from saved state are not created through getItem, so the delegate is
        // set again here, or their listener would stay null.
        ImageFragment fragment = (ImageFragment) super.instantiateItem(container, position);
        fragment.setOnZoom(this);
        return fragment;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void zoomOpen() {
        if (onZoom != null) {
            onZoom.zoomOpen();
        }
    }

    @Override
    public void zoomClose() {
        if (onZoom != null) {
            onZoom.zoomClose();
        }
    }

    @Override
    public void onClick(RecodeFile recodeFile) {
        if (onZoom != null) {
            onZoom.onClickPhotoView(recodeFile);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager may call this more than once for the same page, so onItemChange can repeat for
        // one fragment.
        super.setPrimaryItem(container, position, object);
        if (onZoom != null) {
            onZoom.onItemChange((ImageFragment) object);
        }
    }

    public interface ViewPagerAdapterDeleget {
        public void zoomOpen();

        public void zoomClose();

        public void onClickPhotoView(RecodeFile recodeFile);

        public void onItemChange(ImageFragment fragment);
    }
}
