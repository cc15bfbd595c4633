package app.learn.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import app.learn.entity.LearnIndexBean
import app.learn.entity.LearnRecordBean
import app.learn.entity.QuestionCountBean

@Dao
interface LearnDao {

    /**
     * 添加题目分类进度
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertIndexes(vararg index: LearnIndexBean)

    /**
     * 更新题目分类进度
     */
    @Update
    fun updateIndex(index: LearnIndexBean)

    /**
     * 根据题目分类id统计题目分类进度数量
     */
    @Query("SELECT COUNT(*) FROM learnIndex WHERE classifyId = :classifyId ")
    fun countIndexByClassifyId(classifyId:String):Int

    /**
     * 根据题目分类id获取题目分类进度
     */
    @Query("SELECT lastIndex FROM learnIndex WHERE classifyId = :classifyId ")
    fun getLastIndex(classifyId:String):Int

    /**
     * 根据题目分类id删除题目分类进度
     */
    @Query("DELETE FROM learnIndex WHERE classifyId = :classifyId")
    fun deleteIndexByClassifyId(classifyId:String)

    /**
     * 根据分类id更新记录的分类ids
     */
    @Query("UPDATE learnRecord SET classifyIds= :classifyIds WHERE classifyId = :classifyId")
    fun updateClassifyIds(classifyIds:Int?,classifyId:String)

    /**
     * 添加答题记录
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecords(vararg record: LearnRecordBean)

    /**
     * 根据题目id来更新
     */
    @Update
    fun updateRecord(record: LearnRecordBean)

    /**
     * 根据分类id获取记录
     */
    @Query("SELECT * FROM learnRecord WHERE classifyId = :classifyId AND isExam = 0")
    fun getRecordsByClassifyId(classifyId:Int):List<LearnRecordBean>

    /**
     * 根据分类ids获取记录
     */
    @Query("SELECT * FROM learnRecord WHERE classifyIds = :classifyIds AND isExam = 0")
    fun getRecordsByClassifyIds(classifyIds:String):List<LearnRecordBean>

    /**
     * 清空当前分类的记录
     */
    @Query("DELETE FROM learnRecord WHERE classifyIds = :classifyIds")
    fun deleteRecordsByClassifyIds(classifyIds:String)

    /**
     * 查询模拟考试记录
     */
    @Query("SELECT * FROM learnRecord WHERE isExam = 1")
    fun getExamRecords():List<LearnRecordBean>

    /**
     * 清空模拟考试记录
     */
    @Query("DELETE FROM learnRecord WHERE isExam = 1")
    fun deleteExamRecords():Int

    /**
     * 根据question id 获取QUESTION COUNT
     */
    @Query("SELECT countNum FROM questionCount WHERE questionId = :questionId ")
    fun getCountNum(questionId:Int):Int

    /**
     * 根据questionId 查数量
     */
    @Query("SELECT COUNT(*) FROM learnRecord WHERE questionId = :questionId ")
    fun countRecordsByQuestionId(questionId:Int):Int

    /**
     * 根据questionId 查数量
     */
    @Query("SELECT COUNT(*) FROM questionCount WHERE questionId = :questionId ")
    fun countQuestionCount(questionId:Int):Int

    /**
     * 添加题目计数
     */
    @Insert
    fun insertCounts(vararg index: QuestionCountBean)

    /**
     * 更新题目计数
     */
    @Update
    fun updateCount(index: QuestionCountBean)

    /**
     * 根据questionId 删除题目计数
     */
    @Query("DELETE FROM questionCount WHERE questionId = :questionId")
    fun deleteCountByQuestionId(questionId:Int)

}
