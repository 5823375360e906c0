/*
 * Custom view holding the five disk reserved space option rows, with each row's click passed to
 * the host through MfrmSettingDiskReservedPaceDalegate. The BaseView hooks inflate the layout into
 * this view, look up the rows and register this view as their click listener. onClickListener then
 * maps the clicked row id to the matching delegate method.
 */
package com.mobile.tiandy.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.watersite.R;

public class MfrmSettingDiskReservedSpaceView extends BaseView {
   MfrmSettingDiskReservedPaceDalegate dalegate;
   private LinearLayout llSettingDiskReservedPaceOne,llSettingDiskReservedPaceTwo,llSettingDiskReservedPaceThree,llSettingDiskReservedPaceFour,llSettingDiskReservedPaceFive;

    public MfrmSettingDiskReservedSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Implemented by the hosting controller, one method per option row, ordered from the smallest
     * option to the largest.
     */
    public interface MfrmSettingDiskReservedPaceDalegate {
        void onClickDiskReservedPaceOne();
        void onClickDiskReservedPaceTwo();
        void onClickDiskReservedPaceThree();
        void onClickDiskReservedPaceFour();
        void onClickDiskReservedPaceFive();
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as parent, so the rows become its children and initViews can
        // find them with findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.activity_setting_disk_reserved_space_view,this);
    }

    @Override
    protected void initViews() {
        llSettingDiskReservedPaceOne = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_one);
        llSettingDiskReservedPaceTwo = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_two);
        llSettingDiskReservedPaceThree = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_three);
        llSettingDiskReservedPaceFour = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_four);
        llSettingDiskReservedPaceFive = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_five);
    }

    @Override
    protected void addListener() {
        // Rows forward clicks to this view, which dispatches them in onClickListener; initViews
        // must have run first or these fields are null.
        llSettingDiskReservedPaceOne.setOnClickListener(this);
        llSettingDiskReservedPaceTwo.setOnClickListener(this);
        llSettingDiskReservedPaceThree.setOnClickListener(this);
        llSettingDiskReservedPaceFour.setOnClickListener(this);
        llSettingDiskReservedPaceFive.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each row id calls its own delegate method; the instanceof check skips the call when the
        // delegate is null or of another type.
        switch (v.getId()){
            case R.id.ll_setting_disk_reserved_pace_five:
                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFive();
                }
                break;
            case R.id.ll_setting_disk_reserved_pace_four:
                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFour();
                }
                break;
            case R.id.ll_setting_disk_reserved_pace_one:
                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceOne();
                }
                break;
            case R.id.ll_setting_disk_reserved_pace_three:
                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceThree();
                }
                break;
            case R.id.ll_setting_disk_reserved_pace_two:
                if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                    ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceTwo();
                }
                break;
        }

    }

    @Override
    public void initData(Object... objects) {

    }
}
