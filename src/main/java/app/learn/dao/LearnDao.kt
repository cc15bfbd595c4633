/*
 * Room access to three tables: learnIndex keeps one lastIndex per classify key, learnRecord keeps
 * one answer row per question, with isExam separating mock-exam answers from practice, and
 * questionCount keeps one countNum per question. The abstract methods carry the SQL and Room
 * generates their bodies. The default methods below them only forward to those queries under other
 * names, so a change to a query reaches every alias that calls it. No method suspends or returns
 * an observable type, so each call blocks until its statement finishes.
 */
package app.learn.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import app.learn.entity.LearnIndex
import app.learn.entity.LearnIndex2
import app.learn.entity.LearnRecord

/**
 * Room implements only the annotated abstract methods; the default bodies below stay as written
 * and reach the database only through them.
 */
@Dao
interface LearnDao {

    /**
     * 添加题目分类进度
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLearnIndexes(vararg learnIndexes: LearnIndex)

    /**
     * 更新题目分类进度
     */
    @Update
    fun updateLearnIndex(learnIndex: LearnIndex)

    /**
     * 根据题目分类id统计题目分类进度数量
     */
    @Query("SELECT COUNT(*) FROM learnIndex WHERE classifyId = :classifyId ")
    fun countIndexByClassifyId(classifyId:String):Int

    /**
     * 根据题目分类id获取题目分类进度
     */
    @Query("SELECT lastIndex FROM learnIndex WHERE classifyId = :classifyId ")
    fun getLastIndexByClassifyId(classifyId:String):Int

    /**
     * 根据题目分类id删除题目分类进度
     */
    @Query("DELETE FROM learnIndex WHERE classifyId = :classifyId")
    fun deleteIndexByClassifyId(classifyId:String)

    /**
     * 根据分类id更新记录的分类ids
     */
    @Query("UPDATE learnRecord SET classifyIds= :classifyIds WHERE classifyId = :classifyId")
    fun updateClassifyIds(classifyId:Int?,classifyIds:String)

    /**
     * 添加答题记录
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLearnRecords(vararg learnRecords: LearnRecord)

    /**
     * 根据题目id来更新
     */
    @Update
    fun updateLearnRecord(learnRecord: LearnRecord)

    /**
     * 根据分类id获取记录
     */
    @Query("SELECT * FROM learnRecord WHERE classifyId = :classifyId AND isExam = 0")
    fun getRecordsByClassifyId(classifyId:Int):List<LearnRecord>

    /**
     * 根据分类ids获取记录
     */
    @Query("SELECT * FROM learnRecord WHERE classifyIds = :classifyIds AND isExam = 0")
    fun getRecordsByClassifyIds(classifyIds:String):List<LearnRecord>

    /**
     * 清空当前分类的记录
     */
    @Query("DELETE FROM learnRecord WHERE classifyIds = :classifyIds")
    fun deleteRecordsByClassifyIds(classifyIds:String)

    /**
     * 查询模拟考试记录
     */
    @Query("SELECT * FROM learnRecord WHERE isExam = 1")
    fun getExamRecords():List<LearnRecord>

    /**
     * 清空模拟考试记录
     */
    @Query("DELETE FROM learnRecord WHERE isExam = 1")
    fun deleteExamRecords():Int

    /**
     * 根据question id 获取QUESTION COUNT
     */
    @Query("SELECT countNum FROM questionCount WHERE questionId = :questionId ")
    fun getCountByQuestionId(questionId:Int):Int

    /**
     * 根据questionId 查数量
     */
    @Query("SELECT COUNT(*) FROM learnRecord WHERE questionId = :questionId ")
    fun countRecordsByQuestionId(questionId:Int):Int

    /**
     * 根据questionId 查数量
     */
    @Query("SELECT COUNT(*) FROM questionCount WHERE questionId = :questionId ")
    fun countCountRecords(questionId:Int):Int

    /**
     * 添加题目计数
     */
    @Insert
    fun insertQuestionCounts(vararg learnIndex2s: LearnIndex2)

    /**
     * 更新题目计数
     */
    @Update
    fun updateQuestionCount(learnIndex: LearnIndex2)

    /**
     * 根据questionId 删除题目计数
     */
    @Query("DELETE FROM questionCount WHERE questionId = :questionId")
    fun deleteCountByQuestionId(questionId:Int)

    // The names below are the ones RoomCommon and the pages call; each runs one of the queries above.

    // 学习进度 learnIndex (key: first two classify ids joined)
    fun countLearnIndex(classifyId: String): Int = countIndexByClassifyId(classifyId)
    /**
     * classifyId is the primary key of learnIndex, so this and every other alias that forwards to
     * countIndexByClassifyId return only 0 or 1, which makes them an existence check for a
     * progress row.
     */
    fun getCount(classifyId: String): Int = countIndexByClassifyId(classifyId)
    fun countByClassifyIds(classifyId: String): Int = countIndexByClassifyId(classifyId)
    fun getLearnCount(classifyId: String): Int = countIndexByClassifyId(classifyId)
    fun countRecords(classifyId: String): Int = countIndexByClassifyId(classifyId)
    fun getRecordCount(classifyId: String): Int = countIndexByClassifyId(classifyId)
    fun countByIds(classifyId: String): Int = countIndexByClassifyId(classifyId)
    /**
     * Despite its name, findClassifyId returns that same 0-or-1 count, not an id.
     */
    fun findClassifyId(classifyId: String): Int = countIndexByClassifyId(classifyId)
    /**
     * These aliases read the saved lastIndex for the key; a count of 0 from the aliases above
     * means there is no row for them to read.
     */
    fun getCurrentIndex(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    fun getIndexProgress(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    fun getLearnIndex(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    fun getProgress(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    fun getIndexByClassifyIds(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    /**
     * getPracticeCount, like the rest of this run, returns the stored lastIndex, not a count of
     * answers.
     */
    fun getPracticeCount(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    fun queryIndexProgress(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    fun getLastPosition(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    fun queryProgress(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    fun findIndex(classifyId: String): Int = getLastIndexByClassifyId(classifyId)
    /**
     * The insert uses REPLACE, so saving a LearnIndex whose classifyId already exists overwrites
     * its lastIndex: saving (k, 12) over (k, 5) leaves one row holding 12.
     */
    fun insertLearnIndex(learnIndex: LearnIndex) = insertLearnIndexes(learnIndex)
    fun deleteProgress(classifyId: String) = deleteIndexByClassifyId(classifyId)

    // 答题记录 learnRecord
    fun findQuestionId(questionId: Int): Int = countRecordsByQuestionId(questionId)
    /**
     * questionId alone is the primary key of learnRecord and the insert uses REPLACE, so a second
     * answer to the same question, practice or exam, overwrites the first row; findQuestionId
     * above therefore returns only 0 or 1.
     */
    fun insertLearnRecord(learnRecord: LearnRecord) = insertLearnRecords(learnRecord)
    /**
     * These aliases match the whole classifyIds string exactly and return only practice rows
     * (isExam = 0), with no guaranteed order because the query has no ORDER BY.
     */
    fun getRecords(classifyIds: String): List<LearnRecord> = getRecordsByClassifyIds(classifyIds)
    fun queryByClassify(classifyIds: String): List<LearnRecord> = getRecordsByClassifyIds(classifyIds)
    fun findByClassify(classifyIds: String): List<LearnRecord> = getRecordsByClassifyIds(classifyIds)
    fun getRecordsByClassify(classifyIds: String): List<LearnRecord> = getRecordsByClassifyIds(classifyIds)
    fun getByClassifyId(classifyIds: String): List<LearnRecord> = getRecordsByClassifyIds(classifyIds)
    /**
     * These aliases filter on the integer classifyId instead, again leaving out exam rows; an id
     * with no rows gives an empty list.
     */
    fun queryByClassifyId(classifyId: Int): List<LearnRecord> = getRecordsByClassifyId(classifyId)
    fun findByBankId(classifyId: Int): List<LearnRecord> = getRecordsByClassifyId(classifyId)
    fun getRecordsByModelId(classifyId: Int): List<LearnRecord> = getRecordsByClassifyId(classifyId)
    fun findByModelTest(classifyId: Int): List<LearnRecord> = getRecordsByClassifyId(classifyId)
    fun getByModelTest(classifyId: Int): List<LearnRecord> = getRecordsByClassifyId(classifyId)
    /**
     * Sets classifyIds on every record whose integer classifyId matches, exam rows included; the
     * underlying query would match nothing for a null id, because classifyId = NULL is never true
     * in SQL.
     */
    fun updateClassify(classifyId: Int, classifyIds: String) = updateClassifyIds(classifyId, classifyIds)
    fun bindClassify(classifyId: Int, classifyIds: String) = updateClassifyIds(classifyId, classifyIds)
    fun moveRecordsToClassify(classifyId: Int, classifyIds: String) = updateClassifyIds(classifyId, classifyIds)
    fun updateClassifyId(classifyId: Int, classifyIds: String) = updateClassifyIds(classifyId, classifyIds)
    /**
     * Unlike the reads above, this delete has no isExam filter, so it also removes exam rows that
     * carry the same classifyIds.
     */
    fun deleteByClassify(classifyIds: String) = deleteRecordsByClassifyIds(classifyIds)
    fun deleteRecordsByClassify(classifyIds: String) = deleteRecordsByClassifyIds(classifyIds)
    fun deleteByClassifyId(classifyIds: String) = deleteRecordsByClassifyIds(classifyIds)
    fun deleteRecords(classifyIds: String) = deleteRecordsByClassifyIds(classifyIds)
    fun clearRecords(classifyIds: String) = deleteRecordsByClassifyIds(classifyIds)

    // 模拟考试记录 (isExam = 1): read back for review, cleared when a new exam starts
    fun queryExamRecords(): List<LearnRecord> = getExamRecords()
    /**
     * findAll, queryAll and getAllLearnRecords return only exam rows (isExam = 1), not the whole
     * table.
     */
    fun findAll(): List<LearnRecord> = getExamRecords()
    fun queryAll(): List<LearnRecord> = getExamRecords()
    fun getAllLearnRecords(): List<LearnRecord> = getExamRecords()
    /**
     * Every alias from here to the end of this group deletes all exam rows and returns how many
     * rows were removed, whatever its name says, so calling one empties the exam history.
     */
    fun queryAllRecords(): Int = deleteExamRecords()
    fun findAllExamRecords(): Int = deleteExamRecords()
    fun getAllRecords(): Int = deleteExamRecords()
    fun findAllExam(): Int = deleteExamRecords()
    fun queryLearnBeans(): Int = deleteExamRecords()
    fun getAllRecordCounts(): Int = deleteExamRecords()

    // 错题答对次数 questionCount (LearnIndex2)
    fun countLearnIndex2(questionId: Int): Int = countCountRecords(questionId)
    /**
     * questionId is the primary key of questionCount, so these counts are 0 or 1 and tell whether
     * a counter row exists for the question.
     */
    fun countErrorRecords(questionId: Int): Int = countCountRecords(questionId)
    fun countByQuestion(questionId: Int): Int = countCountRecords(questionId)
    fun countErrorIndex(questionId: Int): Int = countCountRecords(questionId)
    fun countRecordById(questionId: Int): Int = countCountRecords(questionId)
    /**
     * getRightTimes, getErrorTimes and the rest of this run all read the same countNum column and
     * return the same number for a question.
     */
    fun getRightTimes(questionId: Int): Int = getCountByQuestionId(questionId)
    fun getErrorTimes(questionId: Int): Int = getCountByQuestionId(questionId)
    fun getWrongCount(questionId: Int): Int = getCountByQuestionId(questionId)
    fun countWrong(questionId: Int): Int = getCountByQuestionId(questionId)
    fun getErrorCount(questionId: Int): Int = getCountByQuestionId(questionId)
    fun updateLearnIndex2(learnIndex2: LearnIndex2) = updateQuestionCount(learnIndex2)
    /**
     * This insert sets no conflict strategy, so Room's default ABORT makes inserting a questionId
     * that already exists throw; the count aliases above tell whether to update instead.
     */
    fun insertLearnIndex2(learnIndex2: LearnIndex2) = insertQuestionCounts(learnIndex2)
    /**
     * Removes only the question's counter row; its learnRecord row stays.
     */
    fun deleteErrorRecord(questionId: Int) = deleteCountByQuestionId(questionId)
    fun deleteWrong(questionId: Int) = deleteCountByQuestionId(questionId)
    fun removeWrong(questionId: Int) = deleteCountByQuestionId(questionId)
    fun deleteErrorIndex(questionId: Int) = deleteCountByQuestionId(questionId)
    fun deleteRecord(questionId: Int) = deleteCountByQuestionId(questionId)

}
