/*
 * Shared state for a video-play screen: the current short video, a list of live rooms, and two
 * car-type/subject pairs, one current and one selected, which both start from the stored
 * preferences.
 */
package com.jx885.lrjk.ui.video.newVideoPlay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jx885.lrjk.model.BeanLiveVideo
import com.jx885.lrjk.model.BeanShortVideo
import com.jx885.module.learn.storage.LearnPreferences

class NewPlayViewModel : ViewModel() {
    var bean = MutableLiveData<BeanShortVideo>()
    var roomList=MutableLiveData<MutableList<BeanLiveVideo>>()
    var inTheRoom=MutableLiveData(0)
    /**
     * The stored car type is raised by one here, while the subject type is used as stored.
     */
    var carType=MutableLiveData(LearnPreferences.getLearnCarType()+1)
    var kmType=MutableLiveData(LearnPreferences.getLearnKMType())
    var selectCarType=MutableLiveData(LearnPreferences.getLearnCarType()+1)
    var selectKmType=MutableLiveData(LearnPreferences.getLearnKMType())

    fun updateBean(beans: BeanShortVideo) {
        // postValue lets this be called from a background thread; the update reaches observers
        // later, on the main thread.
        bean.postValue(beans)
    }

    fun setCarAndKm(mCarType:Int,mKmType:Int){
        // Assigning .value needs the main thread, unlike updateBean.
        carType.value=mCarType
        kmType.value=mKmType
    }


    fun setSelectCarAndKm(mCarType:Int,mKmType:Int){
        selectCarType.value=mCarType
        selectKmType.value=mKmType
    }
}
