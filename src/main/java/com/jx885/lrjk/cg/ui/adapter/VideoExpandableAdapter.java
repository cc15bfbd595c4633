/*
 * Feeds an expandable list whose groups are course entries and whose children are each course's
 * details, in one of two modes fixed by pos at construction. Mode 1 shows durations, the _sp head
 * icon, the time icon and "看视频"; any other mode shows totals and "去练题". A group counts as bought
 * when its isProbation is 1 or the KEY_VIP_LIST_KCVIP flag in MMKV is true. That state hides the
 * group's lock and is passed, together with the detail and the free flag, to the BtnGoListener
 * when a child row is tapped. Done marks come from per-detail MMKV booleans, and reFreshData swaps
 * the whole list and redraws.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.util.MmkvUtil;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.app.UserInfo;
import com.jx885.lrjk.cg.model.dto.KCVideoList;

import java.util.List;

public class VideoExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * May be null only as far as getGroupCount is concerned; the other accessors and both view
     * builders dereference it, and each group's getDetails() must return non-null.
     */
    private List<KCVideoList.CourseVideoListDTO> dataEntity;
    /**
     * A value of 1 selects the video labels, while only 2 selects the kclt done marks in
     * getChildView; because the two checks differ, any other value combines the practice labels
     * with the kcsp marks.
     */
    private int pos;

    public VideoExpandableAdapter(Context context, List<KCVideoList.CourseVideoListDTO> listData, int pos) {
        super();
        this.context = context;
        this.dataEntity = listData;
        this.pos = pos;
    }


    @Override
    public int getGroupCount() {
        return dataEntity == null ? 0 : dataEntity.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataEntity.get(groupPosition).getDetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataEntity.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataEntity.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        //定义是否需要稳定的ID值.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_parent_item, null);
            groupHolder = new ParentHolder();
            groupHolder.tvParent = convertView.findViewById(R.id.tv_parent);
            groupHolder.tv_num = convertView.findViewById(R.id.tv_num);
            groupHolder.img_right = convertView.findViewById(R.id.img_right);
            groupHolder.img_lock = convertView.findViewById(R.id.img_lock);
            groupHolder.iv_head = convertView.findViewById(R.id.iv_head);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ParentHolder) convertView.getTag();
        }
        // MMKV's decodeBool reads an absent key as false, so without a stored KCVIP flag only
        // probation groups are unlocked.
        boolean isBuy = dataEntity.get(groupPosition).getIsProbation()==1||MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_KCVIP);
        groupHolder.iv_head.setImageResource(pos == 1 ? R.mipmap.icon_kc_video_sp : R.mipmap.icon_kc_video);
        groupHolder.img_lock.setVisibility(isBuy ? View.GONE : View.VISIBLE);
        groupHolder.tvParent.setText(dataEntity.get(groupPosition).getTitle());
        // Numbers are padded to two digits: group 0 shows "01", and group 9 shows "10" because p
        // is then 10.
        int p = groupPosition + 1;
        groupHolder.tv_num.setText(p > 9 ? p + "" : "0" + p);
        // The arrow turns 180 degrees while the group is open and back to 0 when it is closed;
        // both branches set the rotation because the view may be recycled from the other state.
        if (isExpanded) {
            groupHolder.img_right.setRotation(180);
        } else {
            groupHolder.img_right.setRotation(0);
        }
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenHolder childrenHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_childrens_item, null);
            childrenHolder = new ChildrenHolder();
            //实例化子类中的条目
            childrenHolder.tvChild = convertView.findViewById(R.id.tv_child);
            childrenHolder.tv_count = convertView.findViewById(R.id.tv_count);
            childrenHolder.btn_go = convertView.findViewById(R.id.btn_go);
            childrenHolder.ll_tiem = convertView.findViewById(R.id.ll_tiem);
            childrenHolder.iv_time_or_num = convertView.findViewById(R.id.iv_time_or_num);
            childrenHolder.iv_been_do = convertView.findViewById(R.id.iv_been_do);
            convertView.setTag(childrenHolder);
        } else {
            childrenHolder = (ChildrenHolder) convertView.getTag();
        }
        childrenHolder.tvChild.setText(dataEntity.get(groupPosition).getDetails().get(childPosition).getSubTitle());
        // Concatenating with "" keeps setText on its CharSequence overload, whatever type the
        // getter returns.
        childrenHolder.tv_count.setText(pos == 1 ? ("" + dataEntity.get(groupPosition).getDetails().get(childPosition).getDuration()) : ("" + dataEntity.get(groupPosition).getDetails().get(childPosition).getTotal()));
        childrenHolder.btn_go.setText(pos == 1 ? "看视频" : "去练题");
        childrenHolder.iv_time_or_num.setImageResource(pos == 1 ? R.mipmap.icon_kc_time : R.mipmap.icon_kc_index);
        boolean isFree = dataEntity.get(groupPosition).getIsProbation() == 1;
        // These flags are computed at bind time and captured by the click lambda, so a change in
        // the VIP flag reaches taps only after the list is redrawn.
        boolean isBuy = isFree || MmkvUtil.getMMKV().decodeBool(UserInfo.KEY_VIP_LIST_KCVIP);
        // Each done key is its prefix plus the detail id, so id 12 gives "kclt12" and "kcsp12";
        // both keys are read, although each mode shows only one.
        boolean isDone = MmkvUtil.getMMKV().decodeBool("kclt" + dataEntity.get(groupPosition).getDetails().get(childPosition).getId());
        boolean isDoneSP = MmkvUtil.getMMKV().decodeBool("kcsp" + dataEntity.get(groupPosition).getDetails().get(childPosition).getId());
        if (pos == 2) {
            childrenHolder.iv_been_do.setImageResource(isDone ? R.mipmap.icon_kc_js_yes : R.mipmap.icon_kc_js_no);
        } else {
            childrenHolder.iv_been_do.setImageResource(isDoneSP ? R.mipmap.icon_kc_js_yes : R.mipmap.icon_kc_js_no);
        }
        childrenHolder.ll_tiem.setOnClickListener(view -> {
            Tracker.onClick(view);
            // The field is read at tap time, so a listener set after binding still receives taps;
            // with none set, a tap does nothing beyond the Tracker call.
            if (btnGoListener != null)
                btnGoListener.btnGoListener(dataEntity.get(groupPosition).getDetails().get(childPosition), isBuy, isFree);
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 按钮点击
     */
    private BtnGoListener btnGoListener;

    public void setGoListener(BtnGoListener btnGoListener) {
        this.btnGoListener = btnGoListener;
    }

    public interface BtnGoListener {
        void btnGoListener(KCVideoList.CourseVideoListDTO.DetailsDTO bean, boolean isBuy, boolean isFree);
    }

    /**
     * 更新数据
     */
    public void reFreshData(List<KCVideoList.CourseVideoListDTO> list) {
        // Replaces the list reference and redraws; pos stays as constructed.
        this.dataEntity = list;
        this.notifyDataSetChanged();
    }

    class ParentHolder {
        TextView tvParent;

        TextView tv_num;

        ImageView img_right;
        ImageView img_lock;
        ImageView iv_head;
    }

    class ChildrenHolder {
        TextView tvChild;

        TextView tv_count;
        ImageView iv_time_or_num;

        MadeButton btn_go;
        ImageView iv_been_do;
        LinearLayout ll_tiem;
    }

}
