/*
 * Renders video frames from a shared byte buffer onto a region of a SurfaceView and draws analysis
 * graphics over them: rule lines, rule status text, target boxes and illegal-parking polygons.
 * createVideo allocates the frame buffer, the bitmap and pre-filled data holders, then posts a
 * main-thread step that computes the destination area. update reallocates them for a new frame
 * size and passes them to the JNI player. Each refreashVideoView call copies the buffer into the
 * bitmap, draws it scaled onto a locked canvas, and adds overlays unless a black refresh is
 * pending. destroyVideo blanks the buffer and redraws before releasing it.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.userData.IllegalArea;
import com.mobile.wiget.userData.InnerTarget;
import com.mobile.wiget.userData.InnerTargetAttr;
import com.mobile.wiget.userData.InnerTargetVca;
import com.mobile.wiget.userData.TLineInfo;
import com.mobile.wiget.userData.UDRuleData;
import com.mobile.wiget.userData.UserDataIllegalParkInfo;
import com.mobile.wiget.userData.VACTTargetAttr;
import com.mobile.wiget.userData.VACTTargetInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the SurfaceHolder callback so that a surface change triggers a redraw
 * without overlays.
 */
public class SW_VideoPlayer implements SurfaceHolder.Callback {
	public static final String TAG = "SW_VideoPlayer";
	
	/**
	 * Raw frame bytes, sized width*height*4. The ByteBuffer below wraps this same array, so writes
	 * into it show up on the next refresh.
	 */
	public  byte[] 				rgbBuffer 				= null;
	private SurfaceViewEx		surfaceView				= null;
	private ByteBuffer 			buffer 					= null;
	private Bitmap				videoBit				= null;
	/**
	 * Not read anywhere in this class.
	 */
	protected boolean 			isZoomBig 				=false;	
	
	private int					videoWidth				= 0;
	private int					videoHeight				= 0;
	public  byte[] 				mPixel					= null;




    /**
     * Counts non-alarm frames for the alarm colour hold. It starts at 3, so the first non-alarm
     * frame clears the alarm state at once.
     */
    private int alarmShowCount = 3;

    /**
     * When true, the next refresh draws only the frame and skips every overlay. It is cleared
     * after each posted frame.
     */
    private boolean isrefershBlack = false;
	
	/**
	 * rectSrc always spans the whole frame, 0..videoWidth by 0..videoHeight. rectDst is the area
	 * on the surface where the frame is scaled to.
	 */
	public  Rect 				rectSrc;
	public  Rect 				rectDst;
	private int 				index;
	private int 				count;
	private  Rect				rectSurface;		
	private int 				playerfd;
	
	/**
	 * Sixteen rule slots. createVideo and update fill every slot, because drawSdkUserData reads
	 * each one without a null check.
	 */
	private UDRuleData[] 		uDRuleDatas = new UDRuleData[16];
	public InnerTargetVca		innerTargetVca;
	public InnerTargetAttr		 innerTargetAttr;
	/**
	 * targetMap caches per-target data by id across frames. targetList keeps the ids in insertion
	 * order so the oldest can be evicted.
	 */
	private Map<Integer,InnerTarget> targetMap;
	private List<Integer> targetList;
	public IllegalArea illegalArea;
	/**
	 * Sign prefix for the level text: "-" when any attribute entry in the current frame has a
	 * non-zero value at slot 18, otherwise empty.
	 */
	private String fu="";
	/**
	 * Last non-zero gauge reading. It is kept across frames when later readings are zero.
	 */
	private int deep;
	/**
	 * isAlarm is 1 while the overlays draw red. alarmCount holds the alarm-count value of the last
	 * attribute entry read.
	 */
	private int alarmCount = 0;
	private int isAlarm = 0;
	/**
	 * mPaint is the semi-transparent 5-pixel stroke used for lines and boxes. mPaintting is the
	 * filled 30-pixel paint used for the status text.
	 */
	Paint mPaint =null;
	Paint mPaintting =null;
	 
	/**
	 * Returns -1 if no SurfaceViewEx is registered for viewHandle or the bitmap cannot be created,
	 * and 0 otherwise.
	 */
	public int createVideo(int viewHandle, int width, int height, int playerfd,int index_temp,int count_temp){
		this.playerfd = playerfd;
		surfaceView= BusinessController.getInstance().getSurfaceViewEx(viewHandle);

		if(surfaceView == null){
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return -1;
		}
		videoWidth = width;
		videoHeight =height;
		// A count_temp of 1 or less means a single-view call, so index and count come from the
		// surface view itself. For example, index_temp 2 with count_temp 4 keeps 2 and 4.
		this.index =  count_temp<=1?surfaceView.getIndex():index_temp;
		this.count = count_temp<=1?surfaceView.getCount():count_temp;
		Log.i(TAG, "index:"+this.index+" count:"+count+" width:"+width+" height:"+height+" playfd:"+playerfd);
		// Clamps count to at least 1 for the layout calculation.
		if(count<=1) this.count = 1;
		rectSrc = new Rect();	    		
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = videoWidth;
		rectSrc.bottom = videoHeight;
		rgbBuffer = new byte[videoWidth*videoHeight*4];
		buffer = ByteBuffer.wrap(rgbBuffer);
		videoBit = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
		if(videoBit == null){
			Log.e(TAG, "videoBit == null");
			return -1;
		} 
		for(int i=0;i<uDRuleDatas.length;i++){
			UDRuleData uDRuleData = new UDRuleData();
			for(int j=0;j<uDRuleData.gettLineInfos().length;j++){
				uDRuleData.gettLineInfos()[j] = new TLineInfo();
			}
			uDRuleDatas[i] = uDRuleData;
		}
		innerTargetVca = new InnerTargetVca();
		for(int i=0;i<innerTargetVca.getVactTargetInfos().length;i++){
			innerTargetVca.getVactTargetInfos()[i] = new VACTTargetInfo();
		}
		innerTargetAttr = new InnerTargetAttr();
		for(int i=0;i<innerTargetAttr.getVACTTargetAttr().length;i++){
			innerTargetAttr.getVACTTargetAttr()[i] = new VACTTargetAttr();
		}
		illegalArea = new IllegalArea();
		for(int i=0;i<illegalArea.getUserDataIllegalParkInfo().length;i++){
			illegalArea.getUserDataIllegalParkInfo()[i] = new UserDataIllegalParkInfo();
		}
		
		mPaint=new Paint(); 
	    mPaint.setAntiAlias(true); 
	    //设置画笔的锯齿效果。 
	    mPaint.setStyle(Paint.Style.STROKE); 
	    mPaint.setStrokeWidth(5);
	    mPaint.setAlpha(100);
	    mPaint.setColor(Color.GREEN);
	    mPaintting=new Paint(); 
	    mPaintting.setStyle(Paint.Style.FILL); 
	    mPaintting.setStrokeWidth(1);
	    mPaintting.setColor(Color.GREEN);
	    mPaintting.setTextSize(30);
	    if(targetMap==null) {
	    	targetMap = new HashMap<>();
	    }
	    if(targetList==null) {
	    	  targetList =  new ArrayList<>();
	    }
		// The destination rect needs the SurfaceView's size, so initVaraible is posted to the
		// main-looper handler and runs on the UI thread.
		Message message = new Message();
		message.what = MESS_INITVARAIBLE;
		handler.sendMessage(message);
		
		addListener();
		return 0;
	}

	/**
	 * Reallocates the frame buffer and bitmap for a new frame size. Rule slots are rebuilt, while
	 * existing target holders and illegalArea are kept.
	 */
	public int update(int width, int height){

		// Recycles the old bitmap before allocating the new one so that two frame-sized bitmaps
		// are not held at once.
		if(videoBit != null && !videoBit.isRecycled()){
			videoBit.recycle();
			videoBit = null;
		}
		rgbBuffer =null;
		buffer =null;
		System.gc();
		videoWidth = width;
		videoHeight =height;
		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = videoWidth;
		rectSrc.bottom = videoHeight;
		rgbBuffer = new byte[videoWidth*videoHeight*4];
		buffer = ByteBuffer.wrap(rgbBuffer);
		videoBit = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
		if(videoBit == null){
			Log.e(TAG, "videoBit == null");
		}
		for(int i=0;i<uDRuleDatas.length;i++){
			UDRuleData uDRuleData = new UDRuleData();
			for(int j=0;j<uDRuleData.gettLineInfos().length;j++){
				uDRuleData.gettLineInfos()[j] = new TLineInfo();
			}
			uDRuleDatas[i] = uDRuleData;
		}
		if(innerTargetVca==null){
			innerTargetVca = new InnerTargetVca();
			for(int i=0;i<innerTargetVca.getVactTargetInfos().length;i++){
				innerTargetVca.getVactTargetInfos()[i] = new VACTTargetInfo();
			}
		}
		if(innerTargetAttr==null){
			innerTargetAttr = new InnerTargetAttr();
			for(int i=0;i<innerTargetAttr.getVACTTargetAttr().length;i++){
				innerTargetAttr.getVACTTargetAttr()[i] = new VACTTargetAttr();
			}
		}
	    if(targetMap==null) {
	    	targetMap = new HashMap<>();
	    }
	    if(targetList==null) {
	    	  targetList =  new ArrayList<>();
	    }
	    // Passes the new buffer and holders to the JNI player for playerfd, replacing the arrays
	    // that were just discarded.
	    SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(playerfd, rgbBuffer, uDRuleDatas, innerTargetVca,innerTargetAttr, illegalArea);
		return 0;
	}	
	public void addListener(){		
		surfaceView.getSurfaceView().getHolder().addCallback(this);
	}

	private Handler handler = new MyHandler(Looper.getMainLooper());
	private static final int MESS_INITVARAIBLE = 0;
	
	private class MyHandler extends Handler{

		 public MyHandler(Looper looper) {
			 super(looper);
		 }     
		 @SuppressLint("NewApi")
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
				case MESS_INITVARAIBLE:
					initVaraible();
					break;
				default:
					break;
				}
			}
			}; 
	
	@SuppressLint("NewApi")
	private void initVaraible(){
		if(surfaceView == null){
			Log.e(TAG,"surfaceView == null ");
			return;
		}
		if(rectSurface == null){
			rectSurface = new  Rect();
		}		
		rectSurface.left = 0;
		rectSurface.top = 0;
		rectSurface.right = surfaceView.getSurfaceView().getWidth();
		rectSurface.bottom = surfaceView.getSurfaceView().getHeight();
		
		rectDst = new Rect();
		
		int iRet = CommonFunc.getShowRect(index, count, rectSurface, rectDst);
		if(iRet == -1){
			Log.e(TAG, "getShowRect iRet == -1");
			return;
		}
	
	}


	/**
	 * Blanks the frame first, while rgbBuffer still exists, and then releases the bitmap and
	 * buffers. Any exception is printed and the method still returns 0.
	 */
	public int destroyVideo(){
	    try {
	    	refershBlackVideo();
	    	if(videoBit != null && !videoBit.isRecycled()){
				videoBit.recycle();
				videoBit = null;
			}
	    	rgbBuffer =null;
	    	buffer =null;
	    	// Sets index to -1 to mark this player as torn down for the layout code.
	    	index = -1;
            System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	@SuppressLint("NewApi")
	public int refreashVideoView(){
		if(buffer == null){
			Log.e(TAG, "buffer == null");
			return -1;
		}
		if(videoBit == null){
			Log.e(TAG, "videoBit == null");
			return -1;
		}
		if(surfaceView == null || surfaceView.getSurfaceView() == null){
			Log.e(TAG, "surfaceView == null || surfaceView.getSurfaceView() == null");		
			return -1;
		}
		if(rectDst == null){
			rectDst = new  Rect();
		}		
        Canvas canvas = null;
		try {
			// With zoom on, the frame fills the surface view's own offset and size, and the whole
			// canvas is locked.
			if(surfaceView.isOpenZoom()){
				rectDst.left = surfaceView.getX();
                rectDst.top = surfaceView.getY();
                rectDst.right = surfaceView.getWidth()+ surfaceView.getX();
                rectDst.bottom = surfaceView.getHeight()+surfaceView.getY();

                canvas = surfaceView.getSurfaceView().getHolder()
                        .lockCanvas();
				
			
				if(canvas == null){
					Log.e(TAG, "canvas == null");
					return -1;
				}
				// copyPixelsFromBuffer reads from the buffer's current position. Resetting the
				// position to 0 afterwards lets the next frame read from the start again.
				videoBit.copyPixelsFromBuffer(buffer);
                canvas.drawBitmap(videoBit, rectSrc, rectDst, null);
                buffer.position(0);
                if (!isrefershBlack && surfaceView.isOpenSmartLine()) {
                    drawSdkUserData(canvas);
                }
                if (!isrefershBlack && surfaceView.isIllegalAreaLine()) {
                    drawIllegalArea(canvas);
                }
                isrefershBlack = false;
                   surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);
			}
			else{
				 // Without zoom, only the area that getShowRect returns is locked and drawn, so
				 // the other tiles on a shared surface are left untouched.
				 if ( rectSurface == null ){
					  rectSurface = new  Rect();
					}
					rectSurface.left = 0;
					rectSurface.top = 0;
					rectSurface.right = surfaceView.getSurfaceView().getWidth();
					rectSurface.bottom = surfaceView.getSurfaceView().getHeight();
					Rect rect = new Rect();
					int iRet = CommonFunc.getShowRect(index, count, rectSurface, rect);
					if(iRet == -1){
						Log.e(TAG, "getShowRect iRet == -1");
						return -1;
					}
					rectDst.left = rect.left;
					rectDst.top = rect.top;
					rectDst.right = rect.right;
					rectDst.bottom = rect.bottom;
				
					
					canvas = surfaceView.getSurfaceView().getHolder().lockCanvas(rect);
					if(canvas == null){
						Log.e(TAG, "canvas == null");				
						return -1;
					}
					videoBit.copyPixelsFromBuffer(buffer);
					canvas.drawBitmap(videoBit, rectSrc, rectDst, null);
					buffer.position(0);
					if (!isrefershBlack && surfaceView.isOpenSmartLine()) {
						drawSdkUserData(canvas);
					}
					if (!isrefershBlack && surfaceView.isIllegalAreaLine()) {
						drawIllegalArea(canvas);
					}
					isrefershBlack = false;
					surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);
			}
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "refreashVideoView error "+e.getMessage());
			e.printStackTrace();
			// Posts the canvas if it was locked before the failure, so the surface is not left
			// locked.
			if(canvas != null){
				Log.e(TAG, "Exception e unlockCanvasAndPost");
				this.surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);
			}
			return -1;
		}
		
	}
	public byte[] getRgbBuffer() {
		return rgbBuffer;
	}
	public UDRuleData[] getUDRuleData() {
		return uDRuleDatas;
	}
	
	public InnerTargetVca getInnerTargetVca() {
		return innerTargetVca;
	}
	public InnerTargetAttr getInnerTargetAttr() {
		return innerTargetAttr;
	}
	public IllegalArea getIllegalArea() {
		return illegalArea;
	}
	public void setIllegalArea(IllegalArea illegalArea) {
		this.illegalArea = illegalArea;
	}

    /**
     * Zeroes every byte of the frame and redraws with overlays suppressed, which shows a black
     * frame.
     */
    private boolean refershBlackVideo() {
		Arrays.fill(rgbBuffer, (byte) 0);
		isrefershBlack = true;
		refreashVideoView();
		return true;
	}
	@SuppressLint("NewApi")
	public int  refreashNoVideoViewBlack(int index, int flag){
		return 0;
	}
	@SuppressLint("NewApi")
	public int  setRecordStatus(int status){
		return 0;
	}
	@SuppressLint("NewApi")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Redraws the current buffer at the new surface size with overlays skipped for that one
        // frame.
        isrefershBlack = true;
        refreashVideoView();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	/**
	 * Draws each illegal-parking area as a closed polygon. Coordinates are in units of 1/10000 of
	 * the draw area, so x=5000 on a 1920-pixel width maps to 960.
	 */
	public void drawIllegalArea(Canvas canvas){
        int width = 0;
        int height = 0;
        int x = 0;
        int y = 0;
        // With zoom on, x and y are the negated view offsets. Subtracting them shifts the overlay
        // by the same offset as the frame in rectDst.
        if (surfaceView.isOpenZoom()) {
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
            x = -surfaceView.getX();
            y = -surfaceView.getY();
        } else {
            width = surfaceView.getSurfaceView().getWidth();
            height = surfaceView.getSurfaceView().getHeight();
        }
        if(illegalArea==null) return;
        for(int j=0;j<SDKMacro.MAX_ILLEGAL_AREA_NUM;j++){
        	if(illegalArea.getUserDataIllegalParkInfo()[j]==null) continue;
        	   // Skips areas with no points or more than 16 points, the range the point loop can
        	   // index.
        	   if (illegalArea.getUserDataIllegalParkInfo()[j].getUsPointNum()<=0||illegalArea.getUserDataIllegalParkInfo()[j].getUsPointNum()>16) continue;
        		for (int h = 0; h < illegalArea.getUserDataIllegalParkInfo()[j].getUsPointNum(); h++) {
	                if (h>15) break;
	                float startX = (illegalArea.getUserDataIllegalParkInfo()[j].getX()[h] / 10000f) * width;
	                float startY = (illegalArea.getUserDataIllegalParkInfo()[j].getY()[h] / 10000f) * height;
	                float stopX;
	                float stopY;
	                // The last point joins back to point 0, which closes the shape. Three points
	                // give edges 0-1, 1-2 and 2-0, and a single point draws a zero-length line.
	                if (h + 1 > illegalArea.getUserDataIllegalParkInfo()[j].getUsPointNum() - 1) {
	                    stopX = (illegalArea.getUserDataIllegalParkInfo()[j].getX()[0] / 10000f) * width;
	                    stopY = (illegalArea.getUserDataIllegalParkInfo()[j].getY()[0] / 10000f) * height;
	                } else {
	                    stopX = (illegalArea.getUserDataIllegalParkInfo()[j].getX()[h + 1] / 10000f) * width;
	                    stopY = (illegalArea.getUserDataIllegalParkInfo()[j].getY()[h + 1] / 10000f) * height;
	                }
	                canvas.drawLine(startX - x, startY - y, stopX - x, stopY - y, mPaint);
            }
        }

    }
	/**
	 * Draws rule lines, the status text and target boxes for one frame. It also updates the alarm
	 * colour, level sign and target cache, which persist between frames.
	 */
	public void drawSdkUserData(Canvas canvas) {
        int width = 0;
        int height = 0;
        int x = 0;
        int y = 0;
        if (surfaceView.isOpenZoom()) {
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
            x = -surfaceView.getX();
            y = -surfaceView.getY();
        } else {
            width = surfaceView.getSurfaceView().getWidth();
            height = surfaceView.getSurfaceView().getHeight();
        }
		boolean isdrawsline = false;
		boolean isgauge =false;
		boolean hasAlarm = false;
		boolean isMinus = false;
		// Reads at most 16 attribute entries, whatever usCount says.
		for(int f=0; f <innerTargetAttr.getUsCount() && f<16 ; f++){
			VACTTargetAttr vactTargetAttr = innerTargetAttr.getVACTTargetAttr()[f];
			if(vactTargetAttr  == null) continue;
			InnerTarget attr = null;
			// A cached target keeps its earlier attribute object. A new id is added to both the
			// map and the order list.
			if(targetMap.containsKey(vactTargetAttr.getiTargetId())==true) {
				attr = targetMap.get(vactTargetAttr.getiTargetId());
				if(attr == null ) attr =  new  InnerTarget();
   		       if(attr.getVactTargetAttr() == null) {
				  attr.setVactTargetAttr(vactTargetAttr);
			     }
			}
			else {
				attr = new InnerTarget();
				attr.setVactTargetAttr(vactTargetAttr);
				targetMap.put(vactTargetAttr.getiTargetId(), attr);
				targetList.add(vactTargetAttr.getiTargetId());
			}
			 if( innerTargetAttr.getVACTTargetAttr()[f].getiValue()[SDKMacro.ATTR_TYPE_ALARM_STATUS]!=0)  hasAlarm=true;
			 if( innerTargetAttr.getVACTTargetAttr()[f].getiValue()[SDKMacro.ATTR_TYPE_GAUGE_DATA]!=0)  deep=innerTargetAttr.getVACTTargetAttr()[f].getiValue()[SDKMacro.ATTR_TYPE_GAUGE_DATA];
			 if( innerTargetAttr.getVACTTargetAttr()[f].getiValue()[18]!=0)  isMinus=true;	
			 alarmCount = innerTargetAttr.getVACTTargetAttr()[f].getiValue()[SDKMacro.ATTR_TYPE_ALARM_COUNT];
		}
		 // Hold for the alarm colour. After an alarm, alarmShowCount counts up from 0 and the red
		 // clears only when it reaches 3, so red stays for two more non-alarm frames.
		 if(hasAlarm){
			   isAlarm=1;
			}else{
				alarmShowCount++;
				if(alarmShowCount>=3){
					isAlarm=0;
					alarmShowCount=0;
				}
			}
		 if(isMinus){
			 fu="-";
		 }else{
			 fu="";
		 }
		 if(isAlarm!=0){
			   mPaint.setColor(Color.RED); 
			   mPaintting.setColor(Color.RED); 
			}else{
			    mPaint.setColor(Color.GREEN); 
			    mPaintting.setColor(Color.GREEN); 
			}
		 String str="";	
		 boolean iswrite = false;
		// Each rule with a non-zero cOsd adds one text line. The rule number is shown one-based
		// and padded to two digits, so rule 4 gives "05" and rule 9 gives "10".
		for(int i=0;i< uDRuleDatas.length; i++){
			UDRuleData uDRuleData = uDRuleDatas[i];
			   if(uDRuleData.getcOsd()!=0) {
				   iswrite = true;
				   String strs = null;
				   if((uDRuleData.getcRuleNo()+1)>9){
					  strs = ""+(uDRuleData.getcRuleNo()+1);
				   }else{
					   strs = "0"+(uDRuleData.getcRuleNo()+1);
				   }
				   if( uDRuleData.getcVcaType()==SDKMacro.VCA_TYPE_ALERT_WATER){
						  // deep is divided by 1000 for display, so 1250 with the sign set prints
						  // "LEVEL:-1.25m".
						  str+="LEVEL:"+fu+(float)deep/1000+"m   "+strs+" -gauge"+"\n";
						  isgauge = true;
						 
				   }else if( uDRuleData.getcVcaType()==SDKMacro.VCA_TYPE_SEDIMENT){
					   str+="LEVEL:"+fu+(float)deep/1000+"m   "+strs+" -seeper"+"\n";
					   isgauge = true;
				   }else{
					   str+=alarmCount+" alarm  "+strs+" -junction"+"\n";
				   }
			    }
			  
			// Draws up to T_LINE_SIZE lines per rule with up to 8 points each, using the same
			// 1/10000 scaling as the illegal areas.
			if(uDRuleData.getcLineNum()>0){			
				for(int j=0;j<uDRuleData.getcLineNum() && j<SDKMacro.T_LINE_SIZE;j++){	
					for(int h = 0; h < uDRuleData.gettLineInfos()[j].getcPointNum() && h<8; h++) {
						float startX = (uDRuleData.gettLineInfos()[j].getX()[h] / 10000f) * width;
						float startY = (uDRuleData.gettLineInfos()[j].getY()[h] / 10000f) * height;
						float stopX;
						float stopY;
						// At the last point the line closes back to point 0 only if cClose is
						// non-zero, and otherwise stops. Four open points give three segments, and
						// four closed points give four.
						if (h + 1 > uDRuleData.gettLineInfos()[j].getcPointNum() - 1){
							if(uDRuleData.gettLineInfos()[j].getcClose() != 0){
								stopX = (uDRuleData.gettLineInfos()[j].getX()[0] / 10000f) * width;
								stopY = (uDRuleData.gettLineInfos()[j].getY()[0] / 10000f) * height;
								}
								else{
									break;
								}
							} else {
								stopX = (uDRuleData.gettLineInfos()[j].getX()[h + 1] / 10000f) * width;
								stopY = (uDRuleData.gettLineInfos()[j].getY()[h + 1] / 10000f) * height;
							}
							//画线
							canvas.drawLine(startX - x, startY - y, stopX - x, stopY - y, mPaint);
							isdrawsline = true;
						}
				}
			}
		}
		if(iswrite==true){
			 // The text is placed 30 pixels from the left and at 90% of the surface view's height.
			 canvas.drawText(str, 30, (float)(((double)surfaceView.getSurfaceView().getHeight())*0.90),mPaintting);
		}
		
		   // Merges this frame's target boxes into the cache and copies the incoming fields, flash
		   // count included, into the cached info.
		   for(int j=0;j<innerTargetVca.getUsCount() && j<16;j++){
			   VACTTargetInfo vactTargetInfo = innerTargetVca.getVactTargetInfos()[j];
			   if(vactTargetInfo==null) continue;
			   InnerTarget attr = null;
			   VACTTargetInfo info1 = null;
			   if(targetMap.containsKey(vactTargetInfo.getId())==true) {
				   attr = targetMap.get(vactTargetInfo.getId());
				   if(attr==null) attr = new  InnerTarget();
					   if(attr.getVactTargetInfo()==null) {
						   info1 =new VACTTargetInfo();
					   }else{
						   info1= attr.getVactTargetInfo();
					   }
					   info1.setFlashcount(vactTargetInfo.getFlashcount());
					   info1.setId(vactTargetInfo.getId());
					   info1.setUsBottom(vactTargetInfo.getUsBottom());
					   info1.setUsDirection(vactTargetInfo.getUsDirection());
					   info1.setUsLeft(vactTargetInfo.getUsLeft());
					   info1.setUsRight(vactTargetInfo.getUsRight());
					   info1.setUsTop(vactTargetInfo.getUsTop());
					  attr.setVactTargetInfo(info1);
			   }
			   else {
				   attr = new InnerTarget();
					info1 =new VACTTargetInfo();
					  info1.setFlashcount(vactTargetInfo.getFlashcount());
					   info1.setId(vactTargetInfo.getId());
					   info1.setUsBottom(vactTargetInfo.getUsBottom());
					   info1.setUsDirection(vactTargetInfo.getUsDirection());
					   info1.setUsLeft(vactTargetInfo.getUsLeft());
					   info1.setUsRight(vactTargetInfo.getUsRight());
					   info1.setUsTop(vactTargetInfo.getUsTop());
					attr.setVactTargetInfo(info1);			
					attr.setVactTargetInfo(vactTargetInfo);
					targetMap.put(vactTargetInfo.getId(), attr);
					targetList.add(vactTargetInfo.getId());
			   }
			   // Once more than 100 ids have been recorded, each pass drops the oldest id from
			   // both the list and the map.
			   if(targetList.size()>100) {
			       int id = targetList.remove(0);
			      targetMap.remove(id);
	           }
		 }
		   
		   if(targetMap==null) return;
		   Set<Integer> keySet =targetMap.keySet();
		   Iterator<Integer> iterator = keySet.iterator();
		   while (iterator.hasNext()) {
			   int id = iterator.next();
			    InnerTarget innerTarget = targetMap.get(id);
			    if(innerTarget==null) continue;
			    VACTTargetInfo vactTargetInfo = innerTarget.getVactTargetInfo();
			    if(vactTargetInfo==null) continue;
			     // Each frame reduces a cached target's flash count by one, and negative counts
			     // are skipped. A count of 2 is drawn three more times, at 2, 1 and 0, unless a
			     // new report resets it.
			     if(vactTargetInfo.getFlashcount()<0) {
			    	 continue;
			     }
			      vactTargetInfo.setFlashcount(vactTargetInfo.getFlashcount()-1);
				// Boxes are drawn only when some text or rule line was drawn this frame, and only
				// when the box is not a single point.
				if ((iswrite == true||isdrawsline==true) && (vactTargetInfo.getUsLeft() != vactTargetInfo.getUsRight() || vactTargetInfo.getUsTop() != vactTargetInfo.getUsBottom())) {
					 // Box coordinates are scaled by dividing by 176 horizontally and 144
					 // vertically. usLeft 88 on a 1080-pixel width maps to 540.
					 float startX = (vactTargetInfo.getUsLeft() / 176f) * width;
				     float startY = (vactTargetInfo.getUsTop() / 144f) * height;
				     float stopX = (vactTargetInfo.getUsRight() / 176f) * width;
				     float stopY = (vactTargetInfo.getUsBottom() / 144f) * height;
					// When a level rule is present, each target is drawn as one diagonal line
					// instead of corner marks.
					if (isgauge) {
						canvas.drawLine(startX - x, startY - y, stopX - x, stopY - y, mPaint);
					}else{
						drawSdkRect((int) startX - x, (int) startY - y, (int) stopX - x, (int) stopY - y, canvas, mPaint);
					}
				}
		   }
		  
    }
	/**
	 * Marks the four corners of the box with 20-pixel strokes, eight lines in all, instead of
	 * drawing a full rectangle.
	 */
	private void drawSdkRect(int left, int top, int right, int bottom, Canvas canvas, Paint mPaint) {
		canvas.drawLine(left, top, left + 20, top, mPaint);
		canvas.drawLine(left, top, left, top + 20, mPaint);
		canvas.drawLine(right, top, right - 20, top, mPaint);
		canvas.drawLine(right, top, right, top + 20, mPaint);
		canvas.drawLine(left, bottom, left + 20, bottom, mPaint);
		canvas.drawLine(left, bottom, left, bottom - 20, mPaint);
		canvas.drawLine(right, bottom, right - 20, bottom, mPaint);
		canvas.drawLine(right, bottom, right, bottom - 20, mPaint);
	}

	/**
	 * Switches rule lines and illegal areas on or off together. It returns -1 when there is no
	 * surface view and 1 otherwise.
	 */
	public int setSmartLine(int onoff) {
        if (surfaceView == null) {
            return -1;
        }
        if(onoff==0) {
            surfaceView.setIllegalAreaLine(false);
            surfaceView.setOpenSmartLine(false);
        }else{
            surfaceView.setIllegalAreaLine(true);
            surfaceView.setOpenSmartLine(true);
        }
        return 1;
    }


}
