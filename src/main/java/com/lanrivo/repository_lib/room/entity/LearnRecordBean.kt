package com.lanrivo.repository_lib.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 学习记录表
 */
@Entity(tableName = "LearnRecordBean")
data class LearnRecordBean @JvmOverloads constructor(
        @PrimaryKey
        @ColumnInfo(name = "questionId")
        val questionId: Int,//题目ID
        @ColumnInfo(name = "index")
        val index: Int,//刷新索引
        @ColumnInfo(name = "isRight")
        var isRight: Boolean,//是否正确
        @ColumnInfo(name = "itemPick")
        var itemPick: Int,//选项
        @ColumnInfo(name = "classifyId")
        val classifyId: Int,//分类
        @ColumnInfo(name = "classifyIds")
        val classifyIds: String,//分类 顺序练习 和考试的分类不同- 考试的分类拼接一下全部加入 -用于后续分类标记更新
        @ColumnInfo(name = "isExam")
        val isExam: Boolean = false
)
