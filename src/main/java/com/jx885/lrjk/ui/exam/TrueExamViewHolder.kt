/*
 * Caches the question view and the four option views of one exam row, and sets visibility, color
 * or size on them in one call each. Visibility changes only the four options, while color and size
 * also change the question.
 */
package com.jx885.lrjk.ui.exam

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jx885.lrjk.R

class TrueExamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val question: TextView = itemView.findViewById(R.id.itemTrueExam_question)
    val optionA: TextView = itemView.findViewById(R.id.itemTrueExam_optionA)
    val optionB: TextView = itemView.findViewById(R.id.itemTrueExam_optionB)
    val optionC: TextView = itemView.findViewById(R.id.itemTrueExam_optionC)
    val optionD: TextView = itemView.findViewById(R.id.itemTrueExam_optionD)

    /**
     * The adapter may hide C or D afterwards, so all four are set here first, which brings back
     * options a reused row had hidden.
     */
    fun setOptionsVisibility(visibility: Int) {
        optionA.visibility = visibility
        optionB.visibility = visibility
        optionC.visibility = visibility
        optionD.visibility = visibility
    }

    fun setAllTextColor(color: Int) {
        question.setTextColor(color)
        optionA.setTextColor(color)
        optionB.setTextColor(color)
        optionC.setTextColor(color)
        optionD.setTextColor(color)
    }

    fun setAllTextSize(size: Float) {
        question.textSize = size
        optionA.textSize = size
        optionB.textSize = size
        optionC.textSize = size
        optionD.textSize = size
    }
}
