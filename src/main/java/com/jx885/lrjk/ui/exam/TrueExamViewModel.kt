/*
 * Keeps the exam screen's state: the question list, the current position, the recorded answers,
 * the option flags and the elapsed time as LiveData, plus two plain sets. Answers are stored as
 * bit masks, with bit 0 for A up to bit 3 for D, and the label methods turn them into letters. The
 * current question and the current answer are both read from their lists at currentIndex, so the
 * lists must be loaded before those calls.
 */
package com.jx885.lrjk.ui.exam

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jx885.lrjk.model.AnswerBean
import com.jx885.module.learn.db.BeanLearn

class TrueExamViewModel : ViewModel() {
    val selectedIndex = MutableLiveData<Int>()
    val beanList = MutableLiveData<List<BeanLearn>>()
    val currentIndex = MutableLiveData<Int>()
    val progress = MutableLiveData<Int>(0)
    val title = MutableLiveData<String>("")
    val answerMask = MutableLiveData<Int>(0)
    val currentAnswerText = MutableLiveData<String>("")
    // 题目类型，0-判断题，1-单选题，2-多选题
    val questionType = MutableLiveData<Int>()
    // 答案列表
    val answers = MutableLiveData<MutableList<AnswerBean>>()
    /**
     * These are plain sets rather than LiveData, so changing them notifies no observer.
     */
    val selectedOptions = mutableSetOf<Int>()
    val completedQuestions = mutableSetOf<Int>()
    
    val mode = MutableLiveData<Int>(0)
    
    val showA = MutableLiveData<Boolean>(false)
    val showB = MutableLiveData<Boolean>(false)
    val showC = MutableLiveData<Boolean>(false)
    val showD = MutableLiveData<Boolean>(false)
    
    private val lastIndex = MutableLiveData<Int>(0)
    
    val elapsedTime: MutableLiveData<Long> = MutableLiveData(0L)

    fun resetOptionFlags() {
    showA.value = false
    showB.value = false
    showC.value = false
    showD.value = false
    
    }

    /**
     * Judgement and single-choice questions return the stored text, which must not be null.
     * Multiple-choice questions decode answerMask, e.g. 0b1011 sets bits 0, 1 and 3 and gives
     * "ABD"; a mask with fewer than two bits set gives 无.
     */
    fun getAnswerLabel(): String {
        val type = questionType.value
        if(type == 0 || type == 1){
            return currentAnswerText.value!!
        } else if(type == 2){
            when (answerMask.value) {
                0b0011 -> return "AB"   // AB
                0b0101 -> return "AC"   // AC
                0b0110 -> return "BC"   // BC
                0b0111 -> return "ABC"  // ABC

                0b1001 -> return "AD"   // AD
                0b1010 -> return "BD"   // BD
                0b1011 -> return "ABD"  // ABD

                0b1100 -> return "CD"   // CD
                0b1101 -> return "ACD"  // ACD
                0b1110 -> return "BCD"  // BCD

                0b1111 -> return "ABCD" // ABCD
                else -> return "无"
            }
        }
        return "无"
    }

    /**
     * Works only from its arguments: for judgement questions mask 1 gives ✓ and any other value
     * gives ×, single choice needs exactly one bit set, and multiple choice needs two or more.
     */
    fun formatAnswerLabel(questionType: Int, answerMask: Int): String {
        return when (questionType) {
            0 -> { // 判断题
                when (answerMask) {
                    1 -> "✓"  // 正确
                    else -> "×"  // 错误
                }
            }
            1 -> { // 单选题
                when (answerMask) {
                    1 -> "A"
                    2 -> "B"
                    4 -> "C"
                    8 -> "D"
                    else -> "错误"
                }
            }
            2 -> { // 多选题
                when (answerMask) {
                    0b0011 -> "AB"   // AB
                    0b0101 -> "AC"   // AC
                    0b0110 -> "BC"   // BC
                    0b0111 -> "ABC"  // ABC
                    
                    0b1001 -> "AD"   // AD
                    0b1010 -> "BD"   // BD
                    0b1011 -> "ABD"  // ABD
                    
                    0b1100 -> "CD"   // CD
                    0b1101 -> "ACD"  // ACD
                    0b1110 -> "BCD"  // BCD
                    
                    0b1111 -> "ABCD" // ABCD
                    else -> "无"
                }
            }
            else -> "无"
        }
    }

    fun getCurrentBean(): BeanLearn {
        return beanList.value!![currentIndex.value!!]
    }

    /**
     * Each finished question counts 2 while progress is below 100, otherwise 1. For example, 45
     * finished questions at factor 2 give 90, and 60 give 120, which is capped at 100.
     */
    fun getProgressPercent(): Int {
        val percent = completedQuestions.size * getScoreFactor()
        return if (percent > 100) 100 else percent
    }

    fun getScoreFactor(): Int {
        return if (progress.value!! < 100) 2 else 1
    }

    /**
     * Returns an empty, false AnswerBean instead of throwing when answers is unset, when the index
     * is unset (after a toast) or when the index lies past the end of the list.
     */
    fun getCurrentAnswer(): AnswerBean {
        if(answers.value == null) {
            return AnswerBean("", false)
        }else if(currentIndex.value == null){
            ToastUtils.showShort("请等待数据加载完成~")
            return AnswerBean("", false)
        }else{
            if (answers.value!!.size > currentIndex.value!!) {
                return answers.value!![currentIndex.value!!]
            }else{
                return AnswerBean("", false)
            }
        }
    }

    /**
     * Does nothing while answers is null, and an index outside the list throws. The list is
     * changed in place, so no observer is notified.
     */
    fun setAnswer(index: Int, answer: AnswerBean) {
        answers.value?.set(index, answer)
    }
}
