/*
 * Plays a live room's stream in a full-screen player, lets the user switch rooms from a picker
 * dialog, and keeps each room's watch position in WatchProgressCache. NewPlayViewModel holds the
 * shared state: the playing bean, the room index, the room list, and both the shown and the
 * selected car/subject filters. Every change to bean re-runs setUpPlayer through the observer, so
 * switching rooms means replacing the bean. The room list comes from a network request that posts
 * into the view model. saveRoomProgress stores playProgress under the current bean's id and then
 * clears it, so it has to run before a new bean is set.
 */
package com.jx885.lrjk.ui.video.newVideoPlay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.bytedance.applog.AppLog
import com.jx885.lrjk.databinding.ActivityNewVideoPlayBinding
import com.jx885.lrjk.model.BeanLiveVideo
import com.jx885.lrjk.model.BeanShortVideo
import com.jx885.lrjk.ui.video.VideoListDialog
import com.jx885.module.learn.storage.LearnPreferences
import com.jx885.module.loginandpay.BasePayAndLoginActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager

import app.helper.VipLoginHelper
import app.track.CrashSceneTag
import app.storage.AppInfo
import app.storage.Logger
import app.common.JsonUtils
import app.common.Prefs
import app.api.ApiClient
import app.ui.dialog.LoadingDialog

import app.cache.WatchProgressCache

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback

import callback.ApiCallback
import callback.CallbackHelper

class NewVideoPlayActivity : BasePayAndLoginActivity() {
    private lateinit var binding: ActivityNewVideoPlayBinding
    private var awaitDialog: LoadingDialog? = null
    private lateinit var viewModel: NewPlayViewModel
    /**
     * Last position reported by the player's progress listener, in the listener's own units; it is
     * zeroed after each save and when playback reaches the duration.
     */
    private var playProgress: Int = 0
    private val logTag = NewVideoPlayActivity::class.java.simpleName
    private val maxRoomCount = 18


    /**
     * The value is stored under the id of the bean still in the view model, so callers must run
     * this before updateBean or the old room's position lands on the new room. A null bean makes
     * the !! throw.
     */
    private fun saveRoomProgress() {
        WatchProgressCache.saveRoomProgress(viewModel.bean.value!!.id,
            playProgress)
        Logger.debug(logTag, "设置的房间id:" + viewModel.bean.value!!.id + ",进度:" + playProgress)
        playProgress = 0
    }

    private fun showRoomPicker() {
        // The dialog opens on the filter now shown, and the current room list fills it; both
        // filters must be set or the !! throws.
        val roomPickerDialog = VideoListDialog(this,viewModel.carType.value!!,viewModel.kmType.value!!).build()
        roomPickerDialog.setVideoList(viewModel.roomList.value)
        roomPickerDialog.setEmptyState(false)
        roomPickerDialog.setListener(object :VideoListDialog.OnVideoDialogListener{
            override fun onFilterChanged(carType: Int, kmType: Int) {
                Logger.debug(logTag,"当前:carType:"+carType+",kmType:"+kmType)
                Logger.debug(logTag,"所处的:carType:"+viewModel.carType.value+",kmType:"+viewModel.kmType.value)
                Logger.debug(logTag,"所选择的:carType:"+viewModel.selectCarType.value+",kmType:"+viewModel.selectKmType.value)
                viewModel.setCarAndKm(carType,kmType)

                // The list arrives later through postValue, so the dialog gets the new list from
                // the roomList observer rather than here.
                requestRoomList(carType,kmType)
                viewModel.roomList.observe(this@NewVideoPlayActivity){
                    roomPickerDialog.setVideoList(it)
                }
                // selectCarType/selectKmType record the filter that was in effect when the playing
                // room was chosen. The playing room's index is therefore highlighted only while
                // that same filter is shown.
                if (viewModel.selectCarType.value==viewModel.carType.value&&
                    (viewModel.selectKmType.value==viewModel.kmType.value)){
                    roomPickerDialog.updateSelectedPosition(viewModel.inTheRoom.value!!)
                }else{
                    roomPickerDialog.updateSelectedPosition(1000)
                }
            }

            override fun onVideoChosen(index: Int, beanLiveVideo: BeanLiveVideo) {
                // Only index 0 is open to everyone. Any other index needs a VIP, or the pay dialog
                // opens and the current room keeps playing.
                if (index > 0 && !VipLoginHelper.hasAnyVip()) {
                    VipLoginHelper.showPayDialog(this@NewVideoPlayActivity, "开通会员观看更多直播", "直播房间页面", 3)
                    return
                }
                viewModel.inTheRoom.value=index
                val roomList=viewModel.roomList.value
                val selected =BeanShortVideo().apply {
                    id = roomList!![index].id
                    url = roomList[index].liveRtmpUrl
                    title = roomList[index].title
                }
                // Progress is saved before updateBean so it goes to the room being left. The bean
                // change then triggers setUpPlayer through the observer.
                saveRoomProgress()
                viewModel.updateBean(selected)
                viewModel.setSelectCarAndKm(viewModel.carType.value!!,viewModel.kmType.value!!)
                AppLog.onEventV3("live_room_inside"+index+1)
            }
        })

        roomPickerDialog.show()
    }

    /**
     * Seeks to the in-memory position rather than the cached one; onStart uses it to resume where
     * the listener last reported.
     */
    private fun applySeekOnStart() {
        binding.videoPlayer.setSeekOnStart(playProgress.toLong())
    }

    private fun setUpPlayer(video: BeanShortVideo) {
        Logger.debug(logTag, "执行Observer")
        val videoPlayer = binding.videoPlayer
        videoPlayer.setUp(video.fullUrl, false, video.title)
        videoPlayer.setDismissControlTime(3000)
        videoPlayer.titleTextView.visibility = View.VISIBLE
        videoPlayer.backButton.setOnClickListener { finish() }
        videoPlayer.backButton.animate().translationY(32F).setStartDelay(1000).start()
        videoPlayer.titleTextView.animate().translationY(32F).setStartDelay(1000).start()
        videoPlayer.setAutoFullWithSize(true)
        // When the reported position reaches the duration, the room counts as finished. Its
        // progress is saved as 0 so the next visit starts from the beginning.
        videoPlayer.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            playProgress = currentPosition.toInt()
            if (playProgress >= duration) {
                playProgress = 0
                saveRoomProgress()
            }
        }
        videoPlayer.setVideoAllCallBack(object : VideoPlaybackCallback() {
            // The loading dialog is created on the first prepare and reused after that; onPrepared
            // and onPlayError hide it.
            override fun onStartPrepared(url: String?, vararg objects: Any?) {
                super.onStartPrepared(url, *objects)
                if (awaitDialog != null) {
                    awaitDialog!!.show()
                } else {
                    awaitDialog = LoadingDialog(this@NewVideoPlayActivity)
                    awaitDialog!!.show()
                }
            }

            override fun onPlayError(url: String?, vararg objects: Any?) {
                super.onPlayError(url, *objects)
                awaitDialog?.dismiss()
            }

            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                if (awaitDialog != null) {
                    awaitDialog!!.dismiss()
                }
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                super.onAutoComplete(url, *objects)
                // Auto-advance to the next room happens only for VIP users; for others playback
                // just stops at the end.
                if (VipLoginHelper.hasAnyVip()) {
                    playNextRoom()
                }
            }
        })
        videoPlayer.setIsTouchWiget(true)
        videoPlayer.startPlayLogic()
        // Sets the cached position for this bean as the seek target after playback has been
        // started.
        restoreProgress()
    }

    /**
     * Advances only within the loaded list and never past index 5. For example, index 2 in a
     * 4-room list moves to 3, while index 3 returns with no change.
     */
    fun playNextRoom() {
        val currentRoomIndex = viewModel.inTheRoom.value ?: return
        // No automatic advance from room index 5
        if (currentRoomIndex==5){
            return
        }
        val roomList = viewModel.roomList.value
        if (roomList==null||roomList.size<=currentRoomIndex+1){
            return
        }
        val nextRoom=roomList!![currentRoomIndex+1]
        val nextBean=BeanShortVideo().apply {
            id=nextRoom.id
            url=nextRoom.liveRtmpUrl
            title=nextRoom.title
        }
        // Zeroed before saving so the completed room is stored as starting over.
        playProgress=0
        saveRoomProgress()
        viewModel.updateBean(nextBean)
        viewModel.inTheRoom.value=currentRoomIndex+1
    }

    private fun requestRoomList(carType:Int,kmType:Int){
        ApiClient.getInstance().getLiveVideoList(carType,kmType,object :ApiCallback{
            override fun onStart() {
                CallbackHelper.notifyStart(this)
            }
            override fun onSuccess(s: String) {
                val list = JsonUtils.fromJsonList(s, BeanLiveVideo::class.java)
                // A null or empty response leaves the previous room list in place.
                if (!(list.isNullOrEmpty())){
                    // For car type 1 and subject 1, rooms with id 1 and 3 are dropped
                    if (carType==1&&kmType==1){
                        // The loop runs backwards so removeAt never shifts entries that have not
                        // been checked yet.
                        for (i in list.size - 1 downTo 0){
                            if (list[i].id==3){
                                list.removeAt(i)
                            }else if (list[i].id==1){
                                list.removeAt(i)
                            }
                        }
                    }
                    // postValue hands the list to the main thread whichever thread this callback
                    // runs on.
                    viewModel.roomList.postValue(list)
                }
            }

            override fun onError(code: Int, message: String?) {
                CallbackHelper.notifyError(this, code, message)
            }

            override fun onError(s: String) {
            }
        })
    }

    private fun restoreProgress() {
        // Reads the saved position for the playing room's id; the bean must already be set.
        val progress = WatchProgressCache.getRoomProgress(viewModel.bean.value!!.id)
        Logger.debug(logTag, "获取到的房间:" + viewModel.bean.value!!.id + ",进度:" + progress)
        binding.videoPlayer.setSeekOnStart(progress.toLong())
    }

    private fun observeBean() {
        // Each new bean rebuilds the player setup and starts playback, including the first bean
        // set in setUpViews.
        viewModel.bean.observe(this){
            beanShortVideo -> setUpPlayer(beanShortVideo)
        }
    }

    private fun setUpViews() {
        CrashSceneTag.setSceneTag(this@NewVideoPlayActivity, 244261)
        AppInfo.init(this@NewVideoPlayActivity)
        viewModel=ViewModelProvider(this).get(NewPlayViewModel::class.java)
        // Both extras are required, since the casts throw if start5 was bypassed and they are
        // missing.
        viewModel.bean.value=intent.getSerializableExtra("BeanShortVideo") as BeanShortVideo
        viewModel.inTheRoom.value=intent.getSerializableExtra("position") as Int
        binding.closeButton.setOnClickListener { // 关闭按钮
            finish()
        }
        // The first room list uses the stored car type and subject, with 1 for each as the
        // default.
        requestRoomList(
            Prefs.getInt2("key_sp_car_type",1),
            Prefs.getInt2("key_sp_car_subject",1))
        binding.roomListButton.setOnClickListener { // 直播间列表
            showRoomPicker()
           AppLog.onEventV3("live_room_all_video")
        }
        observeBean()
        // The stored learn car type is shifted by one, so a stored 0 becomes filter car type 1.
        viewModel.setCarAndKm(LearnPreferences.getLearnCarType() + 1, LearnPreferences.getLearnKMType())
        VipLoginHelper.refreshVipIfNotVip()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewVideoPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpViews()
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity is torn down. Progress is then saved under
        // the current bean before all players are released.
        awaitDialog?.dismiss()
        super.onDestroy()
        saveRoomProgress()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.onVideoResume()
    }

    override fun onStart() {
        super.onStart()
        // Playback restarts on every return to the foreground, then seeks to the last position the
        // listener reported.
        binding.videoPlayer.startPlayLogic()
        applySeekOnStart()
    }

    companion object {
        /**
         * The extra keys match the ones setUpViews reads; a null context means no activity is
         * started.
         */
        @JvmStatic
        fun start5(
            context: Context?,
            shortVideo: BeanShortVideo,
            i: Int,
        ) {
            val intent = Intent(
                context,
                NewVideoPlayActivity::class.java
            )
            intent.putExtra("BeanShortVideo", shortVideo)
            intent.putExtra("position", i);
            context?.startActivity(intent)
        }

    }
}
