/*
 * Search screen view that inflates its layout, wires its clicks and forwards text changes, item
 * taps, back presses, breadcrumb jumps and play requests to a delegate implementing
 * PT_MfrmDeviceSearchViewDelegate. Each edit of the search box clears the breadcrumb trail and
 * hands the trimmed text to the delegate, which pushes results back through updataDatas,
 * addListData or updateList. A long press puts the adapter into multi-select mode and shows the
 * selection title bar and bottom play bar until cancelLongClick turns the mode off; while it is
 * on, plain item taps are ignored. Breadcrumb entries added by addListData let onClickBack and
 * onBackTo step back through earlier list levels.
 */
package com.mobile.tiandy.device;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.PT_Device;
import com.mobile.tiandy.watersite.R;

import java.util.List;

/**
 * PT版 搜索页面view
 */
public class PT_MfrmDeviceSearchView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, PT_ListViewAdapter.ListViewAdapterDelegate, CrumbsView.OnCrumbsViewChangeListener {

    private ImageView backImageView;
    private ImageView deleteEditImg;
    private ImageView bottomImageView;
    private TextView bottomTextView;

    private EditText searchEditText; //搜索输入框
    private ListView deviceListView; //搜索显示列表
    private CrumbsView crumbsDeviceList; //面包屑
    private PT_ListViewAdapter listViewAdapter;
    private CrumbsView.OnCrumbsViewChangeListener onCrumbsViewChangeListener;
    private TextView noDataTextView;
    private boolean isCheckAll;
    private RelativeLayout titleRL;
    private RelativeLayout bottomRL;
    private Button searchSelectAll;
    private Button searchSelectCancel;
    private ImageView imgPlay;
    private TextView txtPlay;
    private RelativeLayout rlPlayBottom;
    private TextView searchTitleTxt;
    public CircleProgressBarView circleProgressBarView;

    public PT_MfrmDeviceSearchView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Inflates the layout with this view as root, then binds the child views; initView must run
     * after the inflate because findViewById searches the children it just added.
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_pt_device_search_view, this);
        initView();
    }

    @Override
    protected void initViews() {
    }

    private void initView() {
        backImageView = (ImageView) findViewById(R.id.img_pt_search_back);
        searchEditText = (EditText) findViewById(R.id.edt_pt_search_input);
        deleteEditImg = (ImageView) findViewById(R.id.img_pt_search_delete);

        // The adapter calls back into this view through ListViewAdapterDelegate for item clicks,
        // long presses, the selection title and the check-all label.
        listViewAdapter = new PT_ListViewAdapter(context);
        listViewAdapter.setDelegate(this);

        deviceListView = (ListView) findViewById(R.id.list_pt_search_device);
        // The list starts with no adapter; updataDatas attaches listViewAdapter only once there is
        // data, and clearList detaches it again, so an empty result shows an empty list.
        deviceListView.setAdapter(null);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        titleRL = (RelativeLayout) findViewById(R.id.rl_pt_search_long_press);
        bottomRL = (RelativeLayout) findViewById(R.id.rl_pt_device_video_bottom);
        rlPlayBottom = (RelativeLayout) findViewById(R.id.rl_pt_device_video_bottom);
        imgPlay = (ImageView) findViewById(R.id.img_pt_device_video_play);
        txtPlay = (TextView) findViewById(R.id.txt_pt_device_video_play);
        searchSelectCancel = (Button) findViewById(R.id.img_pt_search_select_cancel);
        searchSelectAll = (Button) findViewById(R.id.img_pt_search_select_all);
        searchTitleTxt = (TextView) findViewById(R.id.txt_pt_search_select);
        bottomImageView = (ImageView) findViewById(R.id.img_pt_device_video_play);
        bottomTextView = (TextView) findViewById(R.id.txt_pt_device_video_play);
        crumbsDeviceList = (CrumbsView) findViewById(R.id.crumbs_device_list);
        noDataTextView = (TextView) findViewById(R.id.txt_pt_search_null);
    }

    @Override
    protected void addListener() {
        backImageView.setOnClickListener(this);
        deleteEditImg.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
        rlPlayBottom.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        txtPlay.setOnClickListener(this);
        searchSelectCancel.setOnClickListener(this);
        searchSelectAll.setOnClickListener(this);
        // Registers the TextWatcher here, so text tracking starts together with the click
        // listeners.
        checkInput();
        crumbsDeviceList.setOnCrumbsViewChangeListener(this);
    }

    @Override
    public void initData(Object... datas) {
    }

    /**
     * Replaces the bottom bar label with the pt_device_list_sure string, turning the play bar into
     * a confirm bar.
     */
    public void initFavorateView() {
        bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
    }

    public void setOnCrumbsViewChangeListener(CrumbsView.OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
        this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
    }

    /**
     * 检查输入框输入
     */
    private void checkInput() {
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    // Reads and trims the box text, so whitespace-only input counts as empty: the
                    // delete icon is hidden and "" is passed on.
                    String searchString = searchEditText.getText().toString().trim();
                    if (searchString != null && !searchString.equals("")) {
                        deleteEditImg.setVisibility(View.VISIBLE);
                    } else {
                        deleteEditImg.setVisibility(View.INVISIBLE);
                    }
                    // Every change, including clearing the box with the delete icon, reaches
                    // onTextChange and so the delegate.
                    onTextChange(searchString);
                }
            }
        });
    }

    /**
     * 清除列表
     */
    public void clearList() {
        // Drops every breadcrumb and detaches the adapter; the adapter keeps its last data until
        // the next update.
        crumbsDeviceList.clear();
        deviceListView.setAdapter(null);
    }

    /**
     * 监听文字改变
     */
    private void onTextChange(String searchString) {
        // The trail is cleared first so each new query starts again from the top level rather than
        // inside a drilled-down list.
        crumbsDeviceList.clear();
        if (searchString == null && "".equals(searchString)) {
            return;
        }
        // The delegate is told only when it implements the search delegate interface.
        if (delegate instanceof PT_MfrmDeviceSearchViewDelegate) {
            ((PT_MfrmDeviceSearchViewDelegate) delegate).onTextChange(searchString);
        }
    }

    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        // The bottom bar, its icon and its label all act as the play button; it sends the
        // adapter's selected devices and does nothing when none are selected.
        if (id == R.id.rl_pt_device_video_bottom || id == R.id.txt_pt_device_video_play || id == R.id.img_pt_device_video_play) {//播放图标是tv和img的id
            List<PT_Device> list = listViewAdapter.getAllSelectItemList();
            if (list == null || list.size() < 1) {
                return;
            }
            ((PT_MfrmDeviceSearchViewDelegate) delegate).onClickPlay(list);
        } else if (id == R.id.img_pt_search_back) {
            ((PT_MfrmDeviceSearchViewDelegate) delegate).OnClickBack();
        } else if (id == R.id.img_pt_search_delete) {
            searchEditText.setText("");
        } else if (id == R.id.img_pt_search_select_cancel) {
            cancelLongClick();
        } else if (id == R.id.img_pt_search_select_all) {
            // Flips the flag and its button label, then applies it to every item; for example,
            // from false the label becomes check-none and all items are selected.
            isCheckAll(!isCheckAll);
            listViewAdapter.selectAll(isCheckAll);
        }
    }

    /**
     * 取消多选
     */
    public void cancelLongClick() {
        // Leaves multi-select: turns off long-press mode, deselects everything, hides both bars
        // and redraws the rows.
        listViewAdapter.setIsLongPress(false);
        listViewAdapter.selectAll(false);
        titleRL.setVisibility(GONE);
        bottomRL.setVisibility(GONE);
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新列表数据
     */
    public void updataDatas(List<PT_Device> datas) {
        if (datas == null || datas.size() == 0) {
            clearList();
        } else {
            // Results are sorted by name before reaching the adapter.
            List<PT_Device> tmpList = PT_DeviceFormatUtils.sortListByName(datas);
            listViewAdapter.update(tmpList);
            // After clearList the adapter is detached, so the first non-empty result reattaches
            // it; later results only need a redraw.
            if (deviceListView.getAdapter() == null) {
                deviceListView.setAdapter(listViewAdapter);
            } else {
                listViewAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onClickItem(position);
    }

    @Override
    public void setTitleText(int indx) {
        // Title is the selected prefix, the count and the devices suffix; with indx 3 it reads
        // prefix, "3", suffix with no spaces added.
        String Selected = context.getResources().getString(
                R.string.pt_device_selected);
        String Device = context.getResources().getString(
                R.string.pt_device_selected_devices);
        searchTitleTxt.setText(Selected + indx + Device);
    }

    @Override
    public boolean isCheckOpen() {
        return listViewAdapter.getIsLongPress();
    }

    @Override
    public void isCheckAll(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        if (this.isCheckAll) {
            searchSelectAll.setText(R.string.pt_device_list_checknone);
        } else {
            searchSelectAll.setText(R.string.pt_device_list_checkall);
        }
    }

    @Override
    public void onLongClcik(int index) {
        // A long press while already in multi-select is ignored, so the bars and selection are not
        // reset.
        if (listViewAdapter.getIsLongPress()) {
            return;
        }
        titleRL.setVisibility(VISIBLE);
        titleRL.bringToFront();
        bottomRL.setVisibility(VISIBLE);
        listViewAdapter.setIsLongPress(true);
        // Marks the pressed item selected, so the title below counts it.
        listViewAdapter.setdataisSelect(index, true);
        listViewAdapter.notifyDataSetChanged();
        isHasSelected(true);
        // Hides the soft keyboard when selection mode opens.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        int selectedCount = listViewAdapter.getSelectedItemCount();
        String Selected = context.getResources().getString(R.string.pt_device_selected);
        String Device = context.getResources().getString(R.string.pt_device_selected_devices);
        searchTitleTxt.setText(Selected + selectedCount + Device);
    }

    @Override
    public void isHasSelected(boolean ishase) {
        if (ishase) {
            bottomImageView.setImageResource(R.drawable.shape_corner);
            bottomTextView.setTextColor(context.getResources().getColor(
                    R.color.black));
        } else {
            bottomImageView.setImageResource(R.drawable.shape_corner);
            bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
        }
    }

    @Override
    public void onBackTo(CrumbsView.Holder fromHolder, CrumbsView.Holder toHolder) {
        // Jumping to a breadcrumb hides any no-data message, passes the device stored in that
        // crumb by addListData to the delegate, and scrolls the list to the top.
        hideTextOnScreen();
        if (delegate instanceof PT_MfrmDeviceSearchViewDelegate) {
            ((PT_MfrmDeviceSearchViewDelegate) delegate).onBackTo((PT_Device) toHolder.getObject());
        }
        deviceListView.setSelection(0);
    }

    /**
     * 添加面包屑
     */
    public void addListData(PT_Device device, List<PT_Device> list) {
        // Either argument null leaves the trail and list unchanged; otherwise one crumb named by
        // the device caption is pushed and the list is replaced with the given items.
        if (device == null || list == null) {
            return;
        }
        CrumbsView.Holder holder = new CrumbsView.Holder();
        holder.setId(device.getObjId());
        holder.setName(device.getCaption());
        holder.setObject(device);
        crumbsDeviceList.addItem(holder);
        listViewAdapter.update(list);
        listViewAdapter.notifyDataSetChanged();
        deviceListView.setSelection(0);
    }

    /**
     * Replaces the shown items without touching the breadcrumb trail; a null list is ignored.
     */
    public void updateList(List<PT_Device> list) {
        if (list == null) {
            return;
        }
        listViewAdapter.update(list);
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * The message replaces the list on screen; hideTextOnScreen restores the list.
     */
    public void setTextOnScreen(String text) {
        deviceListView.setVisibility(GONE);
        noDataTextView.setVisibility(VISIBLE);
        noDataTextView.setText(text);
        noDataTextView.bringToFront();
    }

    public void hideTextOnScreen() {
        noDataTextView.setVisibility(GONE);
        deviceListView.setVisibility(VISIBLE);
    }

    /**
     * Returns whatever backItem reports when stepping the breadcrumb trail back one level.
     */
    public boolean onClickBack() {
        return crumbsDeviceList.backItem();
    }

    @Override
    public void onClickItem(int i) {
        // In multi-select mode plain taps do not open the device.
        if (listViewAdapter.getIsLongPress()) {
            return;
        }
        PT_Device device = (PT_Device) listViewAdapter.getItem(i);
        ((PT_MfrmDeviceSearchViewDelegate) delegate).onListItemClick(device);
        closeSoft();
    }

    public void closeSoft() {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Callbacks the owner of this view implements to load data, navigate and start playback.
     */
    public interface PT_MfrmDeviceSearchViewDelegate {
        void onClickPlay(List<PT_Device> list);

        void onBackTo(PT_Device device);

        void OnClickBack();

        void onTextChange(String searchString);

        void onListItemClick(PT_Device device);
    }

}
