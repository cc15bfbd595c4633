/*
 * A full-screen dropdown that lists photo folders below an anchor view, sliding and fading in when
 * shown and out when dismissed. During construction the base class binds the root layout and list,
 * creates the adapter and click listeners, and then attaches the adapter to the list. setFolders
 * feeds data to the adapter, and show positions the popup and runs the entry animations. Tapping a
 * folder reports it to the listener only when it differs from the current selection, then records
 * it as selected and dismisses the popup.
 */
package ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.photopicker.R;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import adapter.OnItemClickListener;
import adapter.ViewHolderHelper;

import model.PhotoFolder;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

public class PhotoFolderPopup extends BasePopupWindow implements OnItemClickListener {

    private LinearLayout rootLayout;
    private RecyclerView recyclerView;

    /**
     * Created in bindListeners, which runs before setupList, so setupList can attach it to the
     * list.
     */
    private FolderAdapter folderAdapter;
    /**
     * Starts at 0. With no earlier tap, tapping position 0 records the selection and dismisses
     * without calling onFolderSelected.
     */
    private int selectedIndex;
    private OnFolderSelectedListener listener;

    public PhotoFolderPopup(Activity activity, View anchorView, OnFolderSelectedListener listener) {
        super(activity, R.layout.bga_pp_pw_photo_folder, anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Assigned only after the base constructor and all its hooks have finished.
        this.listener = listener;
    }

    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position) {
        if (listener != null && selectedIndex != position) {
            this.listener.onFolderSelected(position);
        }
        selectedIndex = position;
        dismiss();
    }

    @Override
    protected void bindViews() {
        rootLayout = this.findView(R.id.ll_photo_folder_root);
        recyclerView = this.findView(R.id.rv_photo_folder_content);
    }

    @Override
    public void dismiss() {
        // Slides the list up by the decor view's height and fades the root out over 300 ms. The
        // alpha is first snapped to 1 so the fade always starts from fully visible.
        ViewCompat.animate(recyclerView).translationY(-decorView.getHeight()).setDuration(300).start();
        ViewCompat.animate(rootLayout).alpha(1f).setDuration(0).start();
        ViewCompat.animate(rootLayout).alpha(0f).setDuration(300).start();
        // The listener is told about the dismissal immediately, before the window actually closes.
        if (listener != null) {
            listener.onDismissed();
        }
        // Delaying super.dismiss by 300 ms lets the exit animations finish before the window is
        // removed. Calling dismiss() here instead would re-enter this override.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhotoFolderPopup.super.dismiss();
            }
        }, 300);
    }

    @Override
    protected void setupList() {
        // This background replaces the transparent one set by the base class with translucent
        // black.
        setAnimationStyle(android.R.style.Animation);
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(folderAdapter);
    }

    @Override
    protected void bindListeners() {
        rootLayout.setOnClickListener(this);
        folderAdapter = new FolderAdapter(recyclerView);
        folderAdapter.setOnRVItemClickListener(this);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setFolders(ArrayList<PhotoFolder> data) {
        folderAdapter.setData(data);
    }

    public void show() {
        // On API 24 and above, the popup is placed explicitly at the anchor's bottom edge in
        // window coordinates, and above 24 its height is also cut to the rest of the screen. For
        // example, an anchor whose top is at 200 with height 100 on a 2000-pixel screen gives y =
        // 300 and height 1700.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            int y = location[1] + anchorView.getHeight();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                setHeight(ScreenUtils.getScreenHeight() - y);
            }
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y);
        } else {
            showAsDropDown(anchorView);
        }
        // Snaps the list one decor height above its place and the root to transparent, then
        // animates both back over 300 ms.
        ViewCompat.animate(recyclerView).translationY(-decorView.getHeight()).setDuration(0).start();
        ViewCompat.animate(recyclerView).translationY(0).setDuration(300).start();
        ViewCompat.animate(rootLayout).alpha(0f).setDuration(0).start();
        ViewCompat.animate(rootLayout).alpha(1f).setDuration(300).start();
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the root layout dismisses the popup, but every click is passed on to the
        // tracking helper.
        if (v.getId() == R.id.ll_photo_folder_root) {
            dismiss();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    public interface OnFolderSelectedListener {
        public void onFolderSelected(int position);

        void onDismissed();
    }

    private class FolderAdapter extends BGARecyclerViewAdapter<PhotoFolder> {

        private int thumbSize;

        public FolderAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.bga_pp_item_photo_folder);
            // Starts with an empty list so the adapter holds data before setFolders is first
            // called.
            mData = new ArrayList<>();
            // Thumbnails are a tenth of the screen width, for example 108 px on a 1080-pixel-wide
            // screen.
            thumbSize = ScreenUtils.getScreenWidth() / 10;
        }

        @Override
        protected void fillData(ViewHolderHelper helper, int position, PhotoFolder model) {
            helper.setText(R.id.tv_item_photo_folder_name, model.name);
            helper.setText(R.id.tv_item_photo_folder_count, String.valueOf(model.getCount()));
            // Loads the folder's cover path into the thumbnail view at thumbSize, passing a mipmap
            // resource along with it.
            cn.bingoogolapple.photopicker.imageloader.BGAImage.display(helper.getImageView(R.id.iv_item_photo_folder_photo), R.mipmap.bga_pp_ic_holder_light, model.coverPath, thumbSize);
        }
    }
}
