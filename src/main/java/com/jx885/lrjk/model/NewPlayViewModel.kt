/*
 * Holds play-screen state as LiveData: the short-video bean, the room list and two car/subject
 * type pairs that start from the stored preferences and then change independently.
 */
package com.jx885.lrjk.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jx885.module.learn.storage.LearnPreferences

class NewPlayViewModel : ViewModel() {
    var bean = MutableLiveData<BeanShortVideo>()

    var roomList = MutableLiveData<List<BeanLiveVideo>>()

    var inTheRoom = MutableLiveData<Int>(0)
    fun updateBean(beans: BeanShortVideo) {
        bean.postValue(beans)
    }

    /**
     * The stored car type is shifted up by one, so a stored 0 starts as 1; the subject type is
     * used as stored.
     */
    var carType = MutableLiveData<Int>(LearnPreferences.getLearnCarType() + 1)
    var kmType = MutableLiveData<Int>(LearnPreferences.getLearnKMType())
    /**
     * Main thread only; observers of carType run before kmType changes and still read the old
     * value.
     */
    fun setCarAndKm(carType_: Int, kmType_: Int) {
        carType.value = carType_
        kmType.value = kmType_

    }

    var selectCarType = MutableLiveData<Int>(LearnPreferences.getLearnCarType() + 1)
    var selectKmType = MutableLiveData<Int>(LearnPreferences.getLearnKMType())
    fun setSelectCarAndKm(carType_: Int, kmType_: Int) {
        selectCarType.value = carType_
        selectKmType.value = kmType_

    }
}
