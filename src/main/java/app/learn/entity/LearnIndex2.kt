/*
 * Room row for questionCount: one countNum counter per questionId.
 */
package app.learn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "questionCount")
data class LearnIndex2(
    @PrimaryKey
    val questionId:Int,
    var countNum:Int
)
