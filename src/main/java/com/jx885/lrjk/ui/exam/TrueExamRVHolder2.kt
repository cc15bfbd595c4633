/*
 * Holds the single TextView found in this row layout, looked up once when the holder is created.
 */
package com.jx885.lrjk.ui.exam

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jx885.lrjk.R

class TrueExamRVHolder2(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.itemTrueExam_rvText2)
}
