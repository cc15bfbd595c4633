/*
 * Caches the one TextView of this row layout so binding code can set its text without repeated
 * lookups.
 */
package com.jx885.lrjk.ui.exam

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jx885.lrjk.R

class TrueExamRVHolder1(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.itemTrueExam_rvText1)
}
