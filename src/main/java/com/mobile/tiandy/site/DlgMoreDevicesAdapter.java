/*
 * List adapter for the channel rows of the more-devices popup. Each row shows the channel caption,
 * or a numbered fallback when the caption is empty, plus a state icon. The row whose channel id
 * matches the channel of the play status stored under key 0 gets the selected colour and icon, and
 * every other row gets the normal ones. updataList only swaps the references, so the caller must
 * refresh the list afterwards.
 */
package com.mobile.tiandy.site;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.PlayStatus;
import com.mobile.tiandy.watersite.R;

import java.util.List;
import java.util.Map;

public class DlgMoreDevicesAdapter extends BaseAdapter {
    private List<Channel> list;
    private Context context;
    private Map<Integer, PlayStatus> playStatusMap;

    public DlgMoreDevicesAdapter(Context context, List<Channel> list, Map<Integer, PlayStatus> playStatusMap) {
        this.context = context;
        this.list = list;
        this.playStatusMap = playStatusMap;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Replaces the references without refreshing; DlgMoreDevicesView calls notifyDataSetChanged
     * right after this.
     */
    public void updataList(List<Channel> list, Map<Integer, PlayStatus> playStatusMap) {
        this.list = list;
        this.playStatusMap = playStatusMap;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // A holder is made once per newly inflated row and kept in its tag, so recycled rows
            // skip the findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.more_devices_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.channelCaption = (TextView) convertView.findViewById(R.id.channel_caption);
            holder.channelState=(ImageView) convertView.findViewById(R.id.channel_state);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Empty or null captions fall back to the 1-based position, e.g. the third row shows
        // "Channel3".
        if (TextUtils.isEmpty(list.get(position).getStrCaption())) {
            holder.channelCaption.setText("Channel" + (position+1));
        } else {
            holder.channelCaption.setText(list.get(position).getStrCaption());
        }
        // When the map is null or empty, neither colour nor icon is set, so the row keeps whatever
        // styling its view already had.
        if(playStatusMap != null && playStatusMap.size() > 0) {
            // Only the entry under key 0 is read; any other entries are ignored.
            PlayStatus vvPlayStatus = playStatusMap.get(0);
            // Highlights only when that status has a channel with a non-empty id equal to this
            // row's channel id.
            if (vvPlayStatus.getChannel() != null && !TextUtils.isEmpty(vvPlayStatus.getChannel().getStrId())
                    && list.get(position).getStrId().equals(vvPlayStatus.getChannel().getStrId())) {
                holder.channelCaption.setTextColor(context.getResources().getColor(R.color.video_play_channel_state));
                holder.channelState.setImageResource(R.drawable.img_channel_select);
            }else {
                holder.channelCaption.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                holder.channelState.setImageResource(R.drawable.img_channel_normal);
            }
        }
        return convertView;
    }

    static class ViewHolder {

        TextView  channelCaption;
        ImageView channelState;

    }
}
