/*
 * Binds a list of questions to exam rows: setData replaces the list and redraws every row, and
 * each bind writes the question with its 1-based number and shows or hides the options by question
 * type. Text size and color are kept in fields and applied again on every bind.
 */
package com.jx885.lrjk.ui.exam

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jx885.lrjk.R
import com.jx885.module.learn.db.BeanLearn
import app.storage.Logger

class TrueExamVpAdapter : RecyclerView.Adapter<TrueExamViewHolder>() {
    private var items: List<BeanLearn> = ArrayList()
    private var textSize = 16f
    private var textColor = Color.parseColor("#000000")

    fun setData(list: List<BeanLearn>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrueExamViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_true_exam, parent, false)
        return TrueExamViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrueExamViewHolder, position: Int) {
        // 设置字体大小
        holder.setAllTextSize(textSize)
        // Style is set again on each bind because holders are reused for different positions.
        holder.setAllTextColor(textColor)
        Logger.debug("Hytttt2", "执行:$position")
        val item = items[position]
        
        // 设置题目内容，添加题号
        holder.question.text = "${position + 1}、${item.content}"
        
        // Type 0 hides all options. Any other type first makes all four visible and then hides C
        // or D when its text is empty.
        when (item.type) {
            0 -> { // 判断题
                holder.setOptionsVisibility(View.GONE)
            }
            else -> { // 单选题和多选题
                // 设置选项内容并添加选项标签
                holder.setOptionsVisibility(View.VISIBLE)
                if (!TextUtils.isEmpty(item.item1)) {
                    holder.optionA.text = "A.${item.item1}"
                }
                if (!TextUtils.isEmpty(item.item2)) {
                    holder.optionB.text = "B.${item.item2}"
                }
                if (!TextUtils.isEmpty(item.item3)) {
                    holder.optionC.text = "C.${item.item3}"
                } else {
                    holder.optionC.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(item.item4)) {
                    holder.optionD.text = "D.${item.item4}"
                } else {
                    holder.optionD.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Only rows bound after this call use the new size, because no refresh is requested here;
     * setTextColor behaves the same way.
     */
    fun setTextSize(size: Float) {
        textSize = size
    }

    fun setTextColor(color: Int) {
        textColor = color
    }
}
