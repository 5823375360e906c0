/*
 * Grid adapter for SuperviseFileInfo entries. A type 1 cell loads its local path through Glide,
 * and any other cell shows a fixed picture icon. Cells other than the add entry get a close button
 * unless isInfo is set, and a close tap reports its position to FileAdapterDelegate. The adapter
 * keeps the list reference it is given, and updateData swaps that reference. mappingViews records
 * the image view drawn for each type 1 position and is exposed through getAllView.
 */
package com.mobile.tiandy.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.tiandy.po.SuperviseFileInfo;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class FileAdapter extends BaseAdapter {

    /**
     * Filled lazily in getView and null until the first type 1 cell is drawn; it is keyed by list
     * position.
     */
    private SparseArray<ImageView> mappingViews ;

    public interface FileAdapterDelegate{
        void onClickClose(int position);
    }

    private FileAdapterDelegate delegate;

    public void setDelegate(FileAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**列表对象*/
    private List<SuperviseFileInfo> listUrls;

    /**内容布局*/
    private LayoutInflater inflater;

    /**环境对象*/
    private Context context;

    /**
     * When true, every cell hides its close button.
     */
    private boolean isInfo;

    public FileAdapter(List<SuperviseFileInfo> listUrls,Context context,boolean isInfo){
        this.listUrls = listUrls;
        this.context = context;
        this.isInfo = isInfo;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if(null == listUrls)
            return 0;
        return listUrls.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public SuperviseFileInfo getItem(int i) {
        return listUrls.get(i);
    }

          class ViewHolder{
            /** 添加或图片 */
            private ImageView picAddImg;
            /** 添加或图片关闭 */
            private ImageView picCloseImg;
        }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.report_image_file, parent, false);
            holder.picAddImg =(ImageView)view.findViewById(R.id.img_pic_add);
            holder.picCloseImg = (ImageView)view.findViewById(R.id.img_pic_close);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if(position >= listUrls.size()){
            L.e("position >= listUrls.size()");
            return view;
        }

        final SuperviseFileInfo fileInfo = listUrls.get(position);

        if(fileInfo == null){
            L.e("fileInfo == null");
            return view;
        }

        int fileType = fileInfo.getFileType() ;
        String localPath = fileInfo.getFileLocalPath() ;
        // Non-picture entries, including the -1 add entry, show the fixed img_picture icon.
        if(fileType != 1){
            Glide.with(context).load(R.mipmap.img_picture).into(holder.picAddImg);
        }else {
            //Glide加载本地图片
            if(!TextUtils.isEmpty(localPath)){

                // The listener disables the image and calls setSuccess(true) when the load
                // succeeds, or re-enables it with setSuccess(false) when it fails. Returning false
                // lets Glide still place the resource or error image into the view.
                Glide.with(context).load(localPath)
                        .thumbnail( 0.1f )//加载缩略图
                        .dontAnimate()
                        .skipMemoryCache( false )//不跳过缓存
                        .diskCacheStrategy( DiskCacheStrategy.ALL )   // 设置图片的缓存模式
                        .placeholder(R.drawable.img_default) // 设置占位图
                        .error(R.mipmap.img_error) //设置错误图
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.picAddImg.setEnabled(true);
                                fileInfo.setSuccess(false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.picAddImg.setEnabled(false);
                                fileInfo.setSuccess(true);
                                return false;
                            }
                        })
                        .into(holder.picAddImg);
            }

            if(mappingViews == null){
                mappingViews = new SparseArray<>() ;
            }

            // Overwrites any earlier view stored for this position.
            mappingViews.put(position,holder.picAddImg);
        }
        if(fileType != -1 && !isInfo){
            holder.picCloseImg.setVisibility(View.VISIBLE);
            // The listener is set again on every bind so that a recycled view reports its current
            // position.
            holder.picCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(delegate != null){
                        delegate.onClickClose(position);
                    }
                }
            });
        }else{
            holder.picCloseImg.setVisibility(View.GONE);
        }
        if(isInfo){

        }

        return view;
    }

    /**
     * A null list is ignored; the caller must call notifyDataSetChanged afterwards.
     */
    public void updateData(List<SuperviseFileInfo> list){
        if(list == null){
            L.e("listUrls == null");
            return;
        }
        this.listUrls = list ;
    }

    public SparseArray<ImageView> getAllView() {
        return mappingViews;
    }
}
