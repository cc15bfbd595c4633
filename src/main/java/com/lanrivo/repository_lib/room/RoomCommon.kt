/*
 * Keeps one lazily built Room database and its LearnDao for the app. It saves rows by first asking
 * the DAO whether a matching row exists, then updating or inserting. All save methods, the aliases
 * included, end in one of three upserts keyed on classifyId or questionId. The database file is
 * named learnRecord and is upgraded from version 1 through MIGRATION_1_2.
 */
package com.lanrivo.repository_lib.room

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jx885.library.BaseApp
import app.learn.dao.LearnDao
import app.learn.entity.LearnIndex
import app.learn.entity.LearnIndex2
import app.learn.entity.LearnRecord
import app.storage.LogUtil

object RoomCommon {

    /**
     * After migrate, Room checks that the tables match AppDatabase's entities, so these statements
     * must stay in step with them or opening the upgraded database fails.
     */
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //版本1与2相应表对比新增字段
            database.execSQL("ALTER TABLE 'learnRecord' ADD COLUMN 'classifyIds' TEXT NOT NULL DEFAULT 0")
            // index is an SQL keyword, hence the quotes; existing rows get 0 in both new columns.
            database.execSQL("ALTER TABLE 'learnRecord' ADD COLUMN 'index' INTEGER NOT NULL DEFAULT 0")
            //版本2新增的表
            database.execSQL("CREATE TABLE 'learnIndex' ('classifyId'  TEXT NOT NULL,'lastIndex' INTEGER NOT NULL DEFAULT 0,PRIMARY KEY ('classifyId')) ")
            database.execSQL("CREATE TABLE 'questionCount' ('questionId' INTEGER NOT NULL,'countNum' INTEGER NOT NULL DEFAULT 0,PRIMARY KEY ('questionId')) ")
        }
    }

    /**
     * Set only inside getLearnRecordDao.
     */
    private lateinit var learnRecordDao: LearnDao

    // Opens the database lazily on first access
    @JvmStatic
    fun getLearnRecordDao(): LearnDao {
        if (!::learnRecordDao.isInitialized) {
            // createDatabase builds a new instance on each call, and this check keeps it to one as
            // long as callers use this getter. Room opens the file, and runs the migration, on the
            // first query.
            val db = createDatabase("learnRecord")
            learnRecordDao = db.learnRecordDao()
        }
        return learnRecordDao
    }

    // The same DAO under the names other pages ask for it by
    @JvmStatic
    fun getInstance(): LearnDao = getLearnRecordDao()

    @JvmStatic
    fun dao(): LearnDao = getLearnRecordDao()

    @JvmStatic
    fun saveLearnRecord(chatListBean: LearnIndex) {
        if (getLearnRecordDao().countLearnIndex(chatListBean.classifyId) > 0) {
            getLearnRecordDao().updateLearnIndex(chatListBean)
        } else {
            getLearnRecordDao().insertLearnIndex(chatListBean)
        }
    }

    @JvmStatic
    fun saveQuestionCount(chatListBean: LearnRecord) {
        val questionId = getLearnRecordDao().findQuestionId(chatListBean.questionId)
        // Any result above 0 counts as an existing row and is updated; 0 or less inserts.
        if (questionId > 0) {
            getLearnRecordDao().updateLearnRecord(chatListBean)
            LogUtil.d("更新做题记录", "更新 findQuestionId=$questionId")
        } else {
            LogUtil.d("插入做题记录01", "插入 findQuestionId=$questionId")
            getLearnRecordDao().insertLearnRecord(chatListBean)
            LogUtil.d("插入做题记录02", "插入 findQuestionId=$questionId")
        }
    }

    @JvmStatic
    fun saveLearnIndex(chatListBean: LearnIndex2) {
        if (getLearnRecordDao().countLearnIndex2(chatListBean.questionId) > 0) {
            getLearnRecordDao().updateLearnIndex2(chatListBean)
        } else {
            getLearnRecordDao().insertLearnIndex2(chatListBean)
        }
    }

    // The three saves above under the names (and per-type overloads) other pages call them by
    @JvmStatic
    fun saveLearnIndex(learnIndex: LearnIndex) = saveLearnRecord(learnIndex)

    @JvmStatic
    fun insertIndex(learnIndex: LearnIndex) = saveLearnRecord(learnIndex)

    /**
     * saveLearnRecord is overloaded: a LearnIndex goes to the classifyId upsert, a LearnRecord to
     * saveQuestionCount.
     */
    @JvmStatic
    fun saveLearnRecord(learnRecord: LearnRecord) = saveQuestionCount(learnRecord)

    @JvmStatic
    fun insertRecord(learnRecord: LearnRecord) = saveQuestionCount(learnRecord)

    @JvmStatic
    fun saveRightTimes(learnIndex2: LearnIndex2) = saveLearnIndex(learnIndex2)

    @JvmStatic
    fun insertErrorCount(learnIndex2: LearnIndex2) = saveLearnIndex(learnIndex2)

    /**
     * Only the 1-to-2 migration is registered, so a file at any other older version cannot be
     * upgraded and Room refuses to open it.
     */
    fun createDatabase(dbName: String): AppDatabase {
        return Room.databaseBuilder(BaseApp.getContext(), AppDatabase::class.java, dbName)
            .addMigrations(MIGRATION_1_2)
            .build()
    }
}
