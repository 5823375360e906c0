/*
 * Groups recording files into a date-sorted, two-column expandable list and keeps their selection
 * state. update() rebuilds the data through transForData but does not call notifyDataSetChanged
 * itself. getGroupView and getChildView bind the rows and tag each clickable image with its group
 * and row positions. onClick reads those tags to toggle selection, or to flatten the data with
 * transForBackData and pass the flat list and a start index to the delegate. Selection lives on
 * the RecodeFile objects through setSelect, so getSelectList, setSelectAll and selectInvert work
 * on the same objects the views show.
 */
package com.mobile.tiandy.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tiandy.watersite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, View.OnClickListener {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Outer list holds one group per start date, newest first; each inner list holds rows, and
     * each row array holds one or two files. It starts empty, so the group count is 0 until update
     * runs.
     */
    private ArrayList<ArrayList<RecodeFile[]>> data = new ArrayList<ArrayList<RecodeFile[]>>();
    /**
     * A file whose type equals this value is drawn as a picture; any other type gets the video
     * overlay.
     */
    private final int PIC = 1;
    /**
     * Time in milliseconds of the last accepted image tap, shared by both image cases in onClick
     * to drop taps that come less than 500 ms apart.
     */
    private long mill = 0L;
    private ListViewAdapterDelegate delegate;

    public ListViewAdapter(Context context) {
        super();

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setDelegate(ListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 按数据实体类(RecodeFile)的strStartDate字段拆分集合
     */
    private ArrayList<ArrayList<RecodeFile[]>> transForData(List<RecodeFile> initRecodeFiles) {
        ArrayList<ArrayList<RecodeFile[]>> mData = new ArrayList<ArrayList<RecodeFile[]>>();
        // A null input yields an empty group list rather than null, so getGroupCount stays usable.
        if (initRecodeFiles == null) {
            return mData;
        }

        // 创建一个Map集合，以日期为key，放置当前日期的数据
        Map<String, List<RecodeFile>> map = new HashMap<String, List<RecodeFile>>();
        // Files are keyed by their exact date string, and each key's list keeps the files in input
        // order.
        for (RecodeFile recodeFile : initRecodeFiles) {
            if (map.get(recodeFile.getStrStartDate()) == null) {
                map.put(recodeFile.getStrStartDate(), new ArrayList<RecodeFile>());
            }
            map.get(recodeFile.getStrStartDate()).add(recodeFile);
        }

        // HashMap gives no iteration order, so the groups come out unordered here; only the sort
        // below puts them in date order.
        for (String key : map.keySet()) {
            List<RecodeFile> RecodeFiles = map.get(key);
            ArrayList<RecodeFile[]> recodeFiles = new ArrayList<RecodeFile[]>();
            // 按每2个一组规律放入List
            for (int i = 0; i < (RecodeFiles.size() % 2 == 0 ? RecodeFiles.size() : RecodeFiles.size() + 1); i += 2) {
                RecodeFile recodeFile = RecodeFiles.get(i);
                // 放入最后面的一组时控制不要超出集合长度
                if (i == RecodeFiles.size() - 1) {
                    recodeFiles.add(new RecodeFile[]{recodeFile});
                } else {
                    recodeFiles.add(new RecodeFile[]{recodeFile, RecodeFiles.get(i + 1)});
                }
            }

            // Each group has at least one file because a key is only created when a file is added,
            // which getGroupView and the comparator rely on when reading get(0)[0].
            mData.add(recodeFiles);
        }

        // 对集合重新进行日期排序
        Collections.sort(mData, new MyComparator());
        return mData;
    }

    // 按日期重新排序集合，新的日期在前
    private class MyComparator implements Comparator<ArrayList<RecodeFile[]>> {
        /**
         * Orders groups by the date of each group's first file; every file in a group shares that
         * date string.
         */
        @Override
        public int compare(ArrayList<RecodeFile[]> lhs, ArrayList<RecodeFile[]> rhs) {
            // A null group compares equal to anything and keeps its place.
            if (lhs == null || rhs == null) {
                return 0;
            }

            long date1 = 0;
            long date2 = 0;
            try {
                String strDate1 = lhs.get(0)[0].getStrStartDate();
                String strDate2 = rhs.get(0)[0].getStrStartDate();
                // A later date gives a larger millisecond value, and returning -1 for it puts that
                // group first, so the list runs newest to oldest.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                date1 = sdf.parse(strDate1).getTime();
                date2 = sdf.parse(strDate2).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            if (date1 > date2) {
                return -1;
            } else if (date1 == date2) {
                return 0;
            } else {
                return 1;
            }
        }

    }

    /**
     * Flattens groups back into one list in display order: group by group, row by row, left file
     * before right. Positions in this list are the indexes handed to the delegate.
     */
    private ArrayList<RecodeFile> transForBackData(ArrayList<ArrayList<RecodeFile[]>> data) {
        ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                list.add(data.get(i).get(j)[0]);
                if (data.get(i).get(j).length > 1) {
                    list.add(data.get(i).get(j)[1]);
                }
            }
        }
        return list;
    }

    /**
     * Replaces the whole grouped data; the caller must call notifyDataSetChanged and, if needed,
     * openGroup afterwards.
     */
    public void update(ArrayList<RecodeFile> initRecodeFiles) {

        data = transForData(initRecodeFiles);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A child is a whole row array of one or two files, not a single file.
        return data.get(groupPosition).get(childPosition);
    }

    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    public int getGroupCount() {
        return data.size();
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

        // View holder pattern: the child views are looked up once per inflated view and reused
        // through the tag.
        Tag_Group tagGroup = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_filemanager_group, null);
            tagGroup = new Tag_Group();
            tagGroup.textGroup = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_group);
            tagGroup.imgGroup = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_group);
            convertView.setTag(tagGroup);
        } else {
            tagGroup = (Tag_Group) convertView.getTag();
        }

        // The header shows the first file's date, the date shared by the whole group.
        RecodeFile recodeFile = data.get(groupPosition).get(0)[0];

        // 设置组名
        tagGroup.textGroup.setText(recodeFile.getStrStartDate());
        // 设置是否全选/全不选
        boolean selectAll = false;
        // selectAll ends true only if every file in every row is selected; the first unselected
        // file breaks out with false.
        for (RecodeFile[] recodeFiles: data.get(groupPosition)) {
            if (!recodeFiles[0].getSelect()) {
                selectAll = false;
                break;
            }
            // 判断本行是否有两个item
            if (recodeFiles.length > 1 && !recodeFiles[1].getSelect()) {
                selectAll = false;
                break;
            }
            selectAll = true;
        }
        // The group position and the computed state travel on the image, so onClick knows which
        // group to change and in which direction without recomputing.
        tagGroup.imgGroup.setTag(R.id.tag_group_select, new Tag_Group_Select(groupPosition, selectAll));
        if (selectAll) {
            Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f).into(tagGroup.imgGroup);
        } else {
            Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f).into(tagGroup.imgGroup);
        }
        // The adapter itself listens; onClick tells the tapped views apart by id.
        tagGroup.imgGroup.setOnClickListener(this);

        return convertView;
    }

    private class Tag_Group {
        private TextView textGroup;
        private ImageView imgGroup;
    }

    private class Tag_Group_Select {
        private int position;
        private boolean selectAll;

        public Tag_Group_Select(int position, boolean selectAll) {
            this.position = position;
            this.selectAll = selectAll;
        }
    }

    // 默认全部展开所有组
    public void openGroup(ExpandableListView expandableListView) {
        // Expands only the groups present now, so it must run after update; groups added by a
        // later update are not expanded by this call.
        for (int i = 0; i < getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }

        // onGroupClick returns true, which consumes header taps, so groups cannot be collapsed by
        // tapping.
        expandableListView.setOnGroupClickListener(this);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parents) {
        // Same holder reuse as the group view, covering both halves of the row.
        Tag_Child tagChildren = null;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_filemanager_child, null);
            tagChildren = new Tag_Child();
            tagChildren.imgChild1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child1);
            tagChildren.textChild1 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child1);
            tagChildren.imgSelect1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select1);
            tagChildren.imgVideo1 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video1);
            tagChildren.imgChild2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_child2);
            tagChildren.textChild2 = (TextView) convertView.findViewById(R.id.text_item_listview_filemanager_child2);
            tagChildren.imgSelect2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_select2);
            tagChildren.imgVideo2 = (ImageView) convertView.findViewById(R.id.img_item_listview_filemanager_video2);
            tagChildren.layoutChild2 = (LinearLayout) convertView.findViewById(R.id.layout_item_listview_filemanager_child2);
            convertView.setTag(tagChildren);
        } else {
            tagChildren = (Tag_Child) convertView.getTag();
        }

        // 获取每一组的记录数据
        RecodeFile[] recodeFiles = data.get(groupPosition).get(childPosition);

        // 放置左边的数据
        tagChildren.textChild1.setText(recodeFiles[0].getStrFileName());
        // isRight false marks the left cell; the strId is stored alongside the positions.
        tagChildren.imgChild1.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, false, recodeFiles[0].getStrId()));
        Glide.with(context).load(recodeFiles[0].getStrImage()).thumbnail(0.1f).centerCrop().into(tagChildren.imgChild1);
        tagChildren.imgChild1.setOnClickListener(this);
        tagChildren.imgSelect1.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, false));
        if (recodeFiles[0].getSelect()) {
            Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f).into(tagChildren.imgSelect1);
        } else {
            Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f).into(tagChildren.imgSelect1);
        }
        tagChildren.imgSelect1.setOnClickListener(this);
        // Every non-picture type shows the video overlay, and it is hidden again for pictures
        // because the view may be recycled.
        if (recodeFiles[0].getiFileType() != PIC) {
            tagChildren.imgVideo1.setVisibility(View.VISIBLE);
        } else {
            tagChildren.imgVideo1.setVisibility(View.GONE);
        }

        // 放置右边的数据
        if (recodeFiles.length > 1) {
            tagChildren.layoutChild2.setVisibility(View.VISIBLE);
            tagChildren.textChild2.setText(recodeFiles[1].getStrFileName());
            tagChildren.imgChild2.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, true, recodeFiles[1].getStrId()));
            Glide.with(context).load(recodeFiles[1].getStrImage()).thumbnail(0.1f).centerCrop().into(tagChildren.imgChild2);
            if (recodeFiles[1].getiFileType() != PIC) {
                tagChildren.imgVideo2.setVisibility(View.VISIBLE);
            }
            tagChildren.imgChild2.setOnClickListener(this);
            tagChildren.imgSelect2.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));
            if (recodeFiles[1].getSelect()) {
                Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f).into(tagChildren.imgSelect2);
            } else {
                Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f).into(tagChildren.imgSelect2);
            }
            tagChildren.imgSelect2.setOnClickListener(this);
            if (recodeFiles[1].getiFileType() != PIC) {
                tagChildren.imgVideo2.setVisibility(View.VISIBLE);
            } else {
                tagChildren.imgVideo2.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the right half's space in the layout, so a lone
            // left file stays in its own column.
            tagChildren.layoutChild2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    // 存储每一个item内放入的两个子item的布局与数据
    private class Tag_Child {

        private ImageView imgChild1;
        private TextView textChild1;
        private ImageView imgSelect1;
        private ImageView imgVideo1;

        private ImageView imgChild2;
        private TextView textChild2;
        private ImageView imgSelect2;
        private ImageView imgVideo2;
        private LinearLayout layoutChild2;
    }

    /**
     * 包含每一组内数据的组和索引
     *
     */
    private class Tag_Child_Image {
        /**
         * 组索引
         */
        private int groupPosition;
        /**
         * 组内行索引
         */
        private int childPosition;
        /**
         * 区分两个根图片，false:没有在后面加2，true:加了2
         */
        private boolean isRight;

        private String strId;

        public Tag_Child_Image(int groupPosition, int childPosition, boolean isRight, String strId) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
            this.strId = strId;
        }
    }

    /**
     * 包含每一组内数据的组和索引
     *
     */
    private class Tag_Child_Select {
        /**
         * 组索引
         */
        private int groupPosition;
        /**
         * 组内行索引
         */
        private int childPosition;
        /**
         * 区分两个点击比列，false:没有在后面加2，true:加了2
         */
        private boolean isRight;

        public Tag_Child_Select(int groupPosition, int childPosition, boolean isRight) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole; all interaction goes through the inner image views
        // and their click listener.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击第一张图片看大图
            case R.id.img_item_listview_filemanager_child1:
                // Debounce: with an accepted tap at t, a tap at t + 300 ms is dropped and one at t
                // + 600 ms goes through.
                long time = new Date().getTime();
                if (time - mill < 500L) {
                    return;
                }
                mill = time;

                // 根据子item的索引和组索引拿到当前点击的RecodeFile
                Tag_Child_Image tagChildImage = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                // The positions from the tag give the row, and index 0 is the left file.
                RecodeFile recodeFile = data.get(tagChildImage.groupPosition).get(tagChildImage.childPosition)[0];

                // 拿到用这个RecordFile()的id到原集合中去匹配，让detail界面去轮播
                ArrayList<RecodeFile> backData = transForBackData(data);
                int indexShowPic = 0;
                for (int i = 0; i < backData.size(); i++) {
                    if (backData.get(i).getStrId().equals(recodeFile.getStrId())) {
                        indexShowPic = i;
                        break;
                    }
                }
                if (delegate != null) {
                    delegate.onClickRecodeFileDetails(backData, indexShowPic);
                }
                break;
            // 点击第二张图片看大图
            case R.id.img_item_listview_filemanager_child2:
                long time2 = new Date().getTime();
                if (time2 - mill < 500L) {
                    return;
                }
                mill = time2;

                // 根据子item的索引和组索引拿到当前点击的RecodeFile
                Tag_Child_Image tagChildImage2 = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                // Same as the left image, but index 1 picks the right file of the row.
                RecodeFile recodeFileRight = data.get(tagChildImage2.groupPosition).get(tagChildImage2.childPosition)[1];

                // 拿到用这个RecordFile()的id到原集合中去匹配，让detail界面去轮播
                ArrayList<RecodeFile> backData2 = transForBackData(data);
                int indexShowPic2 = 0;
                for (int i = 0; i < backData2.size(); i++) {
                    if (backData2.get(i).getStrId().equals(recodeFileRight.getStrId())) {
                        indexShowPic2 = i;
                        break;
                    }
                }
                if (delegate != null) {
                    delegate.onClickRecodeFileDetails(backData2, indexShowPic2);
                }
                break;
            // 点击上方的日期按钮选中/取消选中同一天的文件
            case R.id.img_item_listview_filemanager_group:
                Tag_Group_Select tagGroupSelect = (Tag_Group_Select) v.getTag(R.id.tag_group_select);
                // Both branches use the state computed at bind time: a fully selected group is
                // cleared, and a partly or fully unselected group becomes fully selected.
                if (tagGroupSelect.selectAll) {
                    for (int i = 0; i < data.get(tagGroupSelect.position).size(); i++) {
                        data.get(tagGroupSelect.position).get(i)[0].setSelect(false);
                        if (data.get(tagGroupSelect.position).get(i).length > 1) {
                            data.get(tagGroupSelect.position).get(i)[1].setSelect(false);
                        }
                    }
                } else {
                    for (int i = 0; i < data.get(tagGroupSelect.position).size(); i++) {
                        data.get(tagGroupSelect.position).get(i)[0].setSelect(true);
                        if (data.get(tagGroupSelect.position).get(i).length > 1) {
                            data.get(tagGroupSelect.position).get(i)[1].setSelect(true);
                        }
                    }
                }
                // Rebinding redraws the header icon and every cell icon from the new selection
                // state.
                notifyDataSetChanged();
                break;
            // 点击第一张图片下方的按钮的响应事件
            case R.id.img_item_listview_filemanager_select1:
                Tag_Child_Select tagChildSelect1 = (Tag_Child_Select) v.getTag(R.id.tag_child_select);
                RecodeFile recodeFileChild1 = data.get(tagChildSelect1.groupPosition).get(tagChildSelect1.childPosition)[0];
                // The icon shows the state after the toggle and is set before setSelect;
                // notifyDataSetChanged then rebinds every view from the data anyway.
                if (!recodeFileChild1.getSelect()) {
                    Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f).into((ImageView)v);
                } else {
                    Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f).into((ImageView)v);
                }
                data.get(tagChildSelect1.groupPosition).get(tagChildSelect1.childPosition)[0].setSelect(!recodeFileChild1.getSelect());
                notifyDataSetChanged();
                break;
            // 点击点击第二张图片下方的按钮的响应事件
            case R.id.img_item_listview_filemanager_select2:
                Tag_Child_Select tagChildSelect2 = (Tag_Child_Select) v.getTag(R.id.tag_child_select);
                RecodeFile recodeFileChild2 = data.get(tagChildSelect2.groupPosition).get(tagChildSelect2.childPosition)[1];
                if (!recodeFileChild2.getSelect()) {
                    Glide.with(context).load(R.drawable.img_filemanage_selectall_normal).thumbnail(0.1f).into((ImageView)v);
                } else {
                    Glide.with(context).load(R.drawable.img_filemanage_fileunselecte).thumbnail(0.1f).into((ImageView)v);
                }
                data.get(tagChildSelect2.groupPosition).get(tagChildSelect2.childPosition)[1].setSelect(!recodeFileChild2.getSelect());
                notifyDataSetChanged();
                break;

        }
    }

    /**
     * Sets every file in every group to the given state and refreshes the views.
     */
    public void setSelectAll(boolean result) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                data.get(i).get(j)[0].setSelect(result);
                if (data.get(i).get(j).length > 1) {
                    data.get(i).get(j)[1].setSelect(result);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips each file's own selection, so selected files become unselected and the rest become
     * selected.
     */
    public void selectInvert() {
        if (data == null) {
            return;
        }
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                data.get(i).get(j)[0].setSelect(!data.get(i).get(j)[0].getSelect());
                if (data.get(i).get(j).length > 1) {
                    data.get(i).get(j)[1].setSelect(!data.get(i).get(j)[1].getSelect());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the selected files in display order, in the same order as transForBackData.
     */
    public List<RecodeFile> getSelectList() {
        List<RecodeFile> result = new ArrayList<RecodeFile>();
        List<RecodeFile> list = transForBackData(data);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelect()) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * Implemented by the host, which receives the flattened list and the start index when an image
     * is tapped.
     */
    public interface ListViewAdapterDelegate {

        /**
         * 开始看大图
         */
        void onClickRecodeFileDetails(ArrayList<RecodeFile> recodeFiles, int indexShowPic);

    }
}
