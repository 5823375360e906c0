/*
 * Inflates the middle menu of the video playback screen, keeps the currently selected host and its
 * channel-online array, and passes user actions on to an outer MiddleMenuDelegate. Clicks from the
 * embedded PT_MiddleMenuView come in through PTMiddleMenuDelegate callbacks and are forwarded
 * unchanged. The talk button and host list touches are handled by two inner listener classes. A
 * global-layout listener redraws the host caption once after setUpdate(true). Several forwarding
 * methods call the delegate with no null check, so setDelegate must be called before any user
 * action.
 */
package com.mobile.tiandy.video;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.tiandy.util.DensityUtil;
import com.mobile.tiandy.util.ScreenUtils;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频的中间显示布局，当前连接对象选择。
 */
public class MiddleMenuView extends LinearLayout implements PT_MiddleMenuView.PTMiddleMenuDelegate {
	private LinearLayout qrCodeLL,playBackLL;
	private ImageButton qrCodeImgBtn,turnPreviousImgBtn,playBackImgBtn,turnNextImgBtn;
	private Map<Integer, View> channelViewMap = new HashMap<Integer, View>();	//保存所有的通道视图View
	private RelativeLayout middleViewRL,videoMiddlelistRl,hostShowRL,SelectHostRel;//中间菜单栏布局，中间列表布局，主机列表
	private LinearLayout channelListLV = null;															//通道显示列表
	private TextView hostNameEdtTxt;																	//主机名编辑框
	private ListView listView;																			//所有连接主机列表
	private Context context;
	private int channelBtnTextSize = 20;																//通道按钮字体大小
	private String ChannelBtnPressedColor = "#FDCE00",ChannelBtnUpColor = "#000000";					//通道按钮按下和弹起的颜色

	private Host host,tempHost;
	private int[] channelsEnable;										//客户端发过来的通道在线情况
	private int channelBtnWH;
	private int channelBtnMarginT,channelBtnMarginLM,channelBtnMarginLL;
	private int channelBtnCol;

	private GestureDetector doubleTouchGD,listViewTouchGD;				//手势互动
	private static final int IS_ONLINE = 1;
	private MiddleMenuDelegate delegate;
	/**
	 * One-shot flag: the layout listener redraws only while it is true and then clears it.
	 */
	private boolean isUpdate = false;

	/**
	 * Inflation has to come before initViews, because the lookups there need the inflated
	 * children. A failed inflation is only printed, so those lookups would then return null.
	 */
	public MiddleMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			inflater.inflate(R.layout.include_videoplay_middlemenu_view, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//当布局完成的时候回调方法
		getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// Layout passes happen often, so this flag limits the redraw to the first
						// pass after setUpdate(true).
						if(isUpdate){
							updateChannelLayout();
							isUpdate = false;
						}
					}
				});

		// initViews must run before addListener, because the listeners are attached to views found
		// in initViews.
		initViews();
		addListener();
	}

	protected void initViews() {
		middleViewRL = (RelativeLayout)findViewById(R.id.ll_videoplay_middlemenu);
		hostShowRL = (RelativeLayout)findViewById(R.id.ll_video_hostlist);
		listView = (ListView) findViewById(R.id.ltv_select_hostlist);
		// Uses a default SimpleOnGestureListener, whose callbacks do nothing, so feeding it events
		// has no effect of its own.
		listViewTouchGD = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
		channelListLV = (LinearLayout)findViewById(R.id.ll_video_channellist);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The dp offsets 43 and 70 are turned into pixels once here. The drag code subtracts them
		// from raw touch positions.
		innerX = DensityUtil.dip2px(context, innerXdp);
		innerY = DensityUtil.dip2px(context, innerYdp);

		pt_layoutVideoMiddleMenuLl = findViewById(R.id.pt_layout_video_middle_menu);
		// Routes the PT menu's clicks back to this view's OnClickDisconnection, onClickTalk and
		// onClickReleaseAlarm overrides.
		pt_layoutVideoMiddleMenuLl.setDelegate(this);

		videoMiddleChannelListLl = findViewById(R.id.ll_video_moddle_channellist);
		videoMiddlelistRl = findViewById(R.id.rl_video_middlelist);
		ptImgTlak = findViewById(R.id.pt_img_talk);
	}
	protected void addListener() {
		listView.setOnTouchListener(new OnTouchEvent());
		ptImgTlak.setOnClickListener(new OnClickEvent());
	}

	/**
	 * A null list only logs and leaves the view unchanged. Otherwise the host list is shown on
	 * top, and an empty list also clears the caption, the channel views and the current host.
	 */
	public void initHostData(List<Host> hosts){
		if (hosts == null) {
			L.e("hosts == null");
			return;
		}
		hostShowRL.setVisibility(View.VISIBLE);
		hostShowRL.bringToFront();

		if (hosts.size() <= 0) {
			hostNameEdtTxt.setText("");
			channelListLV.removeAllViews();
			host = null;
		}
	}

	private class OnClickEvent implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.pt_img_talk:
					if (delegate != null){
						delegate.onClickTalk();
					}
					break;
			}
		}
	}

	/**
	 * 主机列表监听
	 */
	private class OnTouchEvent implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// In the shown code this listener is attached only to listView, so the second branch
			// is the one that runs.
			if (v.equals(hostNameEdtTxt)) {
				doubleTouchGD.onTouchEvent(event);
			} else if (v.equals(listView)) {
				listViewTouchGD.onTouchEvent(event);
			}

			switch (event.getAction()) {

				// Without a long press, returning false leaves the move to the list's own
				// scrolling.
				case MotionEvent.ACTION_MOVE:
					if (!isLongPress)
						return false;

					// Example: a finger at raw (300, 500) on a density-2 screen, with innerX 86
					// and innerY 140 pixels, gives (214, 360).
					delegate.onMoveHostName(event.getRawX() - innerX, event.getRawY() - innerY);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// On release or cancel after a long press, the drag ends: the drop position is
					// checked, tempHost is cleared, the list is hidden and the flag is reset.
					if (!isLongPress) {
						return false;
					}

					onMoveTextUp(event);

					tempHost = null;
					dissHostList();
					isLongPress = false;
					break;
			}
			// Both paths return true, so every event that reaches this point is consumed.
			if (v.equals(hostNameEdtTxt)) {
				return true;
			}
			return true;
		}

		/**
		 * In portrait, the drop zone lies between the status bar plus the header and that line
		 * plus three quarters of the width. With width 1080, status bar 72 and header 150 pixels,
		 * that is raw Y from 222 to 1032. In landscape, the zone is the left two thirds of the
		 * width.
		 */
		private void onMoveTextUp(MotionEvent event) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				if (event.getRawY() < ScreenUtils.getScreenWidth(context) * 3 / 4
						+ ScreenUtils.getStatusHeight(context) + DensityUtil.dip2px(context, headHeightDp)) {
					if (event.getRawY() > ScreenUtils.getStatusHeight(context) + DensityUtil.dip2px(context, headHeightDp)) {
						//松手位置在切换区域内，暂不处理
					}
				}
			} else {
				if (event.getRawX() < ScreenUtils.getScreenWidth(context) * 2 / 3) {
					//松手位置在切换区域内，暂不处理
				}
			}
		}
	}

	/**
	 * Header height in dp, added to the status bar height when onMoveTextUp computes the portrait
	 * drop zone.
	 */
	private int headHeightDp = 50;

	float innerXdp = 43;
	float innerYdp = 70;
	float innerX = 00;
	float innerY = 00;

	private boolean isLongPress = false;


	//region *************  与pt_layout_video_middle_menu布局中View相关的变量和方法  *************
	private Vibrator vibrator = null;
	private LinearLayout videoMiddleChannelListLl;

	private ImageView ptImgTlak; //对讲按钮

	private PT_MiddleMenuView pt_layoutVideoMiddleMenuLl;
	public void setDissConnectionTxt(int disconnectionTxt){
		pt_layoutVideoMiddleMenuLl.setDissconnection(disconnectionTxt);
	}
	public void setDissConnectionImg(int img){
		pt_layoutVideoMiddleMenuLl.setDissconnectionImg(img);
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean update) {
		isUpdate = update;
	}
	//endregion

	//显示当前主机名称
	public void updateChannelLayout() {
		if (host != null)
			hostNameEdtTxt.setText(host.getStrCaption());
	}

	public void clearHostChannelTextInfo(){
		host = null;
		hostNameEdtTxt.setText("");
		channelListLV.removeAllViews();
	}

	/**
	 * A null host only logs and keeps the previous selection. Otherwise the host and its channel
	 * array are stored, and isRtsp is forwarded as the delegate's isOnLine argument.
	 */
	public void onClickHostItem(Host host,int[] channels,boolean isRtsp){
		if (host == null) {
			L.e("host == null");
			return;
		}
		this.host = host;
		this.channelsEnable =channels;

		if (hostNameEdtTxt != null)
			hostNameEdtTxt.setText(host.getStrCaption());

		delegate.onClickHostItem(host,isRtsp);
	}

	public void dissHostList() {
		hostShowRL.setVisibility(View.GONE);
	}

	public void setDelegate(MiddleMenuDelegate delegate) {
		this.delegate = delegate;
	}

	public Host getHost() {
		return host;
	}

	/**
	 * The three overrides below forward PT menu clicks to the outer delegate unchanged.
	 */
	@Override
	public void OnClickDisconnection() {
		delegate.OnClickDisconnection();
	}

	@Override
	public void onClickTalk() {
		delegate.onClickTalk();
	}

	@Override
	public void onClickReleaseAlarm() {
		delegate.onClickReleaseAlarm();
	}

	/**
	 * The open and closed talk icons come from different resource folders, mipmap and drawable.
	 */
	public void setPtTalkStateOPen(){
		ptImgTlak.setBackgroundResource(R.mipmap.img_videoplay_talking);
	}
	public void setPtTalkStateClose(){
		ptImgTlak.setBackgroundResource(R.drawable.img_videoplay_talk);
	}


	/*设置二维码和回放是屏幕旋转时的显示隐藏*/
	public void setQRandPBViewState(){
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			qrCodeLL.setVisibility(GONE);
			playBackLL.setVisibility(GONE);
		} else {
			qrCodeLL.setVisibility(VISIBLE);
			playBackLL.setVisibility(VISIBLE);
		}
	}

	/**
	 * Implemented by the screen that hosts this view. It receives drag positions, host choices and
	 * button clicks.
	 */
	public interface MiddleMenuDelegate {
		void onMoveHostName(Float x, Float y);
		void onMoveLongPressHostName(String strCaption);
		void onClickHostItem(Host host,boolean isOnLine);
		void onClickLeftRightScreen(Host host, int type);
		void OnClickDisconnection();
		void onClickTalk();
		void onClickReleaseAlarm();
	}
}
