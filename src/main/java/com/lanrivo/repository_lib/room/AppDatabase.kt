/*
 * Declares the version-2 Room database over the three learn entities and exposes the single
 * LearnDao, whose implementation Room generates.
 */
package com.lanrivo.repository_lib.room

import androidx.room.Database
import androidx.room.RoomDatabase
import app.learn.dao.LearnDao
import app.learn.entity.LearnIndex
import app.learn.entity.LearnIndex2
import app.learn.entity.LearnRecord

@Database(entities = [LearnRecord::class, LearnIndex::class, LearnIndex2::class], version = 2)
abstract class AppDatabase : RoomDatabase() {
    abstract fun learnRecordDao(): LearnDao
}
