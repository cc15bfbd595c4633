/*
 * Wraps a bottom-anchored Dialog that lists live videos in a three-column grid, with a car-type
 * spinner and two subject tabs. builder() must run once before show(), the setters or list
 * updates, since it creates the Dialog, the views and the adapter those calls use. Spinner and tab
 * changes update mCarType or mKmType and report both through VideoDialogActionListener, so the
 * caller can load a new list and pass it back through setVideoList or refreshList. Tapping a grid
 * item reports it and closes the dialog, and isEmpty swaps the grid for an empty-state view.
 */
package com.jx885.lrjk.ui.video;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.BeanLiveVideo;

import java.util.ArrayList;
import java.util.List;

public class AllLiveVideoDialog implements View.OnClickListener {
 
    private final Context mContext;
    /**
     * Owned copy of the latest list; the adapter receives this same list object each time, so it
     * is cleared and refilled rather than replaced.
     */
    private final List<BeanLiveVideo> mVideoList = new ArrayList<>();
    private Dialog mDialog;
    /**
     * 1-based car type; the spinner position is this value minus one.
     */
    private int mCarType;
    /**
     * Subject tab, where 1 selects the k1 tab and 4 the k4 tab; any other value leaves both tabs
     * unselected.
     */
    private int mKmType;
    private RecyclerView rv_video_list;
    private VideoListAdapter mAdapter;
    private ImageView iv_close;
    private Spinner sp_cartype;
    private TextView tv_video_k1;
    private TextView tv_video_k4;
    private VideoDialogActionListener mListener;
    private LinearLayout ll_empty;

    public AllLiveVideoDialog(Context context, int carType, int kmType) {
        mContext = context;
        mCarType = carType;
        mKmType = kmType;
    }
 
    /**
     * Requires builder() to have run first; when it has not, a stack trace is logged before the
     * call on mDialog.
     */
    public AllLiveVideoDialog show() {
        if (mDialog == null) {
            try {
                throw new Exception("please init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDialog.show();
        return this;
    }
 
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
 
    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }
 
    public AllLiveVideoDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_live_list, null);
        mDialog = new Dialog(mContext, R.style.CustomizeDialog);
        // 拦截返回键，不让其关闭对话框
        mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
 
        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 获取window的属性，即宽，高，灰色背影等
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only width and gravity are changed, so the window spans the screen along the bottom
        // while its height comes from the layout and style.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        initView(view);
 
        return this;
    }

    /**
     * Looks up the views in the inflated layout and wires the close icon, spinner and tabs. It
     * then sets the spinner selection and tab state from the constructor values before building
     * the grid.
     */
    private void initView(View view) {
        rv_video_list = (RecyclerView) view.findViewById(R.id.rv_video_list);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);

        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            mDialog.dismiss();
        });

        sp_cartype = (Spinner) view.findViewById(R.id.sp_cartype);
        sp_cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemSelected(parent, view, position, id);
                if (mListener != null) {
                     // mCarType changes only when a listener is set, so with no listener the
                     // spinner moves but the stored type stays; example: position 2 gives car type
                     // 3.
                     mCarType = position + 1;
                    mListener.onSelectCarType(mCarType, mKmType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_video_k1 = (TextView) view.findViewById(R.id.tv_video_k1);
        tv_video_k4 = (TextView) view.findViewById(R.id.tv_video_k4);

        tv_video_k1.setOnClickListener(this);
        tv_video_k4.setOnClickListener(this);

        // Example: car type 1 selects spinner position 0; the constructor value must be at least 1
        // and within the spinner's item count.
        sp_cartype.setSelection(mCarType - 1);
        setKmTypeUI(mKmType);
        initRecyclerView();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_video_list.setLayoutManager(layoutManager);
        mAdapter = new VideoListAdapter(mContext);
        // The adapter's callback passes the position and the chosen video; the dialog closes after
        // every item tap, with or without a listener.
        mAdapter.setOnVideoClickListener((pos, videoList) -> {
            if (mListener != null) {
                mListener.onSelectItem(pos, videoList);
            }
            mDialog.dismiss();
        });
        rv_video_list.setAdapter(mAdapter);
    }

    private void setKmTypeUI(int kmType) {
        tv_video_k1.setSelected(kmType == 1);
        tv_video_k4.setSelected(kmType == 4);
    }

    /**
     * 设置Dialog以外的区域是否可以点击使window消失
     *
     * @param isCancel false 外部区域不响应取消dialog消失,其他响应;  true 都响应
     */
    public void setCanceledOnTouchOutside(boolean isCancel) {
        mDialog.setCanceledOnTouchOutside(isCancel);
    }
 
    /**
     * 设置接下back键是否可以取消Dialog使window消失
     *
     * @param isCancel false 默认true可disMiss
     */
    public void setCancelable(boolean isCancel) {
        mDialog.setCancelable(isCancel);
    }

    /**
     * Replaces the content with a copy of list; needs builder() to have created mAdapter and needs
     * a non-null list.
     */
    public void setVideoList(List<BeanLiveVideo> list) {
        mVideoList.clear();
        mVideoList.addAll(list);
        mAdapter.setVideos(mVideoList);
    }

    /**
     * Passes position to the adapter as its selected position.
     */
    public void setInTheRoom(int position) {
        mAdapter.setSelectedPosition(position);
    }

    /**
     * Unlike setVideoList, a null or empty list is ignored and the previous content stays. Before
     * builder() the list is still stored, but no adapter receives it.
     */
    public void refreshList(List<BeanLiveVideo> list) {
        if (list != null && list.size() > 0) {
            mVideoList.clear();
            mVideoList.addAll(list);

            if (mAdapter != null) {
                mAdapter.setVideos(mVideoList);
            }
        }
    }

    public AllLiveVideoDialog setActionListener(VideoDialogActionListener listener) {
        mListener = listener;
        return this;
    }

    public interface VideoDialogActionListener {
        void onSelectCarType(int carType, int kmType);
        void onSelectItem(int pos, BeanLiveVideo video);
    }


    /**
     * The dialog object itself is the click listener for the two tabs, matched by view id; clicks
     * on other views are ignored.
     */
    @Override public void onClick(View v) {
        Tracker.onClick(v);
        if (v.getId() == R.id.tv_video_k1) {
            selectKmType(1);
        } else if (v.getId() == R.id.tv_video_k4) {
            selectKmType(4);
        }
    }

    /**
     * Updates the tab highlight, stores the subject, then reports it together with the unchanged
     * car type; tapping the tab that is already selected still reports.
     */
    private void selectKmType(int kmType) {
        setKmTypeUI(kmType);
        mKmType = kmType;
        if (mListener != null) {
            mListener.onSelectCarType(mCarType, mKmType);
        }
    }

    /**
     * Shows either the empty-state layout or the grid, never both; requires builder() to have
     * found these views.
     */
    public void isEmpty(boolean empty) {
        if (empty) {
            ll_empty.setVisibility(View.VISIBLE);
            rv_video_list.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            rv_video_list.setVisibility(View.VISIBLE);
        }
    }
}
