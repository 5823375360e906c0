/*
 * Backs an Android list of device tree nodes, showing every node, an online subset or an offline
 * subset of one caller-supplied list. The overridden notifyDataSetChanged rebuilds both filtered
 * lists from devicesAll before redrawing, and every filter switch and selection toggle goes
 * through it. getCount, getItem, getView and the selection methods all read whichever list showAll
 * picks. Selection is stored on the PT_Device objects themselves, so it is shared by all three
 * lists and by the caller, and changes are reported through onCheckItemChangeListener.
 */
package com.mobile.tiandy.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.tiandy.po.PT_Device;
import com.mobile.tiandy.util.PT_Values;
import com.mobile.tiandy.watersite.R;

import java.util.ArrayList;
import java.util.List;

public class PT_DeviceListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, not a copy; the constructor and update only reassign
	 * it.
	 */
	private List<PT_Device> devicesAll = new ArrayList<PT_Device>();
	/**
	 * Derived from devicesAll and cleared and refilled on every notifyDataSetChanged call, so it
	 * is empty until the first such call.
	 */
	private List<PT_Device> devicesTempOnline = new ArrayList<PT_Device>();
	private List<PT_Device> devicesTempOffline = new ArrayList<PT_Device>();
	
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * True puts rows in selection mode, where getView shows the check mark and hides the next
	 * arrow; it also makes update ignore new lists.
	 */
	private boolean checkIsOpen = false;
	// 当前显示的设备: 0 全部, 1 在线, -1 离线
	private int showAll = 0;
	// 记录当前是不是正在全选或者全不选 的状态
	private boolean isAllSelect = false;
	
	/**
	 * Only stores the list; the filtered lists stay empty until notifyDataSetChanged runs, which
	 * the showDevice methods do.
	 */
	public PT_DeviceListAdapter(List<PT_Device> deviceList, Context context){
		this.devicesAll = deviceList;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if(showAll == 1){
			return devicesTempOnline.size();
		}else if(showAll == -1){
			return devicesTempOffline.size();
		}else{
			return devicesAll.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(showAll == 1){
			return devicesTempOnline.get(position);
		}else if(showAll == -1){
			return devicesTempOffline.get(position);
		}else{
			return devicesAll.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_pt_devicelist_list, null);
			holder = new ViewHolder();
			holder.img_item_listview_pt_devicelist_type = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_type);
			holder.text_item_listview_pt_devicelist_name = (TextView) convertView.findViewById(R.id.text_item_listview_pt_devicelist_name);
			holder.img_item_listview_pt_devicelist_next = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_next);
			holder.img_item_listview_pt_devicelist_check = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_check);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PT_Device device = null;
		if(showAll == 1){
			device = devicesTempOnline.get(position);
		}else if(showAll == -1){
			device = devicesTempOffline.get(position);
		}else {
			device = devicesAll.get(position);
		}
		// 设备Type
		if(device.getTypeId() == PT_Values.PT_NODE_TYPE_DEVICE){
			// A device whose status is 5 gets a different icon, the same test notifyDataSetChanged
			// uses to put it in the offline list.
			if(device.getStatus() == 5){
				Glide.with(context).load(R.drawable.enterfs_white_with_shadow).into(holder.img_item_listview_pt_devicelist_type);
			}else{
				Glide.with(context).load(R.drawable.abc_ab_share_pack_mtrl_alpha).into(holder.img_item_listview_pt_devicelist_type);
			}
		}else if(device.getTypeId() == PT_Values.PT_NODE_TYPE_ORGANIZATION){
			Glide.with(context).load(R.drawable.shape_corner).into(holder.img_item_listview_pt_devicelist_type);
		}else if(device.getTypeId() == PT_Values.PT_NODE_TYPE_GATEWAY){
			Glide.with(context).load(R.drawable.shape_corner).into(holder.img_item_listview_pt_devicelist_type);
		}else{
			// Other node types clear the icon so a recycled row does not show a stale one.
			holder.img_item_listview_pt_devicelist_type.setImageDrawable(null);
		}
		// 设备Name
		if(device.getDevSumCount() < 1){
			holder.text_item_listview_pt_devicelist_name.setText(""+device.getCaption());
		}else{
			if(showAll != -1){
				holder.text_item_listview_pt_devicelist_name.setText(device.getCaption() + "(" + device.getDevOnLineCount()
						+ "/" + device.getDevSumCount() + ")");
			}else{
				holder.text_item_listview_pt_devicelist_name.setText(device.getCaption() + "(" + device.getDevOffLineCount()
						+ "/" + device.getDevSumCount() + ")");
			}
		}
		// 设备CheckBox
		if(checkIsOpen){
			holder.img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
			holder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
			if (device.isSelect()) {
				Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).into(holder.img_item_listview_pt_devicelist_check);
			} else {
				Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).into(holder.img_item_listview_pt_devicelist_check);
			}

		}else{
			holder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
			holder.img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the four row views on the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder{
		private ImageView img_item_listview_pt_devicelist_type;
		private TextView text_item_listview_pt_devicelist_name;
		private ImageView img_item_listview_pt_devicelist_next;
		private ImageView img_item_listview_pt_devicelist_check;
	}
	
	private onCheckItemChangeListener oncCheckItemChangeListener;
	public void setOncCheckItemChangeListener (onCheckItemChangeListener oncCheckItemChangeListener){
		this.oncCheckItemChangeListener = oncCheckItemChangeListener;
	}
	/**
	 * Fired from toggleCheckItem, toggleCheckItemAll and clearAllCheck; which callbacks fire
	 * depends on the method.
	 */
	public interface onCheckItemChangeListener{
		void onCheckCountChange(int checkCount);
		void isHasSelected(boolean isok);
		void onAllCheck();
		void onNotAllCheck();
	}
	/**
	 * 重新赋值
	 * 
	 * @param list
	 */
	public void update(List<PT_Device> list) {
		// While selection mode is open, new lists are dropped so the rows being selected do not
		// change. When not dropped, the filtered lists stay stale until notifyDataSetChanged is
		// called.
		if(checkIsOpen){
			return;
		}
		this.devicesAll = list;
	}
	/**
	 * 获取是开启checkBox状态还是next箭头
	 * @return
	 */
	public boolean isCheckIsOpen() {
		return checkIsOpen;
	}
	/**
	 * 设置 checkbox 和next箭头状态
	 * @param checkIsOpen
	 */
	public void setCheckIsOpen(boolean checkIsOpen) {
		// Does not redraw; the caller must call notifyDataSetChanged for rows to switch between
		// check mark and arrow.
		this.checkIsOpen = checkIsOpen;
	}
	/**
	 * 设置当前显示全部设备
	 */
	public void showDeviceAll(){
		showAll = 0;
		notifyDataSetChanged();
	}
	/**
	 * 设置显示在线设备
	 */
	public void showDeviceOnline(){
		showAll = 1;
		notifyDataSetChanged();
	}
	/**
	 * 设置显示离线设备
	 */
	public void showDeviceOffline(){
		showAll = -1;
		notifyDataSetChanged();
	}
	/**
	 * 获取当前显示的设备都是全部
	 * @return
	 */
	public boolean isShowAll(){
		if(showAll == 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 获取当前显示的设备都是在线设备
	 * @return
	 */
	public boolean isShowOnline(){
		if(showAll == 1){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public void notifyDataSetChanged() {
		// Rebuilds both filtered lists from devicesAll on every call, so each redraw reflects the
		// current status values.
		if(devicesTempOnline == null){
			devicesTempOnline = new ArrayList<PT_Device>();
		}
		if(devicesTempOffline == null){
			devicesTempOffline = new ArrayList<PT_Device>();
		}
		devicesTempOnline.clear();
		devicesTempOffline.clear();
		for (PT_Device device : devicesAll) {
			// Root and organization nodes go into both lists so the tree structure stays visible
			// under either filter. Gateway and other types enter neither list and so appear only
			// in the all view.
			if(device.getTypeId() == PT_Values.PT_NODE_TYPE_ROOT || device.getTypeId() == PT_Values.PT_NODE_TYPE_ORGANIZATION){
				devicesTempOffline.add(device);
				devicesTempOnline.add(device);
			}else if(device.getTypeId() == PT_Values.PT_NODE_TYPE_DEVICE){
				if(device.getStatus() == 5){
					devicesTempOffline.add(device);
				}else{
					devicesTempOnline.add(device);
				}
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * 执行 遍历选中相应的position的项进行选中或者去除选中
	 * @param position
	 */
	public void toggleCheckItem(int position){
		PT_Device device = null;
		if(showAll == 1){
			device = devicesTempOnline.get(position);
		}else if(showAll == -1){
			device = devicesTempOffline.get(position);
		}else{
			device = devicesAll.get(position);
		}
		device.setSelect(!device.isSelect());
		// Redraws first, then recounts the selection in the current view to decide the select-all
		// state.
		notifyDataSetChanged();
		// 显示相应的数据和更改全选按钮的状态
		int temp = 0;
		int tempSize = 0;
		if(showAll == 1){
			tempSize = devicesTempOnline.size();
			for (PT_Device ptDevice : devicesTempOnline) {
				if(ptDevice.isSelect()){
					temp++;
				}
			}
		}else if(showAll == -1){
			tempSize = devicesTempOffline.size();
			for (PT_Device ptDevice : devicesTempOffline) {
				if(ptDevice.isSelect()){
					temp++;
				}
			}
		}else{
			tempSize = devicesAll.size();
			for (PT_Device ptDevice : devicesAll) {
				if(ptDevice.isSelect()){
					temp++;
				}
			}
		}
		// Example: online view with 4 rows, 3 selected, toggling the fourth gives temp 4 equal to
		// tempSize 4, so isAllSelect turns true and onAllCheck fires.
		if(tempSize == temp){
			isAllSelect = true;
			if(oncCheckItemChangeListener != null){
				oncCheckItemChangeListener.onAllCheck();
			}
		}else{
			isAllSelect = false;
			if(oncCheckItemChangeListener != null){
				oncCheckItemChangeListener.onNotAllCheck();
			}
		}
		// Counts the same list again, so count equals temp. The listener then gets isHasSelected
		// followed by onCheckCountChange.
		int count = getAllCheckItemList().size();
		// 通知是否有选中项
		if(oncCheckItemChangeListener != null){
			if(count == 0){
				oncCheckItemChangeListener.isHasSelected(false);
			}else{
				oncCheckItemChangeListener.isHasSelected(true);
			}
		}
		if (oncCheckItemChangeListener != null) {
			oncCheckItemChangeListener.onCheckCountChange(count);
		}
	}
	/*
	 * 是不是正在全选或者全不选 的状态 
	 */
	public boolean isAllSelect(){
		return isAllSelect;
	}
	/**
	 * 遍历相应的checkbox项的选择
	 */
	public void toggleCheckItemAll(){
		// 设置全选或者非全选checkbox 项的执行函数 如果之前是没有全部都全选则全部选中,如果是全部都是选中状态在取消掉所有的checkbox的选择
		if (isAllSelect) {
			setUncheckItemAll();
		} else {
			setCheckItemAll();
		}
		notifyDataSetChanged();
		if (oncCheckItemChangeListener != null) {
			// After setCheckItemAll the reported count is the size of the current view's list;
			// after clearing it is 0.
			if(isAllSelect){
				if(showAll == 1){
					oncCheckItemChangeListener.onCheckCountChange(devicesTempOnline.size());
				}else if(showAll == -1){
					oncCheckItemChangeListener.onCheckCountChange(devicesTempOffline.size());
				}else{
					oncCheckItemChangeListener.onCheckCountChange(devicesAll.size());
				}
			}else{
				oncCheckItemChangeListener.onCheckCountChange(0);
			}
		}
	}
	// 设置全选
	private void setCheckItemAll() {
		if(showAll == 1){
			for (PT_Device device : devicesTempOnline) {
				device.setSelect(true);
			}
		}else if(showAll == -1){
			for (PT_Device device : devicesTempOffline) {
				device.setSelect(true);
			}
		}else{
			for (PT_Device device : devicesAll) {
				device.setSelect(true);
			}
		}
	// Only the current view's nodes are changed, but since the objects are shared, the same nodes
	// show as selected in the other views too.
	isAllSelect = true;
	}
	// 设置全部都不选
	private void setUncheckItemAll(){
		if(showAll == 1){
			for (PT_Device device : devicesTempOnline) {
				device.setSelect(false);
			}
		}else if(showAll == -1){
			for (PT_Device device : devicesTempOffline) {
				device.setSelect(false);
			}
		}else{
			for (PT_Device device : devicesAll) {
				device.setSelect(false);
			}
		}
	isAllSelect = false;
	}
	// 清空所有的checkbox的选择
	public void clearAllCheck(){
		setUncheckItemAll();
		if(oncCheckItemChangeListener != null){
			oncCheckItemChangeListener.onNotAllCheck();
		}
	}
	// 获取所有的checked的PT_Device
	public List<PT_Device> getAllCheckItemList(){
		// Returns a new list built on each call from the current view only, so the result changes
		// with the filter even when no selection changes.
		List<PT_Device> devicesIsSelected = new ArrayList<PT_Device>();
		if(showAll == 1){
			for (PT_Device device : devicesTempOnline) {
				if(device.isSelect()){
					 devicesIsSelected.add(device);
				}
			}
		}else if(showAll == -1){
			for (PT_Device device : devicesTempOffline) {
				if(device.isSelect()){
					 devicesIsSelected.add(device);
				}
			}
		}else{
			for (PT_Device device : devicesAll) {
				if(device.isSelect()){
					 devicesIsSelected.add(device);
				}
			}
		}
		return devicesIsSelected;
	}

	

}
