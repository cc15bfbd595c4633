/*
 * Declares Room queries over three tables. LearnRecordBean holds per-question answers keyed by
 * questionId and grouped by classifyId and the joined classifyIds string. LearnIndexBean holds the
 * last position per category, and QuestionCountBean holds a countNum per question. Room generates
 * the implementation, and every method is a plain blocking call. The @Insert methods keep Room's
 * default abort strategy, so inserting an existing primary key fails; lookups such as
 * findClassifyId let a caller choose insert or key-matched @Update. Int-typed deletes return the
 * rows removed, and Boolean columns are stored as 0 or 1 for the exam filters.
 */
package com.lanrivo.repository_lib.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.lanrivo.repository_lib.room.entity.LearnIndexBean
import com.lanrivo.repository_lib.room.entity.LearnRecordBean
import com.lanrivo.repository_lib.room.entity.QuestionCountBean

/**
 * 数据库-学习记录-表操作
 */
@Dao
interface LearnRecordDao {

    //学习记录------------------------------------------------------

    //查找学习记录信息
    @Query("SELECT * FROM LearnRecordBean where classifyId =:classifyId limit 1")
    fun queryClassifyIdList(classifyId: Int): List<LearnRecordBean>

    //查找学习记录信息 多个
    @Query("SELECT * FROM LearnRecordBean where classifyIds = :classifyIds")
    fun queryClassifyIdLists(classifyIds: String): List<LearnRecordBean>

    //修改条目
    @Update
    fun updateLearnRecord(learnRecordBean: LearnRecordBean)

    //插入记录条目
    @Insert
    fun insertLearnRecord(vararg learnRecordBean: LearnRecordBean)

    //删除某个条目的多个记录
    @Query("DELETE FROM LearnRecordBean where classifyIds = :classifyIds")
    fun deleteLearnRecords(classifyIds: String)

    //清空所有记录
    @Query("DELETE FROM LearnRecordBean")
    fun deleteLearnRecordAll(): Int

    //删除该条目下所有记录
    @Query("DELETE FROM LearnRecordBean where classifyId = :classifyId")
    fun deleteLearnRecord(classifyId: Int)

    //按分类集合更新分类ID
    @Query("UPDATE LearnRecordBean set classifyId = :classifyId where classifyIds=:classifyIds")
    fun updateClassifyId(classifyId: Int?, classifyIds: String)

    //----------------------------------------------------------------------------------

    //插入多个进度条目
    @Insert
    fun insertLearnIndex(vararg learnIndexBean: LearnIndexBean)

    /**
     * Removes the progress pointer of one category. Because classifyId is LearnIndexBean's primary
     * key, at most one row is deleted. Unlike deleteLearnIndexAll, this returns nothing, so a
     * caller cannot tell whether a row existed. This table keys categories by String, while
     * LearnRecordBean stores classifyId as Int.
     */
    @Query("DELETE FROM LearnIndexBean where classifyId = :classifyId")
    fun deleteLearnInedx(classifyId: String)

    //清空所有记录
    @Query("DELETE FROM LearnIndexBean")
    fun deleteLearnIndexAll(): Int

    //查找进度条目
    @Query("SELECT lastIndex FROM LearnIndexBean where classifyId = :classifyId limit 1")
    fun findIndex(classifyId: String): Int

    //更新进度条目
    @Update
    fun updateLearnIndex(learnIndexBean: LearnIndexBean)

    //查找进度条目
    @Query("SELECT classifyId FROM LearnIndexBean where classifyId = :classifyId limit 1")
    fun findClassifyId(classifyId: String): Int

    //-------------------------------------------模拟考试-------------------------------------------------

    //根据题ID更新题目索引 index用于考试切换标记
    @Query("UPDATE LearnRecordBean set   `index`= :index where questionId=:questionId")
    fun updateQuestionIndex(questionId: Int?, index: Int?)

    //查找 模拟考试-答对的题
    @Query("SELECT * FROM LearnRecordBean where isExam == 1 and isRight == 1")
    fun queryExamLearnRecord(): List<LearnRecordBean>

    //查找 模拟考试-答错或没答题的
    @Query("SELECT * FROM LearnRecordBean where isExam == 1 and isRight == 0")
    fun queryExamLearnRecordError(): List<LearnRecordBean>

    //删除模拟考试的记录
    @Query("DELETE FROM LearnRecordBean where isExam == 1")
    fun deleteExamLearnRecord(): Int

    //查找考试id
    @Query("SELECT * FROM QuestionCountBean where questionId = :questionId")
    fun findQuestionId(questionId: Int): Int

    //查找出错
    @Query("SELECT * FROM QuestionCountBean where countNum = :questionId")
    fun findQuestionC(questionId: Int): Int

    //删除出错
    @Query("DELETE FROM QuestionCountBean where countNum = :questionId")
    fun deleteQuestionC(questionId: Int)

    //更新标记
    @Update
    fun updateRightCount(rightCount: QuestionCountBean)

    //插入标记
    @Insert
    fun insertRightCount(vararg rightCount: QuestionCountBean)

    //清空标记
    @Query("DELETE FROM QuestionCountBean")
    fun deleteQuestionCAll(): Int

    //找找存在的id
    @Query("SELECT * FROM QuestionCountBean where questionId = :questionId limit 1")
    fun findQuestionIs(questionId: Int): Int

}
