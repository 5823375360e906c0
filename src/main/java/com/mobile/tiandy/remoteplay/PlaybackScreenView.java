/*
 * Lays out up to 16 video tiles in a grid inside an absolute layout, with floating buttons on top,
 * and turns touches into selection, drag-to-swap, drag-to-top and pinch-zoom events for a
 * delegate. Each slot of videoplayScreens is one screen position, so swapping two holders in the
 * array swaps their places on screen. iIndexNum, the selected slot, and iScreenNum, the visible
 * count, are shared by the layout, touch, button and zoom code. In single-screen mode, zoom works
 * on the SurfaceViewEx that BusinessController returns for the tile's surface id.
 * setScreenViewLayout must run before tiles get any size, and setDelegate before the first touch,
 * because several paths call the delegate without a null check.
 */
package com.mobile.tiandy.remoteplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.tiandy.common.LabelImageView;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.video.SplashView;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener,SplashView.MdlgSplashViewDelegate{
	/**
	 * These equal the ids 100+i that creatLevitationIV gives the floating buttons, so FULL_SCREEN
	 * is button 0 and SET_DEFINITION is button 1.
	 */
	private final int FULL_SCREEN=100;
	private final int SET_DEFINITION=101;
	private final int HARDWARE_DECODE=104;
	
	private int iScreenWidth;                                          //整个窗口的宽度
	private int iScreenHight;                                          //整个窗口的高度
	
	/**
	 * One holder per tile; the array index is the screen slot, and exchangeView swaps entries so
	 * this order always matches the grid position.
	 */
	private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
	private SplashView[] mdlgSplashViews=new SplashView[16];       // 动画
	/**
	 * iScreenNum is how many tiles are shown (1, 4, 9, 16 and so on); iIndexNum is the slot of the
	 * selected tile.
	 */
	private int iScreenNum=1;
	private int iIndexNum;
	private int iBeforeNum=4;
	private int iBeforePoistionx=1;
	private int iBeforePoistiony=1;
	
	/**
	 * The dragged tile's X/Y when the drag started, used to snap it back or to move the drop
	 * target into the slot it left.
	 */
	private int[] poistionxy=new int[2];
	private int xDownPosition=0; //记录单击时的X坐标
	private int yDownPosition=0; //记录单击时的Y坐标
	/**
	 * Raw screen coordinates at ACTION_DOWN, compared with raw move coordinates in moveView to
	 * measure how far the finger has travelled.
	 */
	private int xRawPosition; //记录单击时的X坐标
	private int yRawPosition; //记录单击时的Y坐标
	/**
	 * On-screen origin of the tile container, refreshed on every touch; moveView subtracts it to
	 * turn raw coordinates into container coordinates.
	 */
	private int[] videoPlayPosition = new int[2];
	protected View view;
	protected PlaybackScreenViewDelegate delegate;
	private Context context;
	private AbsoluteLayout videoWindownAL;
	
	private ImageView[] videoplaylevitationIV=new ImageView[3];
	private final int DELAY_GONE=3000;
	/**
	 * Pending auto-hide for the floating buttons; cancelled and replaced each time they are shown,
	 * so only one hide is queued.
	 */
	private Timer levitationBtnTimer;
	/**
	 * Zoomable surface last fetched from BusinessController, shared by the scale listener,
	 * ZoomMove and closeZoomBig.
	 */
	private SurfaceViewEx surfaceViewEx;
	private boolean isDoubleFinger=false;          //多手指操作
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector doubleTouchGD; // 手势识别类
	private boolean isDoubleClick=false;           //双击
	/**
	 * Set by onScaleEnd; while true, long press is ignored and one-finger scrolling pans the
	 * zoomed picture.
	 */
	private boolean isOpenZoom=false;              //是否处于放大状态
	/**
	 * Accumulated zoomed size, reset to the container size when a pinch starts from an unzoomed
	 * surface.
	 */
	private int scaleWidth;
	private int scaleHight;
	private View doubleClickView=null;
	private boolean isClickSameView;
	/**
	 * In single-screen mode onTouch ignores moves until a long press sets this flag; ACTION_DOWN
	 * clears it again.
	 */
	private boolean isLongPress=false;            //长按
	private Vibrator vibrator =null;				//震动效果
	public int getiScreenNum() {
		return iScreenNum;
	}
	
	public int getiIndexNum() {
		return iIndexNum;
	}

	private boolean isPtVersion;
	
	/**
	 * Inflation constructor; builds every tile and button at once, though tiles get no size until
	 * setScreenViewLayout is called.
	 */
	public PlaybackScreenView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		this.setFocusable(true);
		initViews();
	}

	/**
	 * Tiles are added to the container before the buttons, so the buttons are later children and
	 * draw above them. The container position read here is read again on every touch.
	 */
	private void initViews() {
		this.view=LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view, this);
		videoWindownAL = (AbsoluteLayout) view.findViewById(R.id.absolutelay_videowindown);
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		initVideoPlayWindow();
		creatLevitationIV();
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);//震动效果
	}

	/**
	 * Stores the container size and lays the current tile count out again; until this runs both
	 * sizes are 0.
	 */
	public void setScreenViewLayout(int iScreenWidth,int iScreenHight){
		this.iScreenWidth=iScreenWidth;
		this.iScreenHight=iScreenHight;
		videoWindownAL.setLayoutParams(new LayoutParams(this.iScreenWidth, this.iScreenHight));
		setScreenNum(iScreenNum);
	}
	
	/**
	 * Makes three hidden 30dp buttons with ids 100, 101 and 102, all routed to onClick; only
	 * button 0 gets an image here.
	 */
	private void creatLevitationIV(){
		for (int i = 0; i<videoplaylevitationIV.length;i++) {
			videoplaylevitationIV[i]=new LabelImageView(context, null);
			videoplaylevitationIV[i].setVisibility(View.GONE);
			videoWindownAL.addView(videoplaylevitationIV[i]);
			ViewGroup.LayoutParams videoplaylevitationIVLP=videoplaylevitationIV[i].getLayoutParams();
			videoplaylevitationIVLP.width=DensityUtil.dip2px(context, 30);
			videoplaylevitationIVLP.height=DensityUtil.dip2px(context, 30);
			videoplaylevitationIV[i].setLayoutParams(videoplaylevitationIVLP);
			videoplaylevitationIV[i].setId(100+i);
			videoplaylevitationIV[i].setOnClickListener(this);
		}
		videoplaylevitationIV[0].setImageResource(R.drawable.enterfs_white_with_shadow);
		videoplaylevitationIV[0].setContentDescription(context.getString(R.string.btn_fullscreen));
	}
	
	@SuppressLint("NewApi")
	private void initVideoPlayWindow(){
		for(int i=0;i<videoplayScreens.length;i++)
        {
            videoplayScreens[i] = new VideoplayHolder();
            videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);
            int padding=1;
            padding=DensityUtil.dip2px(context, padding);
           	videoplayScreens[i].videoPlayRelativeLayout.setPadding(padding, padding, padding, padding);
           	videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
           	videoplayScreens[i].channelTV = new TextView(context);
           	videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
           	videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
            videoplayScreens[i].textGroupTV = new TextView(context);
            videoplayScreens[i].recordGroupImg = new ImageView(context);
            videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);
            videoplayScreens[i].videoplayGroupSV.setId(i+300);
            videoplayScreens[i].typeVideoplayOnline=0;

            // Set inside the loop, so the selection always starts at slot 0 after construction.
            iIndexNum = 0;
          
            videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
          
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].textGroupTV);
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
        
            videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
    		RelativeLayout.LayoutParams channelTextRelativeLayoutLP= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);     		
    		channelTextRelativeLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,  RelativeLayout.TRUE);	
    		videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout,channelTextRelativeLayoutLP);
    		videoplayScreens[i].channelTextRelativeLayout.setId(1000+i);
    		
            RelativeLayout.LayoutParams relativeLayoutGroupLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The ABOVE rule points at the channel strip id set just above, so the video group
            // ends where the strip begins.
            relativeLayoutGroupLP.addRule(RelativeLayout.ABOVE,  1000+i);
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup,relativeLayoutGroupLP);
            videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
            mdlgSplashViews[i]=new SplashView(context);
        }
	}
	
	/**
	 * In single mode this returns only the selected tile's surface; otherwise it returns the first
	 * iScreenNum slots in grid order, e.g. slots 0 to 3 for a four-way split.
	 */
	public SurfaceView[] getShowScreenSurfaceView(){
		SurfaceView[] showScreenSurface=new SurfaceView[iScreenNum];
		if (iScreenNum==1) {
			showScreenSurface[0]=videoplayScreens[iIndexNum].videoplayGroupSV;
		}else {
			for (int i=0;i<iScreenNum;i++) {
				showScreenSurface[i]=videoplayScreens[i].videoplayGroupSV;
			}
		}
		return showScreenSurface;
	}
	
	public SurfaceView getCurSurfaceView() {
		return videoplayScreens[iIndexNum].videoplayGroupSV;
	}

	public SurfaceView getCurSurfaceView(int index) {
		return videoplayScreens[index].videoplayGroupSV;
	}
	
	public int getVideoplayOnline() {
		return videoplayScreens[iIndexNum].typeVideoplayOnline;
	}
	
	public int getCurSelectScreenNum() {
		return iIndexNum;
	}

	/**
	 * Button 0 sits 50dp plus 5px in from the right edge and 5px from the top; showing it cancels
	 * any pending auto-hide so it stays visible.
	 */
	public void changeFullScreenLevitation(boolean show) {
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
		}else {
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
		}
		if (show) {
			if (levitationBtnTimer != null) {
				levitationBtnTimer.cancel();
				levitationBtnTimer=null;
			}
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
			videoplaylevitationIV[0].setX(iScreenWidth-DensityUtil.dip2px(context, 50)-5);
			videoplaylevitationIV[0].setY(5);
		}else {
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}
	}
	
	/**
	 * row is the whole square root of the count, and each cell is width/row by height/row. Tiles
	 * sit 1px into their cell and are 2px smaller, which leaves a 1px gap on each side. Example: 4
	 * tiles in 1080x720 gives row 2, cells 540x360, and slot 3 at (541,361) sized 538x358. In
	 * single mode the loop starts at iIndexNum, so only the selected holder is shown and it fills
	 * the container.
	 */
	public void setScreenNum(int screenNum) {
		iScreenNum=screenNum;
		int startNum=0;
		if (screenNum==1) {                //单窗口
			startNum=iIndexNum;
		}else {
			// If the selected slot would fall outside the new grid, selection moves to slot 0;
			// zoom is then closed because it only applies to single mode.
			if (screenNum<=iIndexNum) {
				iIndexNum=0;
			}
			closeZoomBig();
		}
		if (screenNum >= 0 && screenNum <= 16) {
			int row=(int) Math.sqrt(screenNum);
			int viewWidth=iScreenWidth/row;
			int viewHight=iScreenHight/row;
			// Every tile is hidden and moved to the origin first, so tiles beyond the new count
			// stay hidden.
			for (int i=0;i<videoplayScreens.length;i++) {
				videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
				videoplayScreens[i].videoPlayRelativeLayout.setX(0);
				videoplayScreens[i].videoPlayRelativeLayout.setY(0);
				videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
			}
			for (int i = startNum; i < screenNum+startNum; i++) {
				int index=i-startNum;
				int iX=index % row * viewWidth+1;
				int iY=(index / row) * viewHight +1;
				videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams videoPlayRelativeLayoutLP=videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
				videoPlayRelativeLayoutLP.width = viewWidth-2;
				videoPlayRelativeLayoutLP.height = viewHight-2;
				videoplayScreens[i].videoPlayRelativeLayout.setX(iX);
				videoplayScreens[i].videoPlayRelativeLayout.setY(iY);
				videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(videoPlayRelativeLayoutLP);	
				
				ViewGroup.LayoutParams relativeLayoutGroupLP=videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
				relativeLayoutGroupLP.width=LayoutParams.MATCH_PARENT;
				relativeLayoutGroupLP.height=LayoutParams.MATCH_PARENT;
				videoplayScreens[i].relativeLayoutGroup.setLayoutParams(relativeLayoutGroupLP);
				
				ViewGroup.LayoutParams channelTextRelativeLayoutLP=videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
				channelTextRelativeLayoutLP.width=LayoutParams.MATCH_PARENT;
				channelTextRelativeLayoutLP.height=LayoutParams.WRAP_CONTENT;
				videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(channelTextRelativeLayoutLP);
				videoplayScreens[i].channelTextRelativeLayout.setBackgroundResource(R.color.black);
					
				int fontSize=4;
				fontSize=DensityUtil.dip2px(context, fontSize);
				videoplayScreens[i].channelTV.setTextSize(fontSize);
				videoplayScreens[i].channelTV.setX(0);
				videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
				videoplayScreens[i].channelTV.setY(0);
				videoplayScreens[i].channelTV.setSingleLine(true);
				
				videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams videoplayGroupSVLP=videoplayScreens[i].videoplayGroupSV.getLayoutParams();
				videoplayGroupSVLP.width = LayoutParams.MATCH_PARENT;
				videoplayGroupSVLP.height = LayoutParams.MATCH_PARENT;
				videoplayScreens[i].videoplayGroupSV.setLayoutParams(videoplayGroupSVLP);
				videoplayScreens[i].videoplayGroupSV.setX(0);
				videoplayScreens[i].videoplayGroupSV.setY(0);
				
				// In single mode a new detector is bound to this tile's slot, which also resets
				// its flag counter; in multi mode the old detector stays but onTouch does not feed
				// it.
				if (iScreenNum==1) {
					mScaleGestureDetector =new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i));
				}
				
				ViewGroup.LayoutParams textGroupTVLP=videoplayScreens[i].textGroupTV.getLayoutParams();
				textGroupTVLP.width=LayoutParams.MATCH_PARENT;
				textGroupTVLP.height=LayoutParams.MATCH_PARENT;
				videoplayScreens[i].textGroupTV.setLayoutParams(textGroupTVLP);
				
				int textSize=6;
				textSize=DensityUtil.dip2px(context, textSize);
				videoplayScreens[i].textGroupTV.setTextSize(textSize);
				videoplayScreens[i].textGroupTV.setX(0);
				videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.gray));
				videoplayScreens[i].textGroupTV.setY(0);
				videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);
				
				ViewGroup.LayoutParams recordGroupImgLP=videoplayScreens[i].recordGroupImg.getLayoutParams();
				recordGroupImgLP.width=DensityUtil.dip2px(context, 15);
				recordGroupImgLP.height=DensityUtil.dip2px(context, 15);
				videoplayScreens[i].recordGroupImg.setLayoutParams(recordGroupImgLP);
				videoplayScreens[i].recordGroupImg.setY(0);
				videoplayScreens[i].recordGroupImg.setY(0);
				videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			}
			// The selected tile's highlight is applied after the loop, because the loop gives
			// every visible tile the normal border.
			videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
			// In portrait the buttons are rebuilt for the new mode and the auto-hide timer
			// restarts.
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				hideLevitation();
				showLevitationBtn();
				topLevitation();
			}
		}
	}
	
	public int getScreenCount(){
		return iScreenNum;
	}
	
	/**
	 * Status 0 is treated as idle by the drag and button code; only status 2 enables pinch zoom
	 * and the normal selected border.
	 */
	public void setPlayStatus(int index,int status,String title){
		videoplayScreens[index].typeVideoplayOnline=status;
		videoplayScreens[index].textGroupTV.setText(title);
	}
	public void setPlayChannelText(int index,String channelText){
		videoplayScreens[index].channelTV.setText(channelText);
	}
	
    public int getPlayStatus(int index){
    	return videoplayScreens[index].typeVideoplayOnline;
    }
	
	/**
	 * Shows or hides the record icon on the selected tile only; null leaves it as it is.
	 */
	public void  setRecordStatus(Boolean record){
		if (record==null) {
			return;
		}
		if (record) {
			videoplayScreens[iIndexNum].recordGroupImg.setVisibility(View.VISIBLE);
		}else {
			videoplayScreens[iIndexNum].recordGroupImg.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case FULL_SCREEN:
			delegate.onClickFullScreen();
			hideLevitation();
			break;
		case SET_DEFINITION:
			delegate.onClickSetDefinition();
			break;
		case HARDWARE_DECODE:
			delegate.onClickHardwareDecode();
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records whether this touch is on the same tile as the last one.
		isDoubleClick(v);
		videoWindownAL.getLocationOnScreen(videoPlayPosition);

		// Pinch zoom is only fed in single mode and only while the tile's status is 2.
		if (mScaleGestureDetector != null && iScreenNum == 1 &&videoplayScreens[iIndexNum].typeVideoplayOnline == 2){
			mScaleGestureDetector.onTouchEvent(event);
		}
		
		if (iScreenNum!=1) {
			iBeforePoistionx=(int) v.getX();
			iBeforePoistiony=(int) v.getY();		
		}
		
		// When the gesture detector reports it handled the event, for example the second down of a
		// double tap since onDoubleTap returns true, the drag logic is skipped.
		if (doubleTouchGD.onTouchEvent(event)) {			//手势已处理
			return true;
		}
		
		int action=event.getAction();
		int x = (int) event.getX();
	    int y = (int) event.getY();
	    
	    int videoPlayPositionX=0;
	    int videoPlayPositionY=0;
	    
	    // The container offset is used only when its top is non-zero; otherwise both offsets stay
	    // 0.
	    if (videoPlayPosition[1]!=0) {
	    	videoPlayPositionX=videoPlayPosition[0];
	    	videoPlayPositionY=videoPlayPosition[1];
		}
	    // In single mode, without a prior long press, every event is consumed with no drag, so
	    // one-finger scrolls reach only the zoom panning.
	    if (!isLongPress&&iScreenNum==1) {
			isDoubleClick=false;
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release that ends a double tap only clears the flag and does not select or swap.
			if (isDoubleClick) {
				isDoubleClick=false;
				return true;
		
			}
			isDoubleFinger=false;
			// On release the tile is selected again and then offered for a swap with the tile
			// under its centre.
			showMoveView(v);
			exchangeView(v);
			return  true;

		// ACTION_DOWN selects the tile and records its start position and the finger's raw and
		// local coordinates for the drag.
		case MotionEvent.ACTION_DOWN:
			showMoveView(v);
			poistionxy[0]=(int) v.getX();
			poistionxy[1]=(int) v.getY();
			xRawPosition = (int)event.getRawX();
			yRawPosition = (int)event.getRawY();
			xDownPosition = x;
	        yDownPosition = y;
	        isLongPress=false;
			break;
		// A second finger stops the drag until release or cancel clears the flag.
		case MotionEvent.ACTION_POINTER_2_DOWN:			//多触点
			isDoubleFinger = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDoubleClick) {
				return true;
			}
			if (isDoubleFinger) {
				return  true;
			}
			
			moveView(v , event,videoPlayPositionX,videoPlayPositionY);

			break;
		}
		return  true;
	}

	/**
	 * 显示操作按钮，延时后自动隐藏
	 */
	private void showLevitationBtn() {
		// Any earlier auto-hide is cancelled first, so buttons shown again stay for a full
		// DELAY_GONE.
		if (levitationBtnTimer != null) {
			levitationBtnTimer.cancel();
			levitationBtnTimer=null;
		}
		List<Integer> btnList=getShowLevitation();
		if (btnList==null) {
			return;
		}
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			videoplaylevitationIV[0].setImageResource(R.drawable.enterfs_white_with_shadow);
		}
		
		// Buttons are placed right to left, 50dp apart: entry i is at width - 50*(i+1)dp - 5px,
		// 5px from the top.
		for (int i=0;i<btnList.size();i++) {
			videoplaylevitationIV[btnList.get(i)].setVisibility(View.VISIBLE);
			videoplaylevitationIV[btnList.get(i)].bringToFront();
			videoplaylevitationIV[btnList.get(i)].setX(iScreenWidth-DensityUtil.dip2px(context, 50*(i+1))-5);
			videoplaylevitationIV[btnList.get(i)].setY(5);
		}
		levitationBtnTimer = new Timer();
		// The timer fires on a background thread, so the hide is posted to the UI thread through
		// the context, which must be an Activity.
		levitationBtnTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hideLevitation();
						if (levitationBtnTimer != null) {
							levitationBtnTimer.cancel();
						}
						levitationBtnTimer=null;
					}
				});
			}
		},DELAY_GONE);
	}

	/**
	 * 隐藏浮标
	 */
	public void hideLevitation(){
		// Hides every floating button whatever is visible.
		for (int i=0;i<videoplaylevitationIV.length;i++) {
			if (videoplaylevitationIV[i].getVisibility() == View.VISIBLE) {
				videoplaylevitationIV[i].setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 浮标置顶
	 */
	public void topLevitation(){
		// Called after a tile is brought to front, so the buttons still draw above it.
		List<Integer> btnList=getShowLevitation();
		if (btnList==null) {
			return;
		}
		for (int i=0;i<btnList.size();i++) {
			videoplaylevitationIV[btnList.get(i)].bringToFront();
		}
	}
	
	/**
	 * Button 0 is listed in portrait or when it is already visible; button 1 only in portrait,
	 * single mode, on a non-idle tile and when isPtVersion is false. Button 2 is never listed
	 * here.
	 */
	public List<Integer> getShowLevitation(){
		List<Integer> btnList=new ArrayList<Integer>();
		boolean isPortrait=false;
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			isPortrait=true;
		}
		if (isPortrait||(videoplaylevitationIV[0].getVisibility() == View.VISIBLE)) {
			btnList.add(0);
		}
		if (isPortrait&&iScreenNum==1&&(videoplayScreens[iIndexNum].typeVideoplayOnline!=0)&&!isPtVersion) {
			btnList.add(1);
		}

		return btnList;
	}
	
	/**
	 *
	 * @描述： 交换视图
	 * @param view 要交换的视图
	 */
	public void exchangeView(View view){
		// The drop point is the dragged tile's centre, not the finger position.
		int ex = (int)view.getX()+view.getWidth()/2;
		int ey = (int)view.getY()+view.getHeight()/2;
		int winheight = 0;
		// In landscape a 20dp band at the top is a drop zone; in portrait winheight stays 0.
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			winheight = DensityUtil.dip2px(context, 20);
		}
		
		int index = -1;
		boolean ismove = true;
		// Finds the dragged tile's slot and gives it the selected border.
		for(int i=0;i<0+iScreenNum;i++)
		{
			if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				index = i;
				continue;
			}
		}
		for(int i=0;i<iScreenNum;i++)
		{
			if (getIsInView(view, ex, ey, i)) {
				// A centre inside the top band leaves ismove true, so the tile snaps back instead
				// of swapping.
				if (ey<=winheight) {
					break;
				}
			
				ismove = false;
				// The dragged tile takes the target's position and the target moves to the dragged
				// tile's start. The holders are swapped too, so slot order still matches the grid,
				// the delegate gets the old and new slot, and the selection follows the dragged
				// tile.
				view.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
				view.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
				videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
				videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);

				if (index!=-1) {
					VideoplayHolder videoplayHolder = videoplayScreens[index];
					videoplayScreens[index] = videoplayScreens[i];
					videoplayScreens[i] = videoplayHolder;
					if (delegate != null) {
						delegate.onMoveChangeScreenView(iIndexNum,i);
					}
					iIndexNum = i;
				}
			}
		}
		// No target hit, so the tile returns to where the drag began.
		if (ismove) {
			view.setX(poistionxy[0]);
			view.setY(poistionxy[1]);
		}
		
		//移动销毁播放
		if (videoplayScreens[iIndexNum].typeVideoplayOnline != 0) {
			if (ey<=winheight) {
				delegate.onMoveUpDestroy(3,iIndexNum);
			}else {
				delegate.onMoveUpDestroy(2,iIndexNum);
			}
		}
		clearSurfViewColor();
	}
	
	/**
	 * Removes the empty-tile backgrounds that showMoveView sets on surfaces.
	 */
	private void clearSurfViewColor() {
		for(int i=0;i<videoplayScreens.length;i++)
        {
            videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
        }
	}

	/**
	 *
	 * @描述： 移动视图
	 * @param view 要移动的视图
	 */
	public void moveView(View view ,MotionEvent event,int xPosition,int yPosition){
		// The centre used for hit tests is taken before this event moves the view, so it lags one
		// event behind.
		int x = (int)event.getRawX();
		int y = (int)event.getRawY();
		int ex = (int)view.getX()+view.getWidth()/2;
		int ey = (int)view.getY()+view.getHeight()/2;

		  // Past a 3dp threshold the tile follows the finger: position = raw coordinate - touch
		  // offset in the tile - container origin. Example: raw y 900, down y 40 and container top
		  // 200 give setY(660). In single mode only Y moves.
		  if (Math.abs(x - xRawPosition) > DensityUtil.dip2px(context, 3)  
		    || Math.abs(y - yRawPosition) > DensityUtil.dip2px(context, 3))
		    {  
		  	 if (iScreenNum!=1) {
		  		 view.setX(x - xDownPosition-(xPosition));               	//使控件按照移动动作移动
		  	}
		  	 view.setY(y - yDownPosition-(yPosition)); 
		  }
		  
		// Past 10dp, tiles under the centre get the drop-target border, others the normal one, and
		// the dragged tile keeps its own.
		if (Math.abs(x - xRawPosition) > DensityUtil.dip2px(context, 10)||
				Math.abs(y - yRawPosition) > DensityUtil.dip2px(context, 10)) {
			 int index = -1;			
			// All 16 slots are checked, including hidden ones.
			for(int i=0;i<16;i++)
		    {	
				 if (getIsInView(view, ex, ey, i)) {
					
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
				}
                 else if (!view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
				}
                 
                 if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
					index = i;
				}
		    }
			// For a non-idle dragged tile the delegate hears state 1 while the centre is in the
			// top band (20dp in landscape, 0 in portrait) and state 0 otherwise.
			if (videoplayScreens[index].typeVideoplayOnline != 0) {
				if (ey<=(ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context) ? DensityUtil.dip2px(context, 20) : 0) && index != -1) {
					delegate.onMoveUpDestroy(1,index);		
				}
			if (ey > (ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context) ? DensityUtil.dip2px(context, 20) : 0) && index != -1) {
				delegate.onMoveUpDestroy(0,index);		
			}
			}
		}                          
	}
	
	/**
	*
	* @描述： 选中并高亮视图
	* @param view 被选中的视图
	*/
	public void showMoveView(View view){
		// The touched tile becomes the selection. In multi mode a tile whose status is not 2 gets
		// the empty-tile border and surface background; others get the selected border. It is
		// brought to front so a drag draws above its neighbours, and the delegate, which must be
		// set, hears the new slot.
		for(int i=0;i<16;i++)
	    {
			if (!view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			} else {
							
				if (videoplayScreens[i].typeVideoplayOnline != 2 && iScreenNum != 1) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
				}else {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				}
				iIndexNum = i;
			}
	    }
		view.bringToFront();
		topLevitation();
		delegate.onClickScreenView(iIndexNum);
	}
	
	/**
	 * True only when (x,y) lies strictly inside tile i's bounds and tile i is not v1 itself.
	 */
	public boolean getIsInView(View v1,int x ,int y,int i){
		if (v1 == null )
        {
            return false;
        }
        return !v1.equals(videoplayScreens[i].videoPlayRelativeLayout) & (x > videoplayScreens[i].videoPlayRelativeLayout.getX()) 
        		& (x < videoplayScreens[i].videoPlayRelativeLayout.getX() + videoplayScreens[i].videoPlayRelativeLayout.getWidth()) 
        		& (y > videoplayScreens[i].videoPlayRelativeLayout.getY()) & (y < videoplayScreens[i].videoPlayRelativeLayout.getY() + videoplayScreens[i].videoPlayRelativeLayout.getHeight());
	}
	
	/**
	 * Pans the zoomed surface by (wx,wy), keeping its offset between window-minus-surface and 0 so
	 * no empty edge shows. Example: a 2000 wide surface in a 1000 window allows X from -1000 to 0,
	 * so -1200 becomes -1000 and 50 becomes 0. If the surface is narrower than the window, the
	 * second clamp wins.
	 */
	private void ZoomMove(int wx, int wy) {	
		if (surfaceViewEx != null && videoWindownAL != null) {
			ViewGroup.LayoutParams videoplayGroupSVLP=videoWindownAL.getLayoutParams();
			int maxWidth = videoplayGroupSVLP.width-surfaceViewEx.getWidth();
			int maxHight = videoplayGroupSVLP.height-surfaceViewEx.getHeight();
			
			int x = surfaceViewEx.getX();
			int y = surfaceViewEx.getY();
			int afterX = x+wx;
			int afterY = y+wy;
			
			if (afterX >= 0) {
				afterX = 0;
			}
			if (afterY >= 0) {
				afterY = 0;
			}
			if (afterX <= maxWidth) {
				afterX = maxWidth;
			}
			if (afterY <= maxHight) {
				afterY = maxHight;
			}
			
			surfaceViewEx.setX(afterX);
			surfaceViewEx.setY(afterY);
		}
	}
	
	public void setDelegate(PlaybackScreenViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Returns true when nothing was zoomed or the surface was reset to the container's size at the
	 * origin; returns false, and stays zoomed, when BusinessController has no surface for the
	 * selected tile.
	 */
	public boolean closeZoomBig(){
		if (!isOpenZoom) {
			return true;
		}
		surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
		if (surfaceViewEx == null) {
			return false;
		}
		
		isOpenZoom = false;
		int windowWidth = videoWindownAL.getLayoutParams().width;
		int windowHight = videoWindownAL.getLayoutParams().height;
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(windowWidth);
		surfaceViewEx.setHeight(windowHight);
		surfaceViewEx.setOpenZoom(isOpenZoom);
		return true;
	}

	/**
	 * 手势监听
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {			//双击
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {	//长按
			if (isOpenZoom) {
				return;
			}
			if (iScreenNum == 1 && !isDoubleClick) {
				vibrator.vibrate( 300);//设置震动时间  
				poistionxy[0]= (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
				poistionxy[1]= (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
			}
			xDownPosition = (int)e.getX();
	        yDownPosition = (int)e.getY();
	        isLongPress=true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {				//拖动
			// Scrolling pans only a zoomed surface with one finger. Distances are previous minus
			// current, so they are negated: a 30px move to the right arrives as -30 and pans by
			// +30.
			if (isDoubleFinger || !isOpenZoom) {
				return false;
			}
			int flag = -1;
			ZoomMove((int)distanceX*flag, (int)distanceY*flag);
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {	//单击
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				showLevitationBtn();
			}else {
				delegate.onClickChangeLevitationView();
			}
			return super.onSingleTapConfirmed(e);
		}
		
	}
	
	/**
	 * moveUpState is 0 or 1 during a drag (outside or inside the top band) and 2 or 3 on release.
	 */
	public interface PlaybackScreenViewDelegate{
		public void onClickFullScreen();
		public void onClickScreenView(int index);
		public void onMoveChangeScreenView(int moveStartIndex,int moveEndIndex);
		public void onMoveUpDestroy(int moveUpState,int iIndex);
		public void onDoubleClickScreenView(int screenNum,int curSelectScreenNum);
		public void onClickChangeLevitationView();
		public void onClickSetDefinition();
		void onClickHardwareDecode();
		boolean isAlarmPlayForDoubleClick();
	}

	/**
	 * Remembers the last touched tile and sets isClickSameView when the same tile is touched
	 * again.
	 */
	private void isDoubleClick(View v) {
		if (v.equals(doubleClickView)) {
			isClickSameView=true;
		}else {
			isClickSameView=false;
			doubleClickView=v;
		}
	}
	
	@SuppressLint("NewApi")
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{
		int index;
		int flag =0;
		public ScaleGestureListener(int index) {
			this.index = index;
		}
		@Override
		public boolean onScale(ScaleGestureDetector detector) {			//双指缩放时触发
			// The surface is looked up again on every event by the tile's surface id.
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
			if (surfaceViewEx == null) {
				return false;
			}
			
			// An unzoomed surface restarts the accumulated size from the container size.
			if (!surfaceViewEx.isOpenZoom()) {
				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height;
			}
			float scaleFactor = detector.getScaleFactor();
			int x =(int) detector.getFocusX();
			int y =(int) detector.getFocusY();

			int surfaceX = Math.abs(surfaceViewEx.getX());
			int surfaceY = Math.abs(surfaceViewEx.getY());
			
			// Below 2x the raw factor is used; from 2x to 4x its effect is halved, so 1.2 becomes
			// 1.1; at 4x or more growth is blocked and only shrinking is allowed.
			if (scaleWidth < 2 * videoWindownAL.getLayoutParams().width) { // 最大缩放2
				scaleFactor = detector.getScaleFactor();
			}else if (2 * videoWindownAL.getLayoutParams().width <= scaleWidth && scaleWidth < 4 * videoWindownAL.getLayoutParams().width){ // 最大缩放4
				scaleFactor = 1 + (detector.getScaleFactor()-1) / 2; // 减缓实际放大值
			}else {
				if (scaleFactor > 1) {
					scaleFactor = 1;
				}
			}
			
			// The new size is based on scaleWidth, which only onScaleEnd updates.
			int afterWidth = (int)(scaleWidth * scaleFactor); // 放大
			int afterHight = (int)(scaleHight * scaleFactor);

			//越界处理
			boolean zoom;
			// Below the container size the surface snaps to it and is marked unzoomed; above 4x it
			// is capped at 4x.
			if (afterWidth < videoWindownAL.getLayoutParams().width) {
				afterWidth = videoWindownAL.getLayoutParams().width;
				afterHight = videoWindownAL.getLayoutParams().height;
				zoom = false;
			} else if (afterWidth > 4 * videoWindownAL.getLayoutParams().width) {
				afterWidth = 4 * videoWindownAL.getLayoutParams().width;
				afterHight = 4 * videoWindownAL.getLayoutParams().height;
				zoom = true;
			}else {
				zoom = true;
			}
			
			//以焦点为中心计算偏移
			float surX = (float)((x+surfaceX) *1.0/surfaceViewEx.getWidth());
			float surY = (float)((y+surfaceY) *1.0/surfaceViewEx.getHeight());
			int afterX = x-(int)(afterWidth*surX);
			int afterY = y-(int)(afterHight*surY);
					
			// While the surface is still at the origin, the first two events keep it there; later
			// events use the focus offset.
			if (surfaceX == 0 && surfaceY == 0) { // 第一次缩放会拖动到(0,0)
				if (flag < 2) {
					surfaceViewEx.setX(0);
					surfaceViewEx.setY(0);
					flag++;
				}else {
					surfaceViewEx.setX(afterX);
					surfaceViewEx.setY(afterY);
				}
			}else {
				surfaceViewEx.setX(afterX);
				surfaceViewEx.setY(afterY);
			}

			// The new size is applied after the offset, and the zoom state tells the surface
			// whether it is enlarged.
			surfaceViewEx.setWidth(afterWidth);
			surfaceViewEx.setHeight(afterHight);
			surfaceViewEx.setOpenZoom(zoom);

			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {		//缩放开始
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {			//缩放结束
			// Applies the same damping to the final factor and folds it into the accumulated size
			// used by the next pinch.
			float scaleFactor = detector.getScaleFactor();
			if (scaleWidth < 2 * videoWindownAL.getLayoutParams().width) {
				scaleFactor = detector.getScaleFactor();
			}else if (2 * videoWindownAL.getLayoutParams().width <= scaleWidth && scaleWidth <= 4 * videoWindownAL.getLayoutParams().width){
				scaleFactor = 1 + (detector.getScaleFactor()-1) / 2; // 减缓实际放大值
			}else {
				if (scaleFactor > 1) {
					scaleFactor = 1;
				}
			}
			scaleWidth *= scaleFactor;
			scaleHight *= scaleFactor;

			// Within 10px of the container width, zoom ends and the size snaps back; above 4x it
			// is capped.
			if (scaleWidth < videoWindownAL.getLayoutParams().width + 10) { // 允许误差
				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height;
				isOpenZoom = false;
			} else if (scaleWidth > 4 * videoWindownAL.getLayoutParams().width) {
				scaleWidth = 4 * videoWindownAL.getLayoutParams().width;
				scaleHight = 4 * videoWindownAL.getLayoutParams().height;
				isOpenZoom = true;
			}else {
				isOpenZoom = true;
			}
		}
	}



	/**
	 * Replaces any splash view on the tile with a new one that reports back here, then starts it
	 * with the slot index; indexes outside 0 to 15 are ignored.
	 */
	public void showAnimation(int index) {

			if (index >= 0 && index < 16) {

				if (videoplayScreens[index].mdlgSplashView != null) {
					videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
					videoplayScreens[index].mdlgSplashView = null;
				}
				videoplayScreens[index].mdlgSplashView = new SplashView(context);
				videoplayScreens[index].mdlgSplashView.setDelegate(this);
				videoplayScreens[index].videoPlayRelativeLayout.addView(videoplayScreens[index].mdlgSplashView);
				videoplayScreens[index].mdlgSplashView.showAnimation(index);

			}
		}


		@Override
		public void onSetAnimationEnd(int index) {
			if (index >= 0 && index < 16) {
				 if (videoplayScreens[index].mdlgSplashView!=null) {
					  videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
					  videoplayScreens[index].mdlgSplashView=null;
			 }
			 }
		}

	/**
	 * One tile's views, status and current splash view; the whole holder moves when tiles swap.
	 */
	public class VideoplayHolder
	{
		public RelativeLayout videoPlayRelativeLayout;
		public SurfaceView videoplayGroupSV;
		public RelativeLayout relativeLayoutGroup;
		public TextView textGroupTV;
		public ImageView recordGroupImg;
		/**
		 * Play status set through setPlayStatus: 0 is treated as idle, and 2 enables zoom.
		 */
		public int typeVideoplayOnline;
		public TextView channelTV;
		public RelativeLayout channelTextRelativeLayout;
		public SplashView mdlgSplashView;

	}

	/**
	 * When true, getShowLevitation never lists button 1.
	 */
	public void setIsPtVersion(boolean isPtVersion) {
		this.isPtVersion = isPtVersion;
	}
}
