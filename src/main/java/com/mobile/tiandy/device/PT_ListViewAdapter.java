/*
 * Shows device rows in a list and switches between plain tapping and a multi-select mode. update
 * supplies the data, setIsLongPress chooses the mode, and getView attaches fresh click and
 * long-click listeners to each row. In select mode a tap flips that device's flag, then
 * getSelectItemCount pushes the selected count and the all-selected and any-selected states to the
 * delegate before the list redraws. Outside select mode the tap goes straight to the delegate.
 * Selection is kept on the PT_Device objects themselves.
 */
package com.mobile.tiandy.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiandy.po.PT_Device;
import com.mobile.tiandy.util.PT_Values;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class PT_ListViewAdapter extends BaseAdapter {
	/**
	 * Null until update first gets a non-null list; until then getCount reports 0.
	 */
	private List<PT_Device> data;
	private Context context;
	private LayoutInflater layoutInflater;
	private boolean isLongPress;
	/**
	 * Must be set before any click or selectAll call, because the methods that notify it do not
	 * check for null.
	 */
	private ListViewAdapterDelegate delegate;

	public PT_ListViewAdapter(Context context) {
		this.context=context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void update(List<PT_Device> data) {
		// A null list is logged and ignored, so the previous data stays; nothing is redrawn here.
		if(data==null){
			L.e("data = null!");
			return;
		}
		this.data = data;
	}
	public void setDelegate(ListViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface ListViewAdapterDelegate {
		void setTitleText(int i);
		void isCheckAll(boolean b);
		void isHasSelected(boolean b);
		void onClickItem(int position);
		void onLongClcik(int position);

	}

	@Override
	public int getCount() {
		if(data==null){
			L.e("data = null!");
			return 0;
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.include_pt_search_adapter_text, null);
			holder=new Holder();
			holder.deviceTypeImageView=(ImageView) convertView.findViewById(R.id.img_pt_device_type);
			holder.deviceNameTextView=(TextView)convertView.findViewById(R.id.txt_video_hosttext);
			holder.deviceNextView=(ImageView) convertView.findViewById(R.id.img_pt_device_next);
			holder.deviceNextRL= (RelativeLayout) convertView.findViewById(R.id.rl_pt_device_next);
			holder.relativeLayout= (RelativeLayout) convertView.findViewById(R.id.rl_pt_device_list);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		if(data!=null){
			holder.deviceNameTextView.setText( data.get(position).getCaption());
		}

		if(data.get(position).getTypeId()==PT_Values.PT_NODE_TYPE_DEVICE){

			if(!data.get(position).isOffline()){
				holder.deviceTypeImageView.setImageResource(R.drawable.abc_ab_share_pack_mtrl_alpha);
			}else{
				holder.deviceTypeImageView.setImageResource(R.drawable.abc_ab_share_pack_mtrl_alpha);
			}

		}else if(data.get(position).getTypeId()==PT_Values.PT_NODE_TYPE_ORGANIZATION){
			holder.deviceTypeImageView.setImageResource(R.drawable.abc_ab_share_pack_mtrl_alpha);
		}else if(data.get(position).getTypeId()==PT_Values.PT_NODE_TYPE_GATEWAY){
			holder.deviceTypeImageView.setImageResource(R.drawable.abc_ab_share_pack_mtrl_alpha);
		}

		// In select mode the image shows each row's selected state; otherwise every row gets the
		// same fixed image.
		if(isLongPress){
			if(data.get(position).isSelect()){
				holder.deviceNextView.setImageResource(R.drawable.abc_spinner_mtrl_am_alpha);
			}else{
				holder.deviceNextView.setImageResource(R.drawable.water_alarm);
			}
		}else{
			holder.deviceNextView.setImageResource(R.drawable.filemanage_btn_delete_normal);
		}



		// New listeners are attached on every bind, so a recycled row always carries the position
		// it now shows.
		holder.relativeLayout.setOnClickListener(new OnClickListener(position));
		holder.relativeLayout.setOnLongClickListener(new OnLongClickListener(position));
		return convertView;
	}

	private void getSelectItemCount(){
		if(data==null){
			L.e("data = null!");
			return;
		}
		int selectedCount=0;
		for(int i=0;i<data.size();i++){
			if(data.get(i).isSelect()){
				selectedCount ++ ;
			}
		}
		delegate.setTitleText(selectedCount);
		// An empty list counts as all selected because 0 equals 0; 3 of 3 ticked gives title 3,
		// all checked and has a selection.
		if(selectedCount==data.size()){
			delegate.isCheckAll(true);
		}
		else
			delegate.isCheckAll(false);
		if(selectedCount==0){
			delegate.isHasSelected(false);
		}
		else
			delegate.isHasSelected(true);
	}

	/**
	 * Unlike getSelectItemCount, reports nothing to the delegate and expects data to have been
	 * set.
	 */
	public int getSelectedItemCount(){
		int selectedCount=0;
		for(int i=0;i<data.size();i++){
			if(data.get(i).isSelect()){
				selectedCount ++ ;
			}
		}
		return selectedCount;
	}

	public List<PT_Device> getAllSelectItemList(){
		List<PT_Device> list=new ArrayList<PT_Device>();
		for(PT_Device device:data){
			if(device.isSelect()){
				list.add(device);
			}
		}
		return list;
	}

	private class Holder {
		public ImageView deviceTypeImageView;
		public TextView deviceNameTextView;
		public ImageView deviceNextView;
		public RelativeLayout deviceNextRL;
		public RelativeLayout relativeLayout;
	}

	public void setIsLongPress(boolean b){
		isLongPress=b;
	}

	public boolean getIsLongPress(){
		return  isLongPress;
	}

	/**
	 * Sets every row, reports the new counts, then redraws; false on 5 rows reports 0, not all
	 * checked and no selection.
	 */
	public void selectAll(Boolean b){
		if(data==null){
			L.e("data = null!");
			return;
		}
		for(PT_Device deviceList: data){
			deviceList.setSelect(b);
		}
		getSelectItemCount();
		notifyDataSetChanged();
	}

	public void setdataisSelect(int position,boolean checked){
		if(data==null){
			L.e("data = null!");
			return;
		}
		// A position at or beyond the size is logged and ignored; a valid change is neither
		// redrawn nor reported to the delegate.
		if(position>=data.size()){
			L.e("position > data.size()!");
			return;
		}
		data.get(position).setSelect(checked);
	}

	private class OnClickListener implements View.OnClickListener{
		int position;

		public OnClickListener(int position) {
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			// The mode is read at click time, not at bind time, so switching modes takes effect
			// without rebinding rows.
			if(!isLongPress){
				delegate.onClickItem(position);
			}else{
				data.get(position).setSelect(!data.get(position).isSelect());
				getSelectItemCount();
				notifyDataSetChanged();
			}
		}
	}

	private class OnLongClickListener implements View.OnLongClickListener{
		/**
		 * 当前的position,用于长按使用
		 */
		private int position;
		public OnLongClickListener(int position) {
			this.position=position;
		}

		@Override
		public boolean onLongClick(View v) {
			delegate.onLongClcik(position);
			// Returning true consumes the long press, so the row's click listener does not also
			// fire.
			return true;
		}
	}
}
