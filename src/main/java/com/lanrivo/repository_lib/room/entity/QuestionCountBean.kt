package com.lanrivo.repository_lib.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 考试 答错标记
 * 1-错误  2-标记  3-我的练习
 */
@Entity(tableName = "QuestionCountBean")
data class QuestionCountBean(
        @PrimaryKey @ColumnInfo(name = "questionId") val questionId: Int,//题目ID
        @ColumnInfo(name = "countNum") var countNum: Int
)
