/*
 * A custom view for composing an event report. It lets the user pick an event type from a popup,
 * type a filtered description, collect picture files in a grid, and attach one video shown as a
 * thumbnail with a preview player. User actions go out to the MfrmEventReportDelegate held by the
 * base view. The host sends results back through processFileList, setImgBitmap, setCloseImgShow,
 * showVideoPreview and showReportTypeView. superviseFileInfoList is the same list object
 * FileAdapter renders, and it normally ends with a file type -1 entry that acts as the add cell.
 * The upload click checks the chosen type, the description length and the AppMacro coordinates
 * before it calls onclickReport.
 */
package com.mobile.tiandy.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.EventReportType;
import com.mobile.tiandy.po.SuperviseFileInfo;
import com.mobile.tiandy.util.CheckInput;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.util.TextUtil;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descriptions:  上报事件的视图
 */
public class EventReportView extends BaseView  implements GovVideoPlayView.VideoPlayViewDelegate ,MdlgReportSelectTypeView.MdlgReportSelectTypeViewDelegate ,FileAdapter.FileAdapterDelegate{
    /**
     * Callbacks the host implements. Inside this view, onClickClearBitmap receives 1 for the
     * picture close button and 2 for the video one. onClickImg receives the tapped grid position
     * and the local paths of every type 1 entry.
     */
    public interface MfrmEventReportDelegate {

        void onClickBack();

        void onClickChoosePic();

        void onClickRecord();

        void onClickPlay();

        void onClickClearBitmap(int fileType);

        void onclickReport(String description, EventReportType type);

        void onClickImg(int i, ArrayList<String> imagePath);
    }

    private Activity activity;

    //listTitle
    private RelativeLayout llListTitle;
    private ImageView  imgGoBack ;
    private TextView txtTitle;
    private ImageView  imgRight ;

    //内容
    private LinearLayout llReportInfo;

    private TextView txtReportType;
    private ImageView imgSelectRight;
    private EditText editReportDescription ;

    //选择的图片
    private MyGridView selectGridView ;

    private ImageView videoAddImg ;
    private ImageView videoPlayImg ;
    private ImageView videoCloseImg ;
    private ImageView videoRecatchImg ;
    private GovVideoPlayView videoPreview;

    private TextView txtUpload;

    private CircleProgressBarView reportAddCircleProgress;

    /**
     * True while the preview player is visible; onClickVideoBack hides the player only when this
     * is set.
     */
    private boolean isShowVideo;

    private RelativeLayout selectReportTypeRl ;
    private MdlgReportSelectTypeView mdlgReportSelectTypeView ;
    /**
     * Holds the list last accepted by showReportTypeView. Its choose flags change when a type is
     * picked and are reset by clearAll.
     */
    private List<EventReportType> eventReportTypes ;
    /**
     * Stays null until a type is picked, and is reset to null by clearAll; while null, upload
     * stops with a toast.
     */
    private EventReportType eventReportType;

    /**
     * After the first updateFileList this is the same object the adapter renders, so list indexes
     * are grid positions.
     */
    private List<SuperviseFileInfo> superviseFileInfoList ;
    private FileAdapter fileAdapter ;

    public EventReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_event_view, this);
    }

    @Override
    protected void initViews() {
        llListTitle = (RelativeLayout) findViewById(R.id.ll_list_title);
        imgGoBack = (ImageView) findViewById(R.id.img_go_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgRight = (ImageView) findViewById(R.id.img_right);

        llReportInfo = (LinearLayout) findViewById(R.id.ll_report_info);
        txtReportType = (TextView) findViewById(R.id.txt_report_type);
        imgSelectRight = (ImageView) findViewById(R.id.img_select_right);
        editReportDescription = (EditText) findViewById(R.id.txt_report_description);

        selectGridView = (MyGridView) findViewById(R.id.gridview_select_file);

        videoAddImg = (ImageView) findViewById(R.id.img_video_add);
        videoPlayImg = (ImageView) findViewById(R.id.img_video_play);
        videoCloseImg= (ImageView)findViewById(R.id.img_video_close);
        videoRecatchImg = (ImageView) findViewById(R.id.img_video_recatch);
        videoPreview = (GovVideoPlayView)findViewById(R.id.video_upload_edit_preview);
        videoPreview.setDelegate(this);

        txtUpload = (TextView) findViewById(R.id.txt_upload_report);

        reportAddCircleProgress = (CircleProgressBarView)findViewById(R.id.report_add_circle_progress);

        this.selectReportTypeRl = (RelativeLayout) findViewById(R.id.rl_select_report_type);

        txtTitle.setText(getResources().getString(R.string.want_to_report));
        imgRight.setVisibility(GONE);

        // Starts with a single type -1 entry, so the grid first shows only the add cell.
        superviseFileInfoList = new ArrayList<>();
        SuperviseFileInfo superviseFileInfo = new SuperviseFileInfo() ;
        superviseFileInfo.setFileType(-1);
        superviseFileInfoList.add(superviseFileInfo);
        updateFileList(superviseFileInfoList);
    }

    @Override
    protected void addListener() {
        selectReportTypeRl.setOnClickListener(this);
        txtUpload.setOnClickListener(this);
        imgGoBack.setOnClickListener(this);
        videoAddImg.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        videoCloseImg.setOnClickListener(this);
        videoRecatchImg.setOnClickListener(this);
        selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                onClickFileItem(position);
            }
        });
        //过滤表情及不合法的字符
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(CheckInput.LimitInputemojiFilter(source.toString())){
                    return "";
                }
                if(!CheckInput.CheckName(source.toString())){
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters declared on the field in the layout.
        editReportDescription.setFilters(new InputFilter[]{inputFilter});
    }

    @Override
    protected void onClickListener(View v) {
        // Each case forwards the click only when the delegate implements MfrmEventReportDelegate;
        // otherwise the click does nothing.
        switch(v.getId()){
            case R.id.img_go_back:
                if(delegate instanceof MfrmEventReportDelegate){
                    ((MfrmEventReportDelegate)delegate).onClickBack();
                }
                break;
            //删除照片
            case R.id.img_pic_close:
                if(delegate instanceof MfrmEventReportDelegate){
                    ((MfrmEventReportDelegate)delegate).onClickClearBitmap(1);
                }
                break;
            //删除视频
            case R.id.img_video_close:
                if(delegate instanceof MfrmEventReportDelegate){
                    ((MfrmEventReportDelegate)delegate).onClickClearBitmap(2);
                }

                break;
            //添加照片
            case R.id.img_pic_add:
                if(delegate instanceof MfrmEventReportDelegate){
                    ((MfrmEventReportDelegate)delegate).onClickChoosePic();
                }
                break;
            case R.id.img_video_recatch:
            case R.id.img_video_add:
                if(delegate instanceof MfrmEventReportDelegate){
                    ((MfrmEventReportDelegate)delegate).onClickRecord();
                }
                break;
            //点击播放
            case R.id.img_video_play:
                if(delegate instanceof MfrmEventReportDelegate){
                    ((MfrmEventReportDelegate)delegate).onClickPlay();
                }
                break;
            //选择事件类型
            case R.id.rl_select_report_type:
                // The popup exists only after showReportTypeView has received a non-empty list;
                // before that, tapping this row does nothing.
                if(mdlgReportSelectTypeView != null){
                    mdlgReportSelectTypeView.showPopupWindow(selectReportTypeRl, DensityUtil.dip2px(context,0));
                }

                break;
            //上报
            case R.id.txt_upload_report:
                // The checks run in order: type chosen, description length, location. The first
                // one that fails shows a toast and returns without calling the delegate.
                String eventDescription = editReportDescription.getText().toString() ;

                if(eventReportType == null){
                    T.showShort(context,R.string.select_event_type);
                    return;
                }
                //校验描述
                if(TextUtil.getLength(eventDescription) > 150){
                    T.showShort(context,R.string.max_length_150);
                    return;
                }
                // If either coordinate is exactly 0, the report counts as having no location.
                if(AppMacro.longitude == 0 || AppMacro.latitude == 0){
                    T.showShort(context,R.string.no_latitude_and_longitude);
                    return;
                }
                if(delegate instanceof MfrmEventReportDelegate){
                    ((MfrmEventReportDelegate)delegate).onclickReport(eventDescription , eventReportType);
                }
                break;
        }
    }

    @Override
    public void initData(Object... params) {

    }

    public List<SuperviseFileInfo> getSuperviseFileInfoList(){
        return this.superviseFileInfoList ;
    }

    /**
     * Tapping the add entry asks the delegate for a picture. The loop counts entries that are
     * neither placeholders nor uploaded, and at nine or more it returns without asking. Tapping a
     * type 1 entry opens it through onClickImg. Other types are ignored.
     */
    public void onClickFileItem(int position){
        if(this.superviseFileInfoList == null){
            L.e("superviseFileInfoList == null");
            return ;
        }

        // Rejects positions past the end; a negative position would still reach get and throw.
        if(position >= this.superviseFileInfoList.size()){
            L.e("i >= superviseFileInfoList.size()");
            return ;
        }


        SuperviseFileInfo myFileInfo = this.superviseFileInfoList.get(position) ;
        if(myFileInfo == null){
            L.e("fileInfo == null");
            return ;
        }

        int fileType = myFileInfo.getFileType() ;
        if( fileType == -1){
            //统计未上传的文件个数
            int localImgNumber = 0 ;
            for(SuperviseFileInfo fileInfo : superviseFileInfoList){
                if(fileInfo == null){
                    continue;
                }
                if(!fileInfo.isUploadSuccess() && fileInfo.getFileType() != -1){
                    localImgNumber++ ;
                }
            }
            //最多9张图片
            if(localImgNumber >=9){
                return;
            }

            if(delegate instanceof MfrmEventReportDelegate){
                ((MfrmEventReportDelegate)delegate).onClickChoosePic();
            }
        }else{
            if(fileType == 1){
                // The position passed on is the grid index, while imagePath holds only type 1
                // entries in list order.
                ArrayList<String> imagePath = getImageList(superviseFileInfoList);
                if(delegate instanceof MfrmEventReportDelegate){
                    ((MfrmEventReportDelegate)delegate).onClickImg(position,imagePath);
                }

            }

        }


    }

    /**
     * Adds one picked file. An empty string only re-appends the add entry. For a non-empty path,
     * the file name is the text after the last "/", and a name already in the list is dropped.
     * Otherwise the entry gets type 1 and is inserted before the add entry. Example: [A, +] with
     * "/x/b.jpg" becomes [A] after removal, then [A, b], then [A, b, +] because the size 2 is
     * below 9.
     */
    public void processFileList(String localPaths){
        if(superviseFileInfoList == null){
            superviseFileInfoList = new ArrayList<>() ;
        }

        //处理图片单独处理
        SuperviseFileInfo fileInfo = new SuperviseFileInfo() ;

           if("".equals(localPaths)){
               fileInfo.setFileType(-1);
           }else if(!TextUtils.isEmpty(localPaths)){
               fileInfo.setFileLocalPath(localPaths);
               String[] localPathArry = localPaths.split("/") ;
               // For example, a path of just "/" splits into an empty array, so nothing is added.
               if(localPathArry.length <= 0){
                   return ;
               }
               //重名的文件不再添加
               String filename = localPathArry[localPathArry.length-1] ;
               // Duplicates are compared by file name only, so the same name in two different
               // folders counts as already present.
               for(SuperviseFileInfo superviseFileInfo : superviseFileInfoList){
                   if(filename != null && filename.equals(superviseFileInfo.getFileName())){
                       return ;
                   }
               }
               fileInfo.setFileName(filename);
               if(!TextUtils.isEmpty(filename)){
                   // A name such as "." splits into an empty array and the method returns before
                   // the entry is typed.
                   String[] fileUrlStrs = filename.split("\\.") ;
                   if(fileUrlStrs.length <= 0){
                       return ;
                   }

                   String suffix = fileUrlStrs[fileUrlStrs.length-1] ;

                   fileInfo.setFileType(1);
               }

           }

           // Removes whatever entry is last, on the expectation that it is the add entry, so the
           // new file lands before it.
           if(superviseFileInfoList.size()!=0){
               //移除末尾的添加项
               superviseFileInfoList.remove(superviseFileInfoList.size()-1);
           }
           if(fileInfo.getFileType() != -1){
               superviseFileInfoList.add(fileInfo);
           }
           //不足9个时补上添加项
           if(superviseFileInfoList.size()<9){
               SuperviseFileInfo addInfo = new SuperviseFileInfo();
               addInfo.setFileType(-1);
               superviseFileInfoList.add(addInfo);
           }

        updateFileList(superviseFileInfoList);
    }

    /**
     * Returns null for a null list; otherwise returns the local paths of type 1 entries in list
     * order, skipping null entries.
     */
    private ArrayList<String> getImageList(List<SuperviseFileInfo> superviseFileInfoList) {
        if(superviseFileInfoList == null){
            return null;
        }
        ArrayList<String> imagePath = new ArrayList<>() ;
        for(SuperviseFileInfo superviseFileInfo : superviseFileInfoList){
            if(superviseFileInfo == null){
                continue;
            }

            if(superviseFileInfo.getFileType() != 1){
                continue;
            }

            imagePath.add(superviseFileInfo.getFileLocalPath()) ;
        }
        return imagePath;
    }

    /**
     * 弹出菊花
     * */
    public void showProgress(){
        reportAddCircleProgress.showProgressBar();
    }

    /**
     * 隐藏菊花
     * */
    public void hideProgress(){
        reportAddCircleProgress.hideProgressBar();
    }

    /**
     * A null or empty list is ignored and any earlier types stay in place. The popup is built
     * once, as wide as the screen minus 24dp, and later calls only refresh its list.
     */
    public void showReportTypeView(List<EventReportType> list){
        if(list == null || list.size() <= 0){
           L.e("list == null || list.size() < 0");
            return;
        }
        this.eventReportTypes = list ;
        if (mdlgReportSelectTypeView == null) {
            mdlgReportSelectTypeView = new MdlgReportSelectTypeView(context);
            mdlgReportSelectTypeView.setDelegate(this);
            mdlgReportSelectTypeView.setPopupWidth(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context,24));
        }
        mdlgReportSelectTypeView.updatelist(list);
    }

    /**
     * The first call builds the adapter on this list and registers this view for close taps. Later
     * calls hand over the list and trigger a redraw.
     */
    public void updateFileList(List<SuperviseFileInfo > list){
        if(list == null){
            return;
        }

        if(fileAdapter == null){
            fileAdapter = new FileAdapter(list,context,false) ;
            selectGridView.setAdapter(fileAdapter) ;
            fileAdapter.setDelegate(this);
        }else{
            fileAdapter.updateData(list);
            fileAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 显示视频预览
     * */
    public void showVideoPreview(Activity activity,String videoPath){
        this.isShowVideo = true ;
        this.activity = activity ;
        videoPreview.setVisibility(View.VISIBLE);
        videoPreview.setVideoResourcePath(activity,videoPath);
    }


    /**
     * Only type 2 (the video thumbnail) is handled. The thumbnail replaces the add image and the
     * slot is disabled, so tapping it no longer triggers onClickRecord. Play and close are shown.
     * A null bitmap or any other type changes nothing.
     */
    public void setImgBitmap(Bitmap bitmap,int type){
        if(null == bitmap){
            return;
    }
        switch(type){
            //缩略图
            case 2:
                videoAddImg.setImageBitmap(bitmap);
                videoPlayImg.setVisibility(View.VISIBLE);
                videoAddImg.setEnabled(false);
                videoCloseImg.setVisibility(View.VISIBLE);
                videoRecatchImg.setVisibility(GONE);
            break;
            default:
                break;
        }
    }

    /**
     * For type 2, true shows close and hides recatch. False puts back the add-video image,
     * re-enables it and hides play, close and recatch. Other types are ignored.
     */
    public void setCloseImgShow(boolean flag,int type){
        switch(type){
            case 2:
                if(flag == true){
                    videoCloseImg.setVisibility(View.VISIBLE);
                    videoRecatchImg.setVisibility(GONE);
                }else{
                    videoPlayImg.setVisibility(GONE);
                    videoRecatchImg.setVisibility(GONE);
                    videoCloseImg.setVisibility(GONE);
                    videoAddImg.setEnabled(true);
                    videoAddImg.setImageResource(R.mipmap.img_report_add_video);
                }
            break;
            default:
                break;
        }
    }

   @Override
   public void onClickVideoBack() {
       if(isShowVideo){
           hideVideoPreview() ;
       }
    }

   public void hideVideoPreview() {
       this.isShowVideo = false ;
       videoPreview.setVisibility(View.GONE);
    }

   @Override
   public void onPreparedPlay() {

    }

   //单独的事件类型selectTypeIndex选择的事件类型
   @Override
    public void onClickTypeDissmiss(EventReportType eventType, int selectTypeIndex) {
        if(eventType == null){
            return;
        }

        this.eventReportType = eventType ;
        eventReportTypes.get(selectTypeIndex).setChoose(true);
        for(int i = 0 ;i < eventReportTypes.size();i++){
          if(i != selectTypeIndex){
              eventReportTypes.get(i).setChoose(false);
          }
        }

        // A type with id -1 shows empty text but is still stored in eventReportType, so it passes
        // the upload type check.
        if(eventType.getId() == -1){
            txtReportType.setText("");
        }else{
            txtReportType.setText(eventType.getsCaption());
        }
        mdlgReportSelectTypeView.hidePopupWindow();
    }

    @Override
    public void onDissmiss() {

    }

    @Override
    public void onClickClose(int i) {
        onClickDeleteFile(i) ;
    }

    /**
     * Removes the entry at i, then appends an add entry if none remains. Example: nine files with
     * no add cell, minus one, gives eight files followed by the add cell.
     */
    public void onClickDeleteFile(int i){
        if(this.superviseFileInfoList == null){
            L.e("superviseFileInfoList == null");
            return ;
        }

        if(i >= this.superviseFileInfoList.size()){
            L.e("i >= superviseFileInfoList.size()");
            return ;
        }

        this.superviseFileInfoList.remove(i) ;
        boolean hasAddFile = false ;
        for(SuperviseFileInfo temp : this.superviseFileInfoList){
            if(temp.getFileType() == -1){
                hasAddFile = true ;
                break;
            }
        }

        if(!hasAddFile) {
            SuperviseFileInfo fileInfo = new SuperviseFileInfo() ;
            fileInfo.setFileType(-1);
            this.superviseFileInfoList.add(fileInfo) ;
        }
        updateFileList(this.superviseFileInfoList);
    }

    /**
     * Resets the grid to a lone add entry and asks the delegate to clear the video (2). It then
     * marks the first event type chosen and pushes the types back to the popup, and clears the
     * shown type, the description and the selection. eventReportTypes must already be set by
     * showReportTypeView.
     */
    public void clearAll() {
        if(superviseFileInfoList != null){
            superviseFileInfoList.clear();
            SuperviseFileInfo addInfo = new SuperviseFileInfo();
            addInfo.setFileType(-1);
            superviseFileInfoList.add(addInfo);
            updateFileList(superviseFileInfoList);
        }
        if(delegate instanceof MfrmEventReportDelegate){
            ((MfrmEventReportDelegate)delegate).onClickClearBitmap(2);
        }

        for(int i = 0 ;i < eventReportTypes.size();i++){
            if(i == 0){
                eventReportTypes.get(i).setChoose(true);
            }else{
                eventReportTypes.get(i).setChoose(false);
            }
        }
        showReportTypeView(eventReportTypes);

        txtReportType.setText("");
        editReportDescription.setText("");
        eventReportType = null ;
    }

    @Override
    public void onException() {

    }
}
