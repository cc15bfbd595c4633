/*
 * Room row for learnIndex: one saved lastIndex per classifyId key.
 */
package app.learn.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "learnIndex")
data class LearnIndex(
    @PrimaryKey
    val classifyId:String,
    var lastIndex:Int
)
