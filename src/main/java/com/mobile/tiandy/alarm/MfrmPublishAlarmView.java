/*
 * Builds the alarm publishing screen, binds its controls and forwards each click to a delegate,
 * checking each time that it implements MfrmPublishAlarmViewDelegate. The view keeps three pieces
 * of state that the delegate gets back in its callbacks: the alarm type picked from the
 * MdlgAlarmSelectTypeView popup, the site list passed to reloadData, and the talk toggle set
 * through setTalkViewState. Two tabs switch between a talk panel and a text broadcast panel, and a
 * layout listener scrolls the screen while the soft keyboard is up. onClickTypeDissmiss indexes
 * the list stored by showAlarmTypeView, so the popup is expected to be opened through that method
 * before a type is picked.
 */
package com.mobile.tiandy.alarm;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.util.CheckInput;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class MfrmPublishAlarmView extends BaseView implements MdlgAlarmSelectTypeView.MdlgAlarmSelectTypeViewDelegate {

    private RelativeLayout alarmTypeRl;
    private RelativeLayout rlMain;
    private RelativeLayout talkRl;
    private RelativeLayout txtRl;
    private LinearLayout alarmTypeLl;
    private ImageView backImg;
    private TextView alarmTypeTxt;
    private LinearLayout publishAlarmLl;
    private LinearLayout intercomLl;
    private TextView intercomTxt;
    private View intercomV;
    private LinearLayout txtLl;
    private TextView alarmStateTxt;
    private View txtV;
    private LinearLayout broadcastLl;
    private EditText descEdit;
    private ImageView imgBroadCastBtn;

    public CircleProgressBarView publishAlarmCircle;
    private ListView listView;

    private ImageView alarmTypeImg;
    private ImageView talkImg;

    private PublishAlarmAdapter publishAlarmAdapter;

    /** 下次点击通话按钮时是否开始通话（通话中为 false） */
    private boolean isTalkState = true;

    private MdlgAlarmSelectTypeView mdlgAlarmSelectTypeView;

    /**
     * Alarm type last picked in the popup; stays null until the first pick and is passed unchanged
     * to onClickPublishAlarm.
     */
    private PublishAlarmType publishAlarmType;
    /**
     * List last shown in the popup; its entries' chosen flags are updated in place by
     * onClickTypeDissmiss.
     */
    private List<PublishAlarmType> publishAlarmTypes;

    /**
     * Site list last given to reloadData, shared by reference with the adapter and sent along when
     * publishing.
     */
    private List<WaterSite> waterSites;

    public interface MfrmPublishAlarmViewDelegate{

        //返回
        void onClickBack();

        //对讲
        void onClickTalk(boolean currectTalkState);

        //点击修改界面
        void onClickSetTabVew(int index);

        //选择报警类型
        void onClickSelectAlarmType();

        //广播
        void onClickBroadcast(String desc);

        /**
         * Either argument may be null if no type was picked or no site list was loaded before the
         * tap.
         */
        void onClickPublishAlarm(PublishAlarmType publishAlarmType,List<WaterSite> sites);
    }

    public MfrmPublishAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_publish_view, this);
    }

    @Override
    protected void initViews() {

        imgBroadCastBtn = (ImageView) findViewById(R.id.img_btn);
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        backImg = (ImageView) findViewById(R.id.img_back);
        //报警类型
        alarmTypeLl = (LinearLayout) findViewById(R.id.ll_alarm_type);
        alarmTypeTxt = (TextView) findViewById(R.id.tv_alarm_type);
        //发布报警
        publishAlarmLl = (LinearLayout) findViewById(R.id.ll_publish_alarm);
        //对讲
        intercomLl = (LinearLayout) findViewById(R.id.ll_intercom);
        intercomTxt = (TextView) findViewById(R.id.txt_intercom);
        intercomV = findViewById(R.id.v_intercom);
        //文字播放
        txtLl = (LinearLayout) findViewById(R.id.ll_txt);
        alarmStateTxt = (TextView) findViewById(R.id.txt_alarm_state);
        txtV = findViewById(R.id.v_txt);

        talkImg = (ImageView) findViewById(R.id.img_talk);
        descEdit = (EditText) findViewById(R.id.edit_description);
        talkRl = (RelativeLayout) findViewById(R.id.rl_talk);
        txtRl = (RelativeLayout) findViewById(R.id.rl_txt);
        broadcastLl = (LinearLayout) findViewById(R.id.ll_broadcast);
        alarmTypeRl = (RelativeLayout) findViewById(R.id.rl_alarm_type);

        alarmTypeImg = (ImageView) findViewById(R.id.img_alarm_type);

        publishAlarmCircle = (CircleProgressBarView) findViewById(R.id.circle_publish_alarm);

        listView = (ListView)findViewById(R.id.alarm_publish_listview);

        // Created once per view; a pick in the popup comes back to this view through
        // onClickTypeDissmiss.
        mdlgAlarmSelectTypeView = new MdlgAlarmSelectTypeView(context);
        mdlgAlarmSelectTypeView.setDelegate(this);

        //丢弃表情及不符合 CheckName 规则的输入，最多100个字符
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the typed chunk and returning an empty string drops it. The
                // whole chunk is tested at once, so a paste that contains one disallowed character
                // is rejected entirely. The length filter runs after this one and caps the text at
                // 100 characters.
                if (!CheckInput.isEmoji(source.toString())&&CheckInput.CheckName(source.toString())){
                    return null;
                }else {
                    return "";
                }
            }
        };
        descEdit.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(100)});

        // Starts on the talk tab, which matches index 0 in onClickSetTabVew.
        setSelectView(0);

        // Keeps the broadcast button above the soft keyboard.
        addLayoutListener(rlMain,imgBroadCastBtn);
    }

    //软键盘弹起时滚动主布局，使指定控件保持可见
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // The visible frame excludes the area covered by the keyboard, so the part
                        // of the root height below rect.bottom is hidden.
                        main.getWindowVisibleDisplayFrame(rect);
                        // 主布局被遮挡的高度
                        int mainInvisibleHeight = main.getRootView()
                                .getHeight() - rect.bottom;
                        // Example: root height 2000 and rect.bottom 1200 give 800 hidden, which is
                        // more than 500, so the keyboard counts as open.
                        if (mainInvisibleHeight > main.getRootView()
                                .getHeight() / 4) {// 大于屏幕高度的1/4时，可判断为键盘弹起
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scroll.getLocationInWindow(location);
                            // 计算主界面需要滚动的距离
                            int srollHeight = (location[1] + scroll.getHeight())
                                    - rect.bottom;
                            // If the button's bottom is at window y 1300 and rect.bottom is 1200,
                            // the layout scrolls up by 100 px. This runs on every layout pass, so
                            // the offset is recomputed each time.
                            main.scrollTo(0, srollHeight);

                        } else {
                            // 界面恢复高度
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    protected void addListener() {

        backImg.setOnClickListener(this);
        alarmTypeLl.setOnClickListener(this);
        publishAlarmLl.setOnClickListener(this);
        intercomLl.setOnClickListener(this);
        txtLl.setOnClickListener(this);
        talkImg.setOnClickListener(this);
        broadcastLl.setOnClickListener(this);

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips every newline so the description stays on one line. The loop runs from
                // the end toward the start, so each deletion leaves the indexes still to be
                // checked unchanged.
                int length = s.length();
                for (int i = length; i > 0; i--) {
                    int k = i - 1;
                    String o = s.subSequence(k, i).toString();
                    if (o.equals("\n")) {
                        s.replace(k, i, "");
                    }
                }
            }
        });
    }

    @Override
    public void initData(Object... object) {

    }

    @Override
    protected void onClickListener(View v) {
        // Hides the keyboard on every click, tab switches included, before dispatching.
        closeSoftKeyBoard();

        switch (v.getId()) {
            case R.id.img_back:

                if (delegate instanceof MfrmPublishAlarmViewDelegate){
                    ((MfrmPublishAlarmViewDelegate) delegate).onClickBack();
                }

                break;
            case R.id.img_talk:

                if (delegate instanceof MfrmPublishAlarmViewDelegate){
                    ((MfrmPublishAlarmViewDelegate) delegate).onClickTalk(isTalkState);
                }

                break;
            case R.id.ll_broadcast:

                // Trimmed text; a description that is blank or only spaces shows a toast and
                // returns without calling the delegate.
                String desc = descEdit.getText().toString().trim();
                if (TextUtils.isEmpty(desc)){

                    T.showShort(context,R.string.publish_alarm_broadcast_not_null);

                    return;
                }

                if (delegate instanceof MfrmPublishAlarmViewDelegate){
                    ((MfrmPublishAlarmViewDelegate) delegate).onClickBroadcast(desc);
                }


                break;
            case R.id.ll_publish_alarm:

                // Closes the type popup before publishing, in case it is still open.
                mdlgAlarmSelectTypeView.hidePopupWindow();

                if (delegate instanceof MfrmPublishAlarmViewDelegate){
                    ((MfrmPublishAlarmViewDelegate) delegate).onClickPublishAlarm(publishAlarmType,waterSites);

                }

                break;
            case R.id.ll_alarm_type:

                if (delegate instanceof MfrmPublishAlarmViewDelegate){
                    ((MfrmPublishAlarmViewDelegate) delegate).onClickSelectAlarmType();
                }

                break;
            case R.id.ll_intercom:

                // Updates the tabs locally first and then reports the index to the delegate; the
                // same happens for tab 1 below.
                setSelectView(0);

                if (delegate instanceof MfrmPublishAlarmViewDelegate){
                    ((MfrmPublishAlarmViewDelegate) delegate).onClickSetTabVew(0);
                }

                break;
            case R.id.ll_txt:

                setSelectView(1);

                if (delegate instanceof MfrmPublishAlarmViewDelegate){
                    ((MfrmPublishAlarmViewDelegate) delegate).onClickSetTabVew(1);
                }

                break;
        }
    }

    public void onDissmiss(){

    }

    /**
     * 设置通话按钮状态
     */
    public void setTalkViewState(boolean isTalk){

        if (isTalk){
            talkImg.setImageResource(R.mipmap.img_videoplay_talking);
        }else {
            talkImg.setImageResource(R.drawable.img_videoplay_talk);
        }

        // The flag holds the next action, so while talking (isTalk true) the next tap passes false
        // and asks to stop.
        this.isTalkState = !isTalk;

    }


    /**
     * The first call creates the adapter and attaches it to the list view. Later calls swap in the
     * new list and refresh the rows. The same list reference is kept in waterSites for publishing.
     */
    public void reloadData(List<WaterSite> list){
        if (list==null||list.size()<0){
            L.e("list == null || list.size() < 0");
            return;
        }

        this.waterSites = list;
        if (publishAlarmAdapter == null) {
            publishAlarmAdapter = new PublishAlarmAdapter(context,list);
            if (listView!=null){
                listView.setAdapter(publishAlarmAdapter);
            }
        } else {
            publishAlarmAdapter.updataList(list);
            publishAlarmAdapter.notifyDataSetChanged();
        }

    }

    public void showAlarmTypeView(List<PublishAlarmType> list){
        if (list==null||list.size()<=0){
            L.e("list == null || list.size() < 0");
            return;
        }

        Rect outRect = new Rect();

        // Gets the on-screen bounds of the alarm-type row.
        alarmTypeRl.getGlobalVisibleRect(outRect);

        // The distance from the row's bottom to the bottom of the screen. For example, a screen
        // 1920 px tall with the row's bottom at 400 gives 1520.
        int height = alarmTypeRl.getResources().getDisplayMetrics().heightPixels - outRect.bottom;

        mdlgAlarmSelectTypeView.showPopupWindow(alarmTypeRl,0,height);

        // Stored so that onClickTypeDissmiss can mark the picked entry by index.
        this.publishAlarmTypes = list;

        mdlgAlarmSelectTypeView.updatelist(list);

    }

    public void closeSoftKeyBoard(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the description box's window token to close the keyboard.
        imm.hideSoftInputFromWindow(descEdit.getWindowToken(),0);
    }

    /**
     * Index 0 highlights the talk label and shows its panel while hiding the text panel; index 1
     * does the reverse. Any other value changes nothing.
     */
    private void setSelectView(int selectIndex){

        switch (selectIndex){
            case 0:
                alarmStateTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                txtV.setVisibility(View.GONE);
                txtRl.setVisibility(View.GONE);
                intercomTxt.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                intercomV.setVisibility(View.VISIBLE);
                talkRl.setVisibility(View.VISIBLE);

                break;
            case 1:
                intercomTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                intercomV.setVisibility(View.GONE);
                talkRl.setVisibility(View.GONE);
                alarmStateTxt.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                txtV.setVisibility(View.VISIBLE);
                txtRl.setVisibility(View.VISIBLE);


                break;
        }

    }

    @Override
    public void onClickTypeDissmiss(PublishAlarmType publishAlarmType, int index) {
        // A null pick is ignored, so the previous selection and label stay as they were.
        if (publishAlarmType == null){
            return;
        }
        this.publishAlarmType = publishAlarmType;

        // Marks the picked index and clears all the others, so the list keeps a single chosen
        // entry.
        publishAlarmTypes.get(index).setChoose(true);

        for (int i = 0;i<publishAlarmTypes.size();i++){
            if (i!=index){
                publishAlarmTypes.get(i).setChoose(false);
            }
        }


        alarmTypeTxt.setText(publishAlarmType.getSiteAlarmCaption());

        mdlgAlarmSelectTypeView.hidePopupWindow();

    }

}
