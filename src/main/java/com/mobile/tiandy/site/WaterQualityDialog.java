/*
 * Shows a list of water quality types in a dialog pinned to the bottom of the screen and reports
 * which row the user tapped. The three-argument constructor stores the list and the callback.
 * onCreate inflates the layout, sets the window animation, width and position, and then builds the
 * list adapter. A tap passes the row index to the callback and closes the dialog. Touching outside
 * the dialog also cancels it.
 */
package com.mobile.tiandy.site;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.tiandy.po.WaterQualityType;
import com.mobile.tiandy.watersite.R;

import java.util.List;

public class WaterQualityDialog extends Dialog {

    private ListView listView;
    private List<WaterQualityType> list;
    private OnItemClickListener listener;
    private QualityTypeAdapter adapter;
    private Context mContext;
    private int position = -1;
    private String[] unit_str;

    public WaterQualityDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected WaterQualityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Only this constructor supplies the list and the callback, and it applies the full-screen
     * dialog style. With the other constructors the list stays null, so initAdapter returns early
     * and the list is empty.
     */
    public WaterQualityDialog(Context context, OnItemClickListener listener, List<WaterQualityType> list) {
        super(context, R.style.dialog_full);
        mContext = context;
        this.position = position;
        this.listener = listener;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.water_quality_dialog, null);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, vlp);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Place the full-width dialog at the bottom of the screen
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wl.x = 0;
        wl.y = m.getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes to the window so the width, height and offsets take effect.
        onWindowAttributesChanged(wl);
        // initView must run first, because initAdapter calls setAdapter on the list view that
        // initView looks up.
        initView();
        initAdapter();
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_quality_type);
    }

    private void initAdapter() {
        // On a repeat call this refreshes the old adapter before a new one replaces it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // When the list is null or empty, no adapter or click handler is set and the dialog shows
        // no rows.
        if (list == null || list.size() <= 0)
            return;
        adapter = new QualityTypeAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The index is the row's place in the list, so tapping the third row sends 2.
                    // The dialog closes only when a callback is set; without one a tap leaves it
                    // open.
                    listener.onClick(position);
                    WaterQualityDialog.this.dismiss();
                }
            }
        });
    }


    public interface OnItemClickListener {
        void onClick(int position);
    }
}
