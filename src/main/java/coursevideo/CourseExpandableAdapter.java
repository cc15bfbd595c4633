/*
 * Binds a list of course groups, each holding detail entries, to an expandable list. Group rows
 * show a two-digit index, a title and a lock icon; child rows show a subtitle, a count and a done
 * icon. The mode field picks the icons, the button text, which count is shown and which done flag
 * is read. Access and done state are read from MmkvProvider's store each time a row is bound, so
 * rows refresh only when they are rebound. Child clicks pass the detail entry and both access
 * flags to the listener set through setListener.
 */
package coursevideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.MmkvProvider;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.KCVideoList;

import java.util.List;

public class CourseExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<KCVideoList.CourseVideoListDTO> items;

    private int mode;//1:视频 2:练题

    /**
     * Optional; when it is null, child clicks still run both tracking calls but reach no handler.
     */
    private ChildClickListener listener;

    /**
     * isVipUser is true whenever the group is on probation or the stored member flag is set, so it
     * is always true when isProbation is true.
     */
    public interface ChildClickListener {
        /**
         * @param isVipUser    是否是会员或可试看
         * @param isProbation 是否可试看
         */
        void onChildClick(KCVideoList.CourseVideoListDTO.DetailsDTO item, boolean isVipUser, boolean isProbation);
    }

    public void setListener(ChildClickListener listener) {
        this.listener = listener;
    }

    public CourseExpandableAdapter(Context context, List<KCVideoList.CourseVideoListDTO> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reuses the holder kept in the view's tag, so findViewById runs only when a row is first
        // inflated.
        GroupHolder groupHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_parent_item, null);

            groupHolder = new GroupHolder();

            groupHolder.title = convertView.findViewById(R.id.tv_parent);
            groupHolder.num = convertView.findViewById(R.id.tv_num);
            groupHolder.arrow = convertView.findViewById(R.id.img_right);
            groupHolder.lockIcon = convertView.findViewById(R.id.img_lock);
            groupHolder.headIcon = convertView.findViewById(R.id.iv_head);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        boolean isProbation = items.get(groupPosition).getIsProbation() == 1;
        // The lock is hidden when the group is on probation or the flag stored under this key is
        // true; a missing key decodes as false.
        boolean isTestUser = isProbation || MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP");
        groupHolder.headIcon.setImageResource(mode == 1 ? R.mipmap.icon_kc_video_sp : R.mipmap.icon_kc_video);
        groupHolder.lockIcon.setVisibility(isTestUser ? View.GONE : View.VISIBLE);
        groupHolder.title.setText(items.get(groupPosition).getTitle());
        // One-based index padded to two digits: position 0 gives count 1 and "01", while position
        // 9 gives count 10 and "10".
        int count = groupPosition + 1;
        groupHolder.num.setText(count > 9 ? ("" + count) : ("0" + count));
        //根据isExpanded的值设置arrow的旋转方向
        if (isExpanded) {
            groupHolder.arrow.setRotation(180);
        } else {
            groupHolder.arrow.setRotation(0);
        }

        return convertView;
    }

    /**
     * Caches a group row's views; it is stored as the row's tag and reused while that view is
     * recycled.
     */
    class GroupHolder {
        TextView title, num;
        ImageView arrow;
        ImageView lockIcon;
        ImageView headIcon;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within a group, because each one is the child's position.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_childrens_item, null);
            holder = new ChildHolder();
            holder.subtitle = convertView.findViewById(R.id.tv_child);
            holder.count = convertView.findViewById(R.id.tv_count);
            holder.button = convertView.findViewById(R.id.btn_go);
            holder.container = convertView.findViewById(R.id.ll_tiem);
            holder.timeOrNumIcon = convertView.findViewById(R.id.iv_time_or_num);
            holder.doneIcon = convertView.findViewById(R.id.iv_been_do);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.subtitle.setText(items.get(groupPosition).getDetails().get(childPosition).getSubTitle());
        // Mode 1 shows the entry's duration; any other mode shows its total.
        holder.count.setText(mode == 1 ? ("" + items.get(groupPosition).getDetails().get(childPosition).getDuration()) : ("" + items.get(groupPosition).getDetails().get(childPosition).getTotal()));
        holder.button.setText(mode == 1 ? "看视频" : "去练题");
        holder.timeOrNumIcon.setImageResource(mode == 1 ? R.mipmap.icon_kc_time : R.mipmap.icon_kc_index);
        boolean isProbation = items.get(groupPosition).getIsProbation() == 1;
        boolean isTestUser = isProbation || MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP");
        // Done flags are kept per detail id under separate prefixes, so an entry can be done for
        // practice but not for video.
        boolean isSeePass = MmkvProvider.getMmkv().decodeBool("kclt" + items.get(groupPosition).getDetails().get(childPosition).getId());
        boolean isWatchPass = MmkvProvider.getMmkv().decodeBool("kcsp" + items.get(groupPosition).getDetails().get(childPosition).getId());
        // Mode 2 reads the practice flag; every other mode reads the video flag.
        if (mode == 2) {
            holder.doneIcon.setImageResource(isSeePass ? R.mipmap.icon_kc_js_yes : R.mipmap.icon_kc_js_no);
        } else {
            holder.doneIcon.setImageResource(isWatchPass ? R.mipmap.icon_kc_js_yes : R.mipmap.icon_kc_js_no);
        }
        // The flags are captured at bind time, so a recycled row gets a new listener with its
        // current position each time it is shown.
        final boolean finalIsTestUser = isTestUser;
        holder.container.setOnClickListener(v -> {

            onChildClicked(groupPosition, childPosition, finalIsTestUser, isProbation, v);

        });

        return convertView;
    }

    /**
     * One tracking call runs before the listener and one after, so the click is recorded even when
     * no listener is set.
     */
    private void onChildClicked(int groupPosition, int childPosition, boolean isVipUser, boolean isProbation, View v) {
        Tracker.onClick(v);
        if (listener != null) {
            listener.onChildClick(items.get(groupPosition).getDetails().get(childPosition), isVipUser, isProbation);
        }

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    class ChildHolder {
        TextView subtitle, count;
        MadeButton button;
        LinearLayout container;
        ImageView timeOrNumIcon;
        ImageView doneIcon;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group must have a non-null details list, or this throws.
        return items.get(groupPosition).getDetails().size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

}
