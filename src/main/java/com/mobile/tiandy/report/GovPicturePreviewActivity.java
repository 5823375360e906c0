/*
 * Full-screen activity that shows the picture paths from the "list" extra in a PhotoView. It opens
 * at the "position" extra, which defaults to 0. The PhotoView finish callback closes the activity,
 * and photo selection is ignored.
 */
package com.mobile.tiandy.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.mobile.photoview.PhotoView;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;

public class GovPicturePreviewActivity extends FragmentActivity implements PhotoView.PhotoViewDelegate {
    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_picture_preview);
        Intent intent = getIntent() ;
        ArrayList<String> picPaths = intent.getStringArrayListExtra("list");
        int position = intent.getIntExtra("position",0);

        photoView = (PhotoView)findViewById(R.id.zoom_view);
        photoView.setAdapter(this,picPaths);
        photoView.setCurrentPosition(position);
        photoView.setDelegate(this);
        photoView.setLoadingErrorImage(R.drawable.photo_view_img_default);
    }

    @Override
    public void onSelectPhoto(int position) {
        
    }

    @Override
    public void onClickFinish() {
        this.finish();
    }
}
