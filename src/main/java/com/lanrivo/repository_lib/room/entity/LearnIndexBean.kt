package com.lanrivo.repository_lib.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 学习进度指针
 */
@Entity(tableName = "LearnIndexBean")
data class LearnIndexBean(
        @PrimaryKey @ColumnInfo(name = "classifyId") val classifyId: String,
        @ColumnInfo(name = "lastIndex") var lastIndex: Int
)
