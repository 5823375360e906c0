/*
 * Fragment showing one RecodeFile as a pager page: newInstance stores the file in the arguments
 * under "url", onCreate reads it back, and onCreateView loads its image with Glide into a zoomable
 * PhotoView. Files of type 0 show a video icon over a background image instead of the photo view.
 * Zoom changes and taps go to the ImageFragmentDeleget set through setOnZoom, and rotate reloads
 * the image with a rotation transform and records the angle.
 */
package com.mobile.tiandy.file;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.watersite.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {

    private ImageFragmentDeleget onZoom;
    private PhotoView img_fragment_item;
    private RecodeFile recodeFile;
    private float rotation = 0;

    public void setOnZoom(ImageFragmentDeleget onZoom) {
        this.onZoom = onZoom;
    }

    public static ImageFragment newInstance(RecodeFile recodeFile) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable argument so the file is still available when the framework
        // recreates the fragment.
        args.putSerializable("url", recodeFile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recodeFile = (RecodeFile) getArguments().getSerializable("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item, container, false);
        img_fragment_item = (PhotoView) view.findViewById(R.id.img_fragment_item);
        ImageView video = (ImageView) view.findViewById(R.id.img_fragment_item_video);
        // onCreateView dereferences recodeFile, so the fragment has to be created through
        // newInstance.
        if (recodeFile.getiFileType() == 0) {
            video.setVisibility(View.VISIBLE);
            img_fragment_item.setVisibility(View.GONE);
            ImageView bg = (ImageView) view.findViewById(R.id.img_fragment_item_video_bg);
            Glide.with(this).load(recodeFile.getStrImage())
                    .thumbnail(0.5f).into(bg);
        }
        // thumbnail(0.5f) first shows a half-size version while the full image loads; type 0 files
        // also load into the hidden photo view.
        Glide.with(this).load(recodeFile.getStrImage()).thumbnail(0.5f).into(img_fragment_item);
        img_fragment_item.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rectF) {
                if (onZoom == null) {
                    return;
                }
                // Counts as zoomed out when both image edges are within 1 pixel of the view edges;
                // left -0.4 with right at width minus 0.3 calls zoomClose, while left -120 calls
                // zoomOpen.
                if (Math.abs(rectF.left) < 1f
                        && Math.abs(img_fragment_item.getWidth() - rectF.right) < 1f) {
                    onZoom.zoomClose();
                } else {
                    onZoom.zoomOpen();
                }
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onZoom == null) {
                    return;
                }
                onZoom.onClick(recodeFile);
            }
        });
        img_fragment_item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onZoom == null) {
                    return;
                }
                onZoom.onClick(recodeFile);
            }
        });
        return view;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Does nothing before the view exists or without a file; the angle is recorded only when the
     * reload is issued, so getRotation returns the last applied angle.
     */
    public void rotate(Context mContext, float angle) {
        RotateTransformation trans = RotateTransformation.getInstance(mContext);
        trans.update(angle);
        if (img_fragment_item != null && recodeFile != null) {
            Glide.with(this).load(recodeFile.getStrImage()).thumbnail(0.5f).transform(trans).into(img_fragment_item);
            rotation = angle;
        }
    }

    public interface ImageFragmentDeleget {
        public void zoomOpen();

        public void zoomClose();

        public void onClick(RecodeFile recodeFile);
    }
}
