/*
 * Room row for learnRecord: one answer per questionId, with isExam separating mock-exam answers
 * from practice.
 */
package app.learn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "learnRecord")
data class LearnRecord(
    @PrimaryKey
    val questionId:Int,
    val index:Int,
    var isRight:Boolean,
    var itemPick:Int,
    val classifyId: Int,
    val classifyIds:String,
    val isExam:Boolean
)
