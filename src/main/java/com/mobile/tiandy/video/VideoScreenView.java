/*
 * Lays out up to sixteen video tiles in a square grid inside an absolute layout and reports user
 * actions to a delegate. Each tile is built once at start-up with a surface, status text, flow
 * text, record icon and channel label. setScreenNum positions the first N tiles, or only the
 * selected one, and hides the rest. Touch handling lets the user select a tile, drag it onto
 * another to swap their slots in the holder array, fling between channels, and pinch or pan to
 * zoom a single playing view through a SurfaceViewEx looked up by surface id. iIndexNum, the
 * selected slot, is shared by many methods and changes on touch, swap and layout. PTZ and 3D modes
 * force a single-tile layout, and floating buttons auto-hide after three seconds.
 */
package com.mobile.tiandy.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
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
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.LocationPoint;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.tiandy.common.LabelImageView;
import com.mobile.tiandy.common.UIMacro;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @Description: 视频区域显示
 *
 */
public class VideoScreenView extends LinearLayout implements View.OnTouchListener,View.OnClickListener,SplashView.MdlgSplashViewDelegate,PTZControlView.PTZControlViewDelegate,PTZRockerControlView.PTZRockerControlViewDelegate,Device3DView.Mfrm3DViewDelegate{

	/**
	 * Callbacks through which the view hands selection, layout, gesture, PTZ and 3D events to its
	 * owner; most integer arguments are tile slots or screen counts as computed by this class.
	 */
	public interface VideoScreenViewDelegate
	{
		/**
		 * 双击选中或取消选中回调
		 * @param iScreenCount
		 * @param iDoubleClickIndex
		 */
		void onDoubleClickScreenView(int iScreenCount,int iDoubleClickIndex);	
		/**
		 * hidePtzView and showPtzView are called from closedPtz and from PTZControl in portrait;
		 * setPTZIsOpen reports each change of isOpenPTZ made by those two methods.
		 */
		void hidePtzView();
		void showPtzView();
		void setPTZIsOpen(boolean isOpen);
		/**
		 * 左右滑动切换画面
		 */
		void onMoveToLeftOrRightScreen(int iScreenwidth);
		/**
		 * 是否支持云台
		 * @return
		 */
		boolean getPTZAuth(int iIndex);
		void onClickChangeLevitationView();
		void onClickHardwareDecode(boolean isHardWare);
		void setSmartLine();
		void onClickSetDefinition();
		void onClickVideoParamSetting();
		void onClickSet3DPoint(int iWidth,int iHight,LocationPoint lp,LocationPoint bigLp);
		void onMoveChangeScreenView(int iBeforIndex,int iNowIndex);
		/**
		 * move is 0 or 1 while a tile is being dragged (1 when its centre is at or above the top
		 * offset) and 2 or 3 when it is released (3 for the top case); iIndex is the dragged or
		 * selected slot.
		 */
		void onMoveUpDestroy(int move,int iIndex);
		/**
		 * 点击屏幕或移动屏幕（选择哪个屏幕）
		 * @param iIndex 
		 */
		void onClickScreenView(int iIndex);
		/**
		 * 点击全屏;
		 */
		void onClickFullScreen();
		/**
		 * Receives the selected slot together with the direction and status passed up from the
		 * rocker control.
		 */
		void onMoveEventPTZ(int iIndex, int direction, int status);
		/**
		 * 获取流类型
		 */
		int getStreamType();
		void isOpen3DView(boolean isOpen3DView);
	}

	/**
	 * Must be set through setDelegate before the view is touched or its buttons are clicked; many
	 * calls below use it without a null check.
	 */
	protected VideoScreenViewDelegate delegate;
	/**
	 * onClick switches on these ids, which match the floating button ids given in
	 * creatLevitationIV (100 plus the array index, with button 2 re-numbered to SHOW_SMART_LINE).
	 */
	private final int FULL_SCREEN = 100;         //全屏
	private final int SET_DEFINITION = 101; 	//清晰度
	private final int SET_COLOR = 102; 	        //图像参数设置
	private final int HARDWARE_DECODE = 104;
	private final int SHOW_SMART_LINE = 110;

	protected View view;
	/**
	 * Pending auto-hide of the floating buttons; cancelled and nulled whenever the buttons are
	 * re-shown or pinned, and showLevitationBtn cancels the old one before scheduling a new one.
	 */
	private Timer levitationBtnTimer;
	private Context context;
	private AttributeSet attr;
	/**
	 * Screen count to restore when PTZ mode closes; PTZControl captures it only while PTZ is still
	 * closed.
	 */
	protected int iPTZBeforeNum = 4;
	private ScaleGestureDetector  mScaleGestureDetector;
	/**
	 * Indexed by grid slot, not by creation order: exchangeView swaps entries so that slot i holds
	 * the tile currently placed at grid position i.
	 */
	private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
	private SplashView[] mdlgSplashViews = new SplashView[16];
	private AbsoluteLayout videoWindownAL;
	private int iScreenWidth;
	private int iScreenHight;
	/**
	 * Zoomed content size committed at the end of the last pinch; onScale scales from it and
	 * onScaleEnd writes the new value.
	 */
	private int scaleWidth;
	private int scaleHight;
	/**
	 * Number of tiles in the current layout, kept between 1 and 16 by setScreenNum; iBeforeNum
	 * holds the last count other than 1.
	 */
	protected int iScreenNum = 4;
	protected int iBeforeNum = 4;
	/**
	 * Slot of the selected tile; setScreenNum pulls it back to 0 when it falls outside the grid,
	 * and touches, swaps and onClickNumSreccn rewrite it.
	 */
	private int iIndexNum;
	protected int iBeforePoistionx = 1,iBeforePoistiony = 1;
	/**
	 * Tile origin recorded on touch down or long press; exchangeView uses it to snap the tile back
	 * or to place the tile it swapped with.
	 */
	private int poistionxy[] = new int[2];        //长按时上次的坐标
	/**
	 * Touch offset inside the tile, subtracted in moveView so the tile keeps the same point under
	 * the finger.
	 */
	private int xDownPosition = 0;                //按下坐标
	private int yDownPosition = 0;
	/**
	 * Screen-absolute touch-down point, compared with later raw positions to apply the 3dp and
	 * 10dp drag thresholds in moveView.
	 */
	private int xRawPosition;                     //移动View坐标
	private int yRawPosition;	
	/**
	 * Screen origin of the tile container, refreshed on every global layout; moveView subtracts it
	 * to turn raw screen coordinates into container coordinates.
	 */
	private int videoPlayPosition[] = new int[2];

	//悬浮按钮
	private ImageView[] videoplaylevitationIV = new ImageView[9];
	private final int DELAY_GONE = 1000 * 3;//悬浮按钮3秒消失

	private Vibrator vibrator = null;//震动

	private boolean isOpenPTZ = false;
	private boolean isHardWare;//硬解
	private boolean isLandColorAdjust;//是否在横屏颜色调节
	private boolean isDoubleFinger = false;
	/**
	 * Set by onScaleEnd and cleared by closeZoomBig; while true, long press, fling and tile
	 * dragging are suppressed and single-finger scrolling pans the image instead.
	 */
	private boolean isOpenZoom = false;//是否打开了张贴
	private boolean isDoubleClick = false;
	/**
	 * Set by the gesture detector's long press; in single-screen mode onTouch skips its drag logic
	 * until this is set, and the next ACTION_DOWN that reaches the switch clears it again.
	 */
	private boolean isLongPress = false;
	private boolean isShow3DView = false;
	/**
	 * True when the current touch lands on the same tile as the previous one; maintained by
	 * isDoubleClick.
	 */
	private boolean isClickSameView;//单击点击同一个窗口
	private SurfaceViewEx surfaceViewEx;
	private GestureDetector doubleTouchGD;
	private Device3DView device3DView;
	private PTZRockerControlView ptzRockerControlView;
	private View doubleClickView = null;//单击移动过的位置

	/**
	 * Builds the whole view tree immediately, before any container size is known; the tiles only
	 * get real sizes once setScreenViewLayout supplies one.
	 */
	public VideoScreenView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context =context;
		this.attr = attrs;
		setFocusable(true);	
		initViews();
	}
	private void initViews()
	{
		// Passing this as root attaches the inflated layout to this LinearLayout, so view and its
		// children live inside it.
		view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view,this);
		videoWindownAL = (AbsoluteLayout)view.findViewById(R.id.absolutelay_videowindown);	
		videoWindownAL.getLayoutParams();
		initVideoPlayWindow();
		creatLevitationIV();
		doubleTouchGD = new GestureDetector(context,new OnGestureListener());
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The container's screen position can change after any layout pass, so it is re-read each
		// time rather than once here.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout() 
			{
				videoWindownAL.getLocationOnScreen(videoPlayPosition);
			}
		});
		// The rocker control is created and wired here but not added to the container; closedPtz
		// removes it from the container when PTZ mode ends.
		ptzRockerControlView = new PTZRockerControlView(context,attr);
		ptzRockerControlView.setDelegate(this);
	}
	public boolean getIsPTZOpen()
	{
		return isOpenPTZ;
	}
	/**
	 * Stores the container size that every grid computation divides, then re-lays out the tiles;
	 * while PTZ is open the relayout is skipped so the single PTZ tile is left as it is.
	 */
	public void setScreenViewLayout(int width,int Hight)
	{
		iScreenWidth = width;
		iScreenHight = Hight;
		ViewGroup.LayoutParams absLP;
		// Reuses the params object the parent already assigned when there is one, and only builds
		// plain params as a fallback.
		if (videoWindownAL.getLayoutParams() != null) 
		{
			absLP = videoWindownAL.getLayoutParams();
			absLP.width = iScreenWidth;
			absLP.height= iScreenHight;
		} 
		else 
		{
			absLP = new ViewGroup.LayoutParams(iScreenWidth, iScreenHight);
		}
		videoWindownAL.setLayoutParams(absLP);
		if (!isOpenPTZ) 
		{
			setScreenNum(iScreenNum);
		}
	}
	/**
	 * 功能悬浮按钮
	 */
	private void creatLevitationIV()
	{
		// Nine buttons are added to the container hidden, 24dp square, with ids 100 to 108 and
		// this class as click listener; only the first three receive images and descriptions.
		for (int i = 0; i < videoplaylevitationIV.length; i++) 
		{
			videoplaylevitationIV[i] = new LabelImageView(context, null);
			videoplaylevitationIV[i].setVisibility(View.GONE);
			videoWindownAL.addView(videoplaylevitationIV[i]);	
			ViewGroup.LayoutParams lp = videoplaylevitationIV[i].getLayoutParams();
                        lp.width = DensityUtil.dip2px(context, 24);
                        lp.height = DensityUtil.dip2px(context, 24);
			videoplaylevitationIV[i].setLayoutParams(lp);
			// Id 100 + i lines up with FULL_SCREEN for button 0 and SET_DEFINITION for button 1,
			// which onClick switches on.
			videoplaylevitationIV[i].setId(100 + i);
			videoplaylevitationIV[i].setOnClickListener(this);
		}
		videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
		videoplaylevitationIV[1].setImageResource(R.mipmap.video_btn_clarity_normal);
		videoplaylevitationIV[2].setImageResource(R.drawable.img_smart_line_nomal);
		videoplaylevitationIV[0].setContentDescription(context.getString(R.string.btn_fullscreen));
		videoplaylevitationIV[1].setContentDescription(context.getString(R.string.btn_clarity));
		videoplaylevitationIV[2].setContentDescription(context.getString(R.string.btn_smart_line));
		// Button 2 is re-numbered after the loop so its id matches SHOW_SMART_LINE rather than
		// 102.
		videoplaylevitationIV[2].setId(SHOW_SMART_LINE);
	}
	/**
	 * 当前播放第几路
	 * @param iIndexNum
	 */
	public void setIndextNum(int iIndexNum)
	{
		this.iIndexNum = iIndexNum;
	}
	/**
	 * Out-of-range positions are ignored. Any splash still attached to the tile is removed first,
	 * so a tile carries at most one; onSetAnimationEnd removes the new one when it reports back
	 * with the same position.
	 */
	public void showAnimation(int iPosition)
	{
		if (iPosition < 0 || iPosition >= 16) {
            return;
        }
		if (videoplayScreens[iPosition].mdlgSplashView != null) 
		{			
			videoplayScreens[iPosition].videoPlayRelativeLayout.removeView(videoplayScreens[iPosition].mdlgSplashView);
			videoplayScreens[iPosition].mdlgSplashView = null;
		}
		videoplayScreens[iPosition].mdlgSplashView = new SplashView(context);
		videoplayScreens[iPosition].mdlgSplashView.setDelegate(this);
		videoplayScreens[iPosition].videoPlayRelativeLayout.addView(videoplayScreens[iPosition].mdlgSplashView);
		videoplayScreens[iPosition].mdlgSplashView.showAnimation(iPosition);
	}
	/**
	 * Toggles the 3D overlay: when opened it covers the whole container at iScreenWidth by
	 * iScreenHight and hides the floating buttons; closing it brings back only the full-screen
	 * button. The resulting state is reported to the delegate either way.
	 */
	public void showDevice3DView()
	{
		if (isShow3DView) {
			close3DView();
			showLevitation();
		} else {
			isShow3DView = true;
			device3DView = new Device3DView(context,videoWindownAL.getLeft(),videoWindownAL.getTop(),iScreenWidth,iScreenHight);
			videoWindownAL.addView(device3DView);
			device3DView.setDelegate(this);
			ViewGroup.LayoutParams layoutParams = device3DView.getLayoutParams();
			layoutParams.width = iScreenWidth;
			layoutParams.height = iScreenHight;
			device3DView.setLayoutParams(layoutParams);
			device3DView.setVisibility(View.VISIBLE);
			hideLevitation();
		}
		delegate.isOpen3DView(isShow3DView);
	}
	/**
	 * 悬浮显示全屏按钮
	 */
	public void showLevitation()
	{
		if (videoplaylevitationIV[0].getVisibility() != View.VISIBLE) {
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 关闭全景视频
	 */
	private void close3DView()
	{
		isShow3DView = false;
		if (device3DView != null) {
			videoWindownAL.removeView(device3DView);
			device3DView.destroyDrawingCache();
			device3DView = null;			
		}
	}
	@SuppressLint("NewApi") 
	private void initVideoPlayWindow()
	{
		// Each tile is a RelativeLayout whose bottom holds the channel-name row and whose
		// remaining area, placed above it through id 1000 + i, holds the surface, status text,
		// record icon and flow text stacked in one RelativeLayout. Every tile gets this class as
		// touch listener, so onTouch receives the tile layout as its view.
		for (int i = 0; i < 16; i++)
		{	
			videoplayScreens[i] = new VideoplayHolder();
			//每个窗口底板
			videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);
			int paddingPixels = DensityUtil.dip2px(context, 1);
			videoplayScreens[i].videoPlayRelativeLayout.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
			//通道名称
			videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
			videoplayScreens[i].channelTV = new TextView(context);

			//窗口地板上设置窗口,边框线
			videoplayScreens[i].linearLayoutGroup = new LinearLayout(context);
			videoplayScreens[i].linearLayoutGroup.setOrientation(LinearLayout.VERTICAL);
			videoplayScreens[i].linearLayoutGroup.setGravity(Gravity.CENTER);
			//窗口布局
			videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
			//窗口
			videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
			//状态信息
			videoplayScreens[i].textGroupTV = new TextView(context);
			final int iGroupTVSize = DensityUtil.dip2px(context, 4);
			videoplayScreens[i].textGroupTV.setTextSize(iGroupTVSize);
			videoplayScreens[i].recordGroupImg = new ImageView(context);
			videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);

			// Surface ids 200 + i are the keys passed to BusinessController.getSurfaceViewEx;
			// since holders move between slots on a swap, the id follows the tile rather than the
			// slot.
			videoplayScreens[i].videoplayGroupSV.setId(200 + i);
			videoplayScreens[i].flowTV  = new TextView(context);          //流量
			videoplayScreens[i].typeVideoplayOnline = 0;
			// Selection starts at slot 0.
			iIndexNum = 0;
			videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);

			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].textGroupTV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].flowTV);
			videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
			RelativeLayout.LayoutParams channelTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			channelTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout,channelTextLayoutParams);		
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].linearLayoutGroup);	
			videoplayScreens[i].channelTextRelativeLayout.setId(1000 + i);
			RelativeLayout.LayoutParams groupLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			//视频窗口位于通道名称上方
			groupLayoutParams.addRule(RelativeLayout.ABOVE,1000 + i);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup,groupLayoutParams);
			videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
		}
	}
	/**
	 * In single mode the only visible surface is the selected slot, so a one-element array with it
	 * is returned; otherwise the first iScreenNum slots are returned in grid order.
	 */
	public SurfaceView[] getShowScreenSurfaceView()
	{
		SurfaceView[] videoplayGroupSVs= null;
		if (iScreenNum == 1) {
			videoplayGroupSVs = new SurfaceView[iScreenNum];
			videoplayGroupSVs[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
		} else {
			videoplayGroupSVs = new SurfaceView[iScreenNum];
			for (int i = 0; i < iScreenNum; i++) {
				videoplayGroupSVs[i] = videoplayScreens[i].videoplayGroupSV;
			}
		}
		return videoplayGroupSVs;
	}
	/**
	 * Returns null for slots below 0 or at or beyond UIMacro.MAX_VIDEO_SCREEN_NUM.
	 */
	public SurfaceView getScreenSurfaceView(int iSreenNum)
	{
		if (iSreenNum < 0 || iSreenNum >= UIMacro.MAX_VIDEO_SCREEN_NUM) {
			L.e("index < 0 || index > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return null;
		}
		return videoplayScreens[iSreenNum].videoplayGroupSV;
	}
	public SurfaceView getCurSurfaceView()
	{
		return videoplayScreens[iIndexNum].videoplayGroupSV;
	}
	public int getVideoplayOnline()
	{
		return videoplayScreens[iIndexNum].typeVideoplayOnline;
	}
	public int getCurSelectScreenNum()
	{
		return iIndexNum;
	}
	/**
	 * In full screen the clarity and smart-line buttons are shown beside the full-screen button;
	 * otherwise both are hidden and only the icon of button 0 changes.
	 */
	public void changeFullScreenImg(boolean isFullScreen)
	{
		if (isFullScreen) {
			videoplaylevitationIV[0].setImageResource(R.drawable.enterfs_white_with_shadow);
			videoplaylevitationIV[1].setVisibility(View.VISIBLE);
			videoplaylevitationIV[2].setVisibility(View.VISIBLE);
		} else {
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
			videoplaylevitationIV[1].setVisibility(View.GONE);
			videoplaylevitationIV[2].setVisibility(View.GONE);
		}
	}
	/**
	 * Pins the full-screen button at the top right, 50dp plus 5 px in from the right edge and 5 px
	 * down, and cancels the auto-hide timer so it stays; e.g. width 1920 at 150 px for 50dp gives
	 * x = 1765. false simply hides it.
	 */
	public void changeFullScreenLevitation(boolean isFull)
	{
		if (isFull) 
		{
			if (levitationBtnTimer != null) {
				levitationBtnTimer.cancel();
				levitationBtnTimer = null;
			}
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
			videoplaylevitationIV[0].setX(iScreenWidth - DensityUtil.dip2px(context, 50) -5);
			videoplaylevitationIV[0].setY(5);
			videoplaylevitationIV[0].bringToFront();
		}
		else
		{
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}
	}
	/**
	 * 云台控制
	 */
	public void PTZControl()
	{
		if (videoplayScreens[iIndexNum].typeVideoplayOnline != 2) {
			return;
		}
		if (!isOpenPTZ) {
			iPTZBeforeNum = iScreenNum;
		}
		if (iScreenNum != 1) {
			setScreenNum(1);
			delegate.onDoubleClickScreenView(iScreenNum, getCurSelectScreenNum());
		}
		if (!isOpenPTZ) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				delegate.showPtzView();
				isOpenPTZ = true;
				hideLevitation();
				delegate.setPTZIsOpen(true);
			} else {
				isOpenPTZ = true;
				delegate.setPTZIsOpen(true);
			}
		} else {
			closedPtz();
		}
	}
	public void setColorAdjustStatus(boolean isLandColorAdjust) {
		this.isLandColorAdjust = isLandColorAdjust;
	}
	/**
	 * Counts outside 1 to 16 are ignored. The grid side is the integer square root of iNum, so 1,
	 * 4, 9 and 16 fill the container exactly.
	 */
	public void setScreenNum(int iNum) 
	{
		if (iNum <= 0 || iNum > 16) 
		{
			return;
		}
		clearSurfViewColor();
		// Leaving a multi-tile layout records its count in iBeforeNum; going from 1 to another
		// count does not overwrite it with 1.
		if (iScreenNum != 1)
		{
			iBeforeNum = iScreenNum;
		}
		iScreenNum = iNum;
		int iCurrent = 0;

		// Single mode keeps only the selected slot visible; the layout loop below then runs once
		// with i = iIndexNum and realI = 0, placing that tile top-left at full size.
		if (iNum == 1) {
			iCurrent = iIndexNum;
			for (int i = 0; i < 16; i++) 
			{	
				if (iCurrent != i) 
				{
					videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
					videoplayScreens[i].videoPlayRelativeLayout.setX(0);
					videoplayScreens[i].videoPlayRelativeLayout.setY(0);
					videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
				}
			}
		} else {
			// Moves the selection back to slot 0 when it would fall outside the new grid, e.g.
			// slot 6 selected while shrinking to 4 tiles.
			if (iNum <= iIndexNum) {
				iIndexNum = 0;
			}
			for (int i = iNum; i < 16; i++)
			{
				videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
				videoplayScreens[i].videoPlayRelativeLayout.setX(0);
				videoplayScreens[i].videoPlayRelativeLayout.setY(0);
				videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
			}
		}
		// Any layout change ends PTZ mode; closedPtz clears isOpenPTZ before calling back into
		// this method, so the nested call does not loop.
		if (isOpenPTZ) {
			closedPtz();
		}

		// With a 1080 x 720 container and iNum = 9, totalQuantity is 3 and each cell is 360 x 240;
		// slot 5 sits at column 2, row 1, so x = 721 and y = 241, and the tile is 358 x 238,
		// leaving a 1 px gap on each side.
		int totalQuantity = (int) Math.sqrt(iNum);
		final int width = iScreenWidth / totalQuantity;
		final int height = iScreenHight / totalQuantity;
		for (int i = 0 + iCurrent; i < iNum + iCurrent; i++)
		{	
			int realI = i - iCurrent;
			float locationX = (realI % totalQuantity) * width  + 1;
			float locationY = (realI / totalQuantity) * height  + 1;

			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams absLP;
			absLP =videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
			absLP.width = width - 2;
			absLP.height = height - 2;
			videoplayScreens[i].videoPlayRelativeLayout.setX(locationX);
			videoplayScreens[i].videoPlayRelativeLayout.setY(locationY);
			videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(absLP);


			absLP =videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
			absLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
			absLP.height= ViewGroup.LayoutParams.MATCH_PARENT;
			videoplayScreens[i].relativeLayoutGroup.setLayoutParams(absLP);

			absLP =videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
			absLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
			absLP.height= ViewGroup.LayoutParams.WRAP_CONTENT;
			videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(absLP);
			videoplayScreens[i].channelTextRelativeLayout.setBackgroundResource(R.color.black);		
			int iGroupTVSize = DensityUtil.dip2px(context, 4);
			videoplayScreens[i].channelTV.setTextSize(iGroupTVSize);
			if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
				videoplayScreens[i].channelTV.setPadding(DensityUtil.dip2px(context, 50), 0, 0, 0);
			} else {
				videoplayScreens[i].channelTV.setPadding(0, 0, 0, 0);
				videoplayScreens[i].channelTV.setX(0);
			}
			videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].channelTV.setY(0);
			videoplayScreens[i].channelTV.setSingleLine(true);

			//视频播放窗口
			videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
			absLP =videoplayScreens[i].videoplayGroupSV.getLayoutParams();
			absLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
			absLP.height= ViewGroup.LayoutParams.MATCH_PARENT;
			videoplayScreens[i].videoplayGroupSV.setLayoutParams(absLP);
			videoplayScreens[i].videoplayGroupSV.setX(0);
			videoplayScreens[i].videoplayGroupSV.setY(0);
			// Only single mode gets a scale detector, bound to the one slot shown; onTouch also
			// feeds it only in single mode.
			if (iScreenNum == 1) {
				mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(),new ScaleGestureListener(i));
			}


			//信息提示
			absLP =videoplayScreens[i].textGroupTV.getLayoutParams();
			absLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
			absLP.height= ViewGroup.LayoutParams.MATCH_PARENT;
			videoplayScreens[i].textGroupTV.setLayoutParams(absLP);

			iGroupTVSize = DensityUtil.dip2px(context, 6);
			videoplayScreens[i].textGroupTV.setTextSize(iGroupTVSize);
			videoplayScreens[i].textGroupTV.setX(0);
			videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].textGroupTV.setY(0);
			videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			//流量
			absLP =videoplayScreens[i].flowTV.getLayoutParams();
			absLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
			absLP.height= ViewGroup.LayoutParams.MATCH_PARENT;
			videoplayScreens[i].flowTV.setLayoutParams(absLP);
			videoplayScreens[i].flowTV.setX(0);
			videoplayScreens[i].flowTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
			videoplayScreens[i].flowTV.setY(0);

			//屏幕字体偏移
			if (iScreenNum == 1)
			{
				videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);	
				videoplayScreens[i].flowTV.setX(width *19/24 - iGroupTVSize);
				videoplayScreens[i].flowTV.setY( height *6 /7 - iGroupTVSize);
				videoplayScreens[i].flowTV.setTextSize(15);
			}
			else if (iScreenNum == 4) 
			{
				videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);	
				videoplayScreens[i].flowTV.setX(width *3/4 - iGroupTVSize);
				videoplayScreens[i].flowTV.setY( height *3/4 - iGroupTVSize);
				videoplayScreens[i].flowTV.setTextSize(15);
			}
			else if (iScreenNum == 9) 
			{
				videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);	
				videoplayScreens[i].flowTV.setX(width *3/4 - iGroupTVSize);
				videoplayScreens[i].flowTV.setY( height *5/8 - iGroupTVSize);
				videoplayScreens[i].flowTV.setTextSize(12);
			}
			else if (iScreenNum == 16) 
			{
				videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 0), 0, 0);
				videoplayScreens[i].flowTV.setTextSize(10);
				videoplayScreens[i].flowTV.setX(width *5/8 - iGroupTVSize);
				videoplayScreens[i].flowTV.setY( height *5/8  - iGroupTVSize);
			}
			else if (ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) 
			{
				videoplayScreens[i].flowTV.setX(width *15/16 - iGroupTVSize);
				videoplayScreens[i].flowTV.setY( height *15/16  - iGroupTVSize);
				videoplayScreens[i].flowTV.setTextSize(200);
			}
			//是否录像
			absLP =videoplayScreens[i].recordGroupImg.getLayoutParams();
			absLP.width = absLP.height = DensityUtil.dip2px(context, 15);
			videoplayScreens[i].recordGroupImg.setLayoutParams(absLP);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);

			videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
		}
		// After the loop the selected slot gets the highlighted border, replacing the normal
		// border each tile just received.
		videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);

		// In portrait the floating buttons are recomputed for the new layout, re-armed to hide
		// after three seconds and raised above the tiles.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			hideLevitation();
			showLevitationBtn();
			topLevitation();
		}
	}
	public int getScreenCount()
	{
		return iScreenNum;
	}
	/**
	 * Selects slot iSn among the visible tiles and restyles all their borders; out-of-range slots
	 * leave the selection unchanged, and the delegate is not notified.
	 */
	public void onClickNumSreccn(int iSn)
	{
		if (iSn < 0 || iSn >= iScreenNum) {
			return;
		}
		for (int i = 0; i < iScreenNum; i++)
		{
			if (i != iSn) 
			{
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			} 
			else 
			{
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				iIndexNum = i;
			}
		}
	}
	/**
	 * Index -1 only passes the stop-play-failed string to T.showLong. Status 5 updates the text
	 * but keeps the stored status, while any other status is stored; a status other than 2 also
	 * closes PTZ mode when it is open.
	 */
	public void setPlayStatus(int index, int iStatus, String strText) {
		if (index == -1) {
			T.showLong(context,getResources().getString(R.string.device_videoplay_stop_play_failed));
			return;
		}
		if (iStatus != 5) {
			videoplayScreens[index].typeVideoplayOnline = iStatus;
		}
		videoplayScreens[index].textGroupTV.setText(strText);

		if (iStatus != 2 && isOpenPTZ) {
			closedPtz();
		}
	}
	/**
	 * 设置播放的通道名
	 * @param index
	 * @param channelName
	 */
	public void setChannelText(int index,String channelName)
	{
		videoplayScreens[index].channelTV.setText(channelName);
	}
	/**
	 * 显示预览流量
	 * @param index
	 * @param showFlow
	 */
	public void showFlow(int index,String showFlow) {
		if (index < 0 || index >= 16) {
			return;
		}
		if (videoplayScreens[index].typeVideoplayOnline== 2 || videoplayScreens[index].typeVideoplayOnline == 1) {
			videoplayScreens[index].flowTV.setText(showFlow);
		} else {
			videoplayScreens[index].flowTV.setText("");
		}
	}
	/**
	 * A null status leaves the record icon as it is.
	 */
	public void setRecordStatus(Boolean recordStatus, int iIndex)
	{
		if (recordStatus== null) {
			return;
		}
		if (recordStatus) 
		{
			videoplayScreens[iIndex].recordGroupImg.setVisibility(View.VISIBLE);
		}
		else
		{
			videoplayScreens[iIndex].recordGroupImg.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view) 
	{
		final int iId = view.getId();
		switch (iId) {
		// The delegate is told first; then color adjustment is left, PTZ is closed and the tiles
		// are re-laid out with the current count.
		case FULL_SCREEN:
			delegate.onClickFullScreen();
			hideLevitation();
			if (isLandColorAdjust) {
				isLandColorAdjust = !isLandColorAdjust;
			}
			closedPtz();
			setScreenNum(iScreenNum);
			break;
		case SET_DEFINITION:
			delegate.onClickSetDefinition();
			break;
		// Both branches flip isHardWare and report the new value, so each click toggles it.
		case HARDWARE_DECODE:
			if (isHardWare) {
				isHardWare = !isHardWare;
				delegate.onClickHardwareDecode(isHardWare);
			} else {
				isHardWare = !isHardWare;
				delegate.onClickHardwareDecode(isHardWare);
			}
			break;
		case SET_COLOR:
			delegate.onClickVideoParamSetting();
			break;
		case SHOW_SMART_LINE:
			delegate.setSmartLine();
		default:
			break;
		}
	}
	/**
	 * Does nothing when PTZ is closed. Otherwise the 3D view and rocker are removed, isOpenPTZ is
	 * cleared and reported, and then the saved iPTZBeforeNum is restored and announced together
	 * with the current selection.
	 */
	public void closedPtz()
	{
		if (!isOpenPTZ) {
			return;
		}
		close3DView();
		ptzRockerControlView.hidePTZControlView();
		ptzRockerControlView.setVisibility(View.GONE);
		videoWindownAL.removeView(ptzRockerControlView);
		isOpenPTZ = false;
		delegate.setPTZIsOpen(false);
		delegate.hidePtzView();
		hideLevitation();
		setScreenNum(iPTZBeforeNum);
		delegate.onDoubleClickScreenView(iPTZBeforeNum, getCurSelectScreenNum());
	} 

	/**
	 * Runs for every tile: notes whether the same tile was touched again, feeds pinch events to
	 * the scale detector when a single tile with status 2 is shown outside color adjustment, and
	 * lets the gesture detector consume taps. Then, in multi-tile mode or after a long press in
	 * single mode, down selects and records the origin, move drags, and up or cancel drops the
	 * tile and swaps it. Every path returns true, so the tile keeps receiving the stream.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {	

		isDoubleClick(view);
		if (mScaleGestureDetector != null) {
			if (iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && !isLandColorAdjust) {
				mScaleGestureDetector.onTouchEvent(event);
			}
		}
		// In multi-tile mode the tile origin is remembered before any gesture handling runs.
		if (iScreenNum != 1) 
		{
			iBeforePoistionx = (int) view.getX();
			iBeforePoistiony = (int) view.getY();
		}
		// When the gesture detector reports a handled event, the drag logic is skipped for that
		// event.
		if(doubleTouchGD.onTouchEvent(event))
		{
			return true;
		}

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		int xPosition = videoPlayPosition[0];
		int yPosition = videoPlayPosition[1];
		// In single mode the tile cannot be dragged until a long press has happened.
		if (!isLongPress && iScreenNum == 1) {
			isDoubleClick = false;
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			showMoveView(view);
			poistionxy[0] = (int) view.getX();
			poistionxy[1] = (int) view.getY();
			xRawPosition = (int) event.getRawX();              //相对于屏幕的宽高
			yRawPosition = (int) event.getRawY();
			xDownPosition = x;                                 //相对于当前View的宽高
			yDownPosition = y;
			isLongPress = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDoubleClick) {
				return true;
			}
			//打开张贴和双指触发就不移动窗口
			if (isOpenZoom || isDoubleFinger) {
				break;
			}
			moveView(view,event,xPosition,yPosition);
			break;		
		// Release and cancel both reselect the tile and then drop it through exchangeView; the
		// two-finger flag is cleared here.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isDoubleClick) {
				isDoubleClick = false;
				return true;
			}
			isDoubleFinger = false;
			showMoveView(view);
			exchangeView(view);
			return true;
		// A second pointer going down marks a two-finger gesture, which stops dragging until
		// release clears the flag.
		case MotionEvent.ACTION_POINTER_2_DOWN:
			isDoubleFinger = true;
			break;
		default:
			break;
		}
		return true;
	}
	/**
	 * 是否为同一个View
	 * @param view
	 */
	private void isDoubleClick(View view)
	{
		if (view.equals(doubleClickView)) {
			isClickSameView = true;
		}else
		{
			isClickSameView = false;
			doubleClickView = view;
		}
	}
	/**
	 * Pans the zoomed surface, keeping its offset between the container size minus the surface
	 * size (zero or negative) and 0 so the surface still covers the container. E.g. container 1080
	 * wide, surface 2160: the limit is -1080; from x = -500 a scroll of -700 gives -1200, clamped
	 * to -1080.
	 */
	private void ZoomMove(int scrollX,int scrollY)
	{
		if (surfaceViewEx == null || videoWindownAL == null) {
			return;
		}
		int zoomCellWidth = videoWindownAL.getLayoutParams().width - surfaceViewEx.getWidth();//x移动的最大值
		int zoomCellHight = videoWindownAL.getLayoutParams().height - surfaceViewEx.getHeight();//y移动的最大值
		int x = surfaceViewEx.getX();
		int y = surfaceViewEx.getY();
		int nextX = x + scrollX;
		int nextY = y + scrollY;
		if (nextX >= 0) {
			nextX = 0;
		}
		if (nextY >= 0) {
			nextY = 0;
		}
		if (nextX <= zoomCellWidth) {
			nextX = zoomCellWidth;
		}
		if (nextY <= zoomCellHight) {
			nextY = zoomCellHight;
		}
		surfaceViewEx.setX(nextX);
		surfaceViewEx.setY(nextY);
	}
	/**
	 * 显示悬浮按钮且不自动隐藏
	 */
	public void showLivitationNoClose()
	{
		showLevitationBtn();
		if (levitationBtnTimer != null) {
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		topLevitation();
	}
	/**
	 * Shows the buttons chosen by getShowLevitation and schedules them to hide after DELAY_GONE (3
	 * s). In portrait they sit 24dp plus 55 px above the bottom; their x positions are fixed dp
	 * offsets from the right edge.
	 */
	private void showLevitationBtn(){
		if (levitationBtnTimer != null) {
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		List<Integer> showLevitation = getShowLevitation();
		if (showLevitation == null) {
			return;
		}
		for (int i = 0; i < showLevitation.size(); i++) {
			videoplaylevitationIV[showLevitation.get(i)].setVisibility(View.VISIBLE);
			videoplaylevitationIV[showLevitation.get(i)].bringToFront();
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				videoplaylevitationIV[showLevitation.get(i)].setY(iScreenHight - DensityUtil.dip2px(context, 24) - 55);
				videoplaylevitationIV[0].setX(iScreenWidth - DensityUtil.dip2px(context, 40));
			}	
		}
		videoplaylevitationIV[1].setX(iScreenWidth - DensityUtil.dip2px(context, 105));
		videoplaylevitationIV[2].setX(iScreenWidth - DensityUtil.dip2px(context, 150));
		// The smart-line icon follows the SurfaceViewEx of the selected surface; this also
		// refreshes the shared surfaceViewEx field that ZoomMove pans.
		surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
		if (surfaceViewEx != null && surfaceViewEx.isOpenSmartLine()){
			videoplaylevitationIV[2].setImageResource(R.drawable.img_smart_line_press);
		}else {
			videoplaylevitationIV[2].setImageResource(R.drawable.img_smart_line_nomal);
		}
		// The timer fires on its own thread, so the hide is posted to the UI thread; this requires
		// context to be an Activity.
		levitationBtnTimer = new Timer();
		levitationBtnTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				((Activity)context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideLevitation();
						if (levitationBtnTimer != null) {
							levitationBtnTimer.cancel();
							levitationBtnTimer = null;
						}
					}
				});
			}
		}, DELAY_GONE);
	}
	public void hideLevitation() {
		for (int i = 0; i < videoplaylevitationIV.length; i++)
		{
			if (videoplaylevitationIV[i].getVisibility() != View.GONE) {
				videoplaylevitationIV[i].setVisibility(View.GONE);
			}
		}
	}

	public void topLevitation() {
		List<Integer> showLevitation = getShowLevitation();
		if (showLevitation == null) {
			return;
		}
		for (int i = 0; i < showLevitation.size(); i++) {
			videoplaylevitationIV[showLevitation.get(i)].bringToFront();
		}
	}

	/**
	 * Button 0 is listed in portrait or whenever it is already visible; button 1 in portrait with
	 * a single tile of status 1 or 2 and PTZ closed; button 2 under the same conditions but only
	 * for status 2. Returns a list in every case, possibly empty.
	 */
	public List<Integer> getShowLevitation()
	{
		List<Integer> list = new ArrayList<Integer>();
		boolean isVertical = false;
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			isVertical = true;
		}
		//全屏竖屏的时候
		if (isVertical || videoplaylevitationIV[0].getVisibility() == View.VISIBLE) {
			list.add(0);
		}
		if (isVertical && iScreenNum == 1 && (videoplayScreens[iIndexNum].typeVideoplayOnline == 2 || videoplayScreens[iIndexNum].typeVideoplayOnline == 1) && !isOpenPTZ) {
			list.add(1);
		}
		if (isVertical && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && !isOpenPTZ) {
			list.add(2);
		}
		return list;
	}
	/**
	 * Performs the same steps as the FULL_SCREEN click, for callers that do not go through the
	 * button.
	 */
	public void setFullScreenState() {
		delegate.onClickFullScreen();
		hideLevitation();
		if (isLandColorAdjust) {
			isLandColorAdjust = !isLandColorAdjust;
		}
		closedPtz();
		setScreenNum(iScreenNum);
	}
	/**
	 * Drops a dragged tile; the target is another visible tile whose bounds contain the dragged
	 * tile's centre. On a hit the two tiles swap screen positions and holder slots, the delegate
	 * learns the old and new selected slot, and the selection moves to the target slot. With no
	 * hit, or with the centre at or above fullOffset, the tile returns to its recorded origin.
	 */
	public void exchangeView(View view) 
	{
		int x = (int) view.getX();
		int y = (int) view.getY();
		int viewX = x + view.getWidth() / 2;
		int viewY = y + view.getHeight() / 2;
		boolean noTargetFound = true;
		int fromChannel = -1;
		int fullOffset = 0;
		// The top drop zone is 20dp deep in landscape and 0 in portrait, where only a centre at or
		// above the container top counts.
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			fullOffset = DensityUtil.dip2px(context, 20);
		}
		for (int i = 0; i < iScreenNum + 0; i++)
		{
			if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) 
			{
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				fromChannel = i;
			}
		}
		for (int i = 0; i < iScreenNum; i++)
		{
			if (getIsInView(view, viewX, viewY, i)) {
				if (viewY <= fullOffset) {
					break;
				}
				view.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
				view.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
				videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
				videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
				if (fromChannel != -1) 
				{
					VideoplayHolder temp = videoplayScreens[fromChannel];
					videoplayScreens[fromChannel] = videoplayScreens[i];
					videoplayScreens[i] = temp;
					if (delegate != null) {
						delegate.onMoveChangeScreenView(iIndexNum, i);
					}
					iIndexNum = i;
				}
				noTargetFound = false;
			}		
		}		
		if (noTargetFound) 
		{
			view.setX(poistionxy[0]);
			view.setY(poistionxy[1]);
		}
		// After the drop, a tile with a status other than 0 reports 3 when its centre ended at or
		// above fullOffset and 2 otherwise.
		if (videoplayScreens[iIndexNum].typeVideoplayOnline != 0) {
			if (viewY <= fullOffset) {
				delegate.onMoveUpDestroy(3, iIndexNum);
			} else {
				delegate.onMoveUpDestroy(2, iIndexNum);
			}
		}
		clearSurfViewColor();
	}
	/**
	 * Removes the surface backgrounds that showMoveView sets on tiles without video, across all
	 * sixteen slots.
	 */
	private void clearSurfViewColor() {
	    for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
	}
	/**
	 * Moves the tile once the finger has travelled more than 3dp from the down point; horizontal
	 * motion is applied only in multi-tile mode. The new position is the raw touch point minus the
	 * offset inside the tile and the container's screen origin, e.g. raw x 700, offset 100 and
	 * container at 0 give x = 600. Past 10dp, tiles under the centre get the drop-target border
	 * and the others the normal one.
	 */
	public void moveView(View view,MotionEvent event,int xPosition,int yPosition) 
	{	
		int rawx = (int) event.getRawX();
		int rawy = (int) event.getRawY();
		int x = (int) view.getX();
		int y = (int) view.getY();
		int viewX = x + view.getWidth() / 2;
		int viewY = y + view.getHeight() / 2;
		if (Math.abs(rawx - xRawPosition) > DensityUtil.dip2px(context, 3) || Math.abs(rawy - yRawPosition) > DensityUtil.dip2px(context, 3) ) 
		{
			if (iScreenNum != 1) 
			{
				view.setX(rawx - xDownPosition - xPosition);						
			}
			view.setY(rawy - yDownPosition  - yPosition);
		}
		if (Math.abs(rawx - xRawPosition) > DensityUtil.dip2px(context, 10) || Math.abs(rawy - yRawPosition) > DensityUtil.dip2px(context, 10) ) 
		{
			int fromChannel = -1;
			for (int i = 0; i < 16; i++) 
			{
				if (getIsInView(view, viewX, viewY,i)) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
				} else if(!view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
				}		
				if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
					fromChannel = i;
				}
			}
			// For a tile with a status other than 0, the delegate receives code 1 while its centre
			// is at or above fullOffset and 0 below it.
			if (videoplayScreens[fromChannel].typeVideoplayOnline != 0) {
			
				int fullOffset = 0;
				if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
					fullOffset = DensityUtil.dip2px(context, 20);
				}
				if (viewY <= fullOffset &&  fromChannel != -1) 
				{
					delegate.onMoveUpDestroy(1, fromChannel);
				}
				if (viewY > fullOffset &&  fromChannel != -1) 
				{
					delegate.onMoveUpDestroy(0, fromChannel);
				}
			}
		}
		videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true);
	}
	/**
	 * Marks view as the selected tile and resets the others to the normal border. In multi-tile
	 * mode a tile whose status is not 2 gets the no-video border and an empty surface background,
	 * which clearSurfViewColor later removes. The tile is then raised, the floating buttons raised
	 * above it, and the selection reported.
	 */
	public void showMoveView(View view) 
	{
		for (int i = 0;i < 16;i++) 
		{
			if(!view.equals(videoplayScreens[i].videoPlayRelativeLayout))
			{
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			} 
			else 
			{
					if (videoplayScreens[i].typeVideoplayOnline != 2 && iScreenNum != 1) 
				{
					
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
				}
				else
				{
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
	 * True when (viewX, viewY) lies strictly inside slot i's bounds and slot i is not the dragged
	 * tile itself; a point on an edge does not count, and & evaluates every comparison.
	 */
	public boolean getIsInView(View view,int viewX,int viewY,int i) 
	{
		if(view == null)
		{
			return false;
		}
		else
		{
			return  (!(view.equals(videoplayScreens[i].videoPlayRelativeLayout))) & viewX > videoplayScreens[i].videoPlayRelativeLayout.getX() & viewX < videoplayScreens[i].videoPlayRelativeLayout.getX() + videoplayScreens[i].videoPlayRelativeLayout.getWidth()
					& viewY > videoplayScreens[i].videoPlayRelativeLayout.getY() & viewY < videoplayScreens[i].videoPlayRelativeLayout.getY() + videoplayScreens[i].videoPlayRelativeLayout.getHeight();
		}
	}	
	/**
	 * In portrait the visible buttons are only raised; in landscape the delegate handles the
	 * button view, and they are raised first when PTZ is open.
	 */
	@Override
	public void onTouchPTZShowLevitationBtn() {
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			topLevitation();
		} else {
			if (isOpenPTZ) {
				topLevitation();
			}
			delegate.onClickChangeLevitationView();
		}		
	}
	/**
	 * Adds the selected slot to the direction and status coming from the rocker control.
	 */
	@Override
	public void onMoveEventPTZ(int direction, int status) {
		if (delegate != null) {
			delegate.onMoveEventPTZ(iIndexNum, direction, status);
		}
	}
	public void setOritation(int orientation) {
		ptzRockerControlView.setOritation(orientation);
	}
	public void setSmartImgBtn(boolean isSelect){
		if (videoplaylevitationIV != null && videoplaylevitationIV.length >= 2 && videoplaylevitationIV[2] != null) {
			if (isSelect) {
				videoplaylevitationIV[2].setImageResource(R.drawable.img_smart_line_press);
			} else {
				videoplaylevitationIV[2].setImageResource(R.drawable.img_smart_line_nomal);
			}
		}
	}
	/**
	 * The rect from the 3D view is not forwarded; the delegate gets the container size instead.
	 */
	@Override
	public void onClickSet3DPoint(Rect rect, LocationPoint lp,LocationPoint bigLp) {
		if (delegate != null) {
			delegate.onClickSet3DPoint(iScreenWidth, iScreenHight, lp,bigLp);
		}		
	}
	public void setDelegate(VideoScreenViewDelegate delegate) {
		this.delegate = delegate;
	}
	/**
	 * Pinch zoom for the tile at slot index, applied to that surface's SurfaceViewEx. onScale
	 * sizes and positions the surface on each event from the committed scaleWidth, and onScaleEnd
	 * commits a new scaleWidth and the shared isOpenZoom flag.
	 */
	@SuppressLint("NewApi") 
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{
		int index;
		/**
		 * Counts scale events that start with the surface at the origin; the first two keep it
		 * pinned at 0,0.
		 */
		int flag = 0;
		@SuppressLint("NewApi") 
		public ScaleGestureListener(int index) {
			this.index = index;
		}
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
			if (surfaceViewEx == null) {
				return false;
			}
			// When the surface is not zoomed, the base size resets to the container size.
			if (!surfaceViewEx.isOpenZoom()) {
				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height;
			}
			float cellScale = detector.getScaleFactor();
			int detectorX = (int) detector.getFocusX();
			int detectorY = (int) detector.getFocusY();
			int x = Math.abs(surfaceViewEx.getX());
			int y = Math.abs(surfaceViewEx.getY());
			// Damping: below 2x the factor is used as is, between 2x and 4x its change is halved
			// (1.2 becomes 1.1), and at 4x or more it can only shrink.
			if (scaleWidth < videoWindownAL.getLayoutParams().width * 2) {
				cellScale = detector.getScaleFactor();
			}else if (videoWindownAL.getLayoutParams().width * 2 <= scaleWidth && scaleWidth < videoWindownAL.getLayoutParams().width * 4) {
				cellScale = 1 + (detector.getScaleFactor() - 1)/2;
			}else if (cellScale > 1) {
				cellScale = 1;
			}
			int minScaleX = (int) (scaleWidth * cellScale);
			int minScaleHight = (int) (scaleHight * cellScale);

			boolean nowIsOpenZoom = true;
			// The result is clamped between the container size and 4x it; anything under the
			// container width plus 10 px snaps back to unzoomed.
			if (minScaleX < videoWindownAL.getLayoutParams().width + 10) {

				minScaleX = videoWindownAL.getLayoutParams().width;
				minScaleHight = videoWindownAL.getLayoutParams().height;
				nowIsOpenZoom = false;

			} else if(minScaleX > videoWindownAL.getLayoutParams().width * 4) {

				minScaleX = videoWindownAL.getLayoutParams().width * 4;
				minScaleHight = videoWindownAL.getLayoutParams().height * 4;
				nowIsOpenZoom = true;
			}
			//焦点在当前画面中的位置
			int focusY = y + detectorY;
			int focusX = x + detectorX;
			double removeX = focusX * 1.0 / surfaceViewEx.getWidth();
			double removeY = focusY * 1.0 / surfaceViewEx.getHeight();

			int finalX = detectorX - (int)(minScaleX * (float)removeX);
			int finalY = detectorY - (int)(minScaleHight * (float)removeY);

			// While the surface sits at the origin, the first two events keep it at 0,0 before the
			// focus-based offset takes over.
			if (x == 0 && y == 0) {
				if (flag < 2) {
					surfaceViewEx.setX(0);
					surfaceViewEx.setY(0);
					flag++;
				} else {
					surfaceViewEx.setX(finalX);
					surfaceViewEx.setY(finalY);
				}
			} else {
				surfaceViewEx.setX(finalX);
				surfaceViewEx.setY(finalY);
			}
			surfaceViewEx.setWidth(minScaleX);
			surfaceViewEx.setHeight(minScaleHight);
			surfaceViewEx.setOpenZoom(nowIsOpenZoom);

			// Returning false makes ScaleGestureDetector keep accumulating, so getScaleFactor
			// stays relative to the pinch start and multiplying the committed scaleWidth by it
			// gives the current size.
			return false;
		}
		@SuppressLint("NewApi") 
        @Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			float cellScale = detector.getScaleFactor();
			if (scaleWidth < videoWindownAL.getLayoutParams().width * 2) {
				cellScale = detector.getScaleFactor();
			}else if (videoWindownAL.getLayoutParams().width * 2 <= scaleWidth && scaleWidth <= videoWindownAL.getLayoutParams().width * 4) {
				cellScale = 1 + (detector.getScaleFactor() - 1)/2;
			}else if (cellScale > 1) {
				cellScale = 1;
			}
			scaleWidth = (int) (scaleWidth * cellScale);
			scaleHight = (int) (scaleHight * cellScale);

			if (scaleWidth < videoWindownAL.getLayoutParams().width + 10) 
			{
				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height;
				isOpenZoom = false;
			} else if(scaleWidth > videoWindownAL.getLayoutParams().width * 4) 
			{
				scaleWidth = videoWindownAL.getLayoutParams().width * 4;
				scaleHight = videoWindownAL.getLayoutParams().height * 4;
				isOpenZoom = true;
			}else
			{
				isOpenZoom = true;
			}
		}
		@SuppressLint("NewApi") 
        @Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

	}

	/**
	 * 关闭电子张贴
	 */
	public boolean closeZoomBig()
	{
		if (!isOpenZoom) {
			return true;
		}
		surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
		if (surfaceViewEx == null) {
			return false;
		}
		isOpenZoom = false;
		int screenWidth = videoWindownAL.getLayoutParams().width;
		int screenHight = videoWindownAL.getLayoutParams().height;
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(screenWidth);
		surfaceViewEx.setHeight(screenHight);
		surfaceViewEx.setOpenZoom(isOpenZoom);
		return true;
	}
	/**
	 * Hides all sixteen surfaces without changing layout, statuses or selection.
	 */
	public void closeViedoScreen(){
		for (int i = 0; i < videoplayScreens.length; i++){
			videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
		}
	}
	/**
	 * Removes the splash added by showAnimation for this position; out-of-range positions are
	 * ignored.
	 */
	@Override
	public void onSetAnimationEnd(int iPosition) {
		if (iPosition < 0 || iPosition >= 16) {
			return;
		}
		if (videoplayScreens[iPosition].mdlgSplashView != null) {
			videoplayScreens[iPosition].videoPlayRelativeLayout.removeView(videoplayScreens[iPosition].mdlgSplashView);
			videoplayScreens[iPosition].mdlgSplashView = null;
		}		
	}
	/**
	 * Views and state of one tile; typeVideoplayOnline is the last status stored by setPlayStatus,
	 * tested against 0, 1 and 2 in this class.
	 */
	public class VideoplayHolder
	{
		public SplashView mdlgSplashView;
		public ImageView recordGroupImg;
		public TextView textGroupTV;
		public TextView flowTV;
		public SurfaceView videoplayGroupSV;
		public RelativeLayout relativeLayoutGroup;
		public LinearLayout linearLayoutGroup;
		public int typeVideoplayOnline;
		public RelativeLayout videoPlayRelativeLayout;
		public RelativeLayout channelTextRelativeLayout;
		public TextView channelTV;
	}
	/**
	 * Gesture handling fed from onTouch before the drag logic; its return values decide whether
	 * that logic runs for the event.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override 
		public void onLongPress(MotionEvent e) {
			if (isOpenZoom) {
				return;
			}
			if (iScreenNum == 1 && !isDoubleClick) {
				vibrator.vibrate(300);
				poistionxy[0] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
				poistionxy[1] = (int) videoplayScreens[iIndexNum] .videoPlayRelativeLayout.getY();
			}
			xDownPosition = (int) e.getX();                                 //相对于当前View的宽高
			yDownPosition = (int) e.getY();
			isLongPress = true;
		}
		/**
		 * Only in single mode and unzoomed: a fling moving more than 20 px horizontally and faster
		 * sideways than vertically asks for the neighbouring screen, 0 for a rightward fling and 1
		 * for a leftward one. Returning false leaves the event to the drag logic.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (iScreenNum != 1) {
				return false;
			}
			int distanceX = (int) (e2.getX() - e1.getX());
			if (!isOpenZoom && Math.abs(distanceX) > 20 && Math.abs(velocityX) > Math.abs(velocityY)) {
				if (velocityX > 0) {
					delegate.onMoveToLeftOrRightScreen(0);
				} else {
					delegate.onMoveToLeftOrRightScreen(1);
				}
			}			
			return false;
		}
		/**
		 * Returning true consumes double taps, so they never reach the drag logic.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			//取消双击功能
			return true;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				if (!isOpenPTZ) {
					showLevitationBtn();
				}
			} else {
				delegate.onClickChangeLevitationView();
			}
			return super.onSingleTapConfirmed(e);
		}
		/**
		 * 放大状态下拖动画面
		 * */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (!isDoubleFinger && isOpenZoom) {
				ZoomMove((int) distanceX * -1, (int) distanceY * -1);
			} 
			return false;
		}
	}
}
