/*
 * Runs a timed exam over a question paper fetched through ApiClient. onCreate wires the pager, the
 * four answer buttons, the navigation buttons and the answer card, and sets the clock length.
 * loadPaper then turns the fetched records into BeanLearn objects, stores them in
 * TrueExamViewModel with one empty answer each, and starts the clock. The pager, buttons, card and
 * scoring all read the question list, current index, answer mask and answers from the view model.
 * The finished flag makes submit run once, whether the clock or the hand-in dialog calls it.
 */
package com.jx885.lrjk.ui.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiClient
import app.common.JsonUtils
import app.common.Prefs
import app.common.ToastUtils2
import app.storage.TimeFormatUtils
import callback.ApiCallback
import com.jx885.library.storage.DevSettings
import com.jx885.lrjk.R
import com.jx885.lrjk.cg.model.dto.LearnDto
import com.jx885.lrjk.interfaceA.OnDialogTrueExamHiltListener
import com.jx885.lrjk.model.AnswerBean
import com.jx885.lrjk.ui.dialog.DialogTrueExamHilt
import com.jx885.module.learn.common.EnumCarType
import com.jx885.module.learn.db.BeanLearn
import com.jx885.module.learn.model.BeanExamRecord
import com.jx885.module.learn.storage.LearnPreferences

/**
 * Real-exam simulation: the paper of the stored car type and subject (the same paper the mock exam
 * takes), one question a page, answers given with the buttons under the pager, an answer card of
 * numbers and given answers, and the exam clock (45 minutes, 30 for motorcycles). Handing in, or
 * the clock running out, scores the paper, saves the record and shows the score in the exam
 * dialog; closing that dialog ends the exam.
 */
class TrueExamActivity : AppCompatActivity() {

    companion object {
        /** mode: kept in the view model (0 = the exam). */
        @JvmStatic
        fun start(context: Context, mode: Int) {
            // The mode is read back in onCreate, with 0 as the default.
            context.startActivity(Intent(context, TrueExamActivity::class.java).putExtra("mode", mode))
        }

        /** Mock-type code sent with the score report for this page. */
        private const val MOCK_TYPE_TRUE_EXAM = 2

        /** Questions a row of the answer card. */
        private const val COLUMNS = 10
    }

    private lateinit var viewModel: TrueExamViewModel
    private val pageAdapter = TrueExamVpAdapter()
    private val cardAdapter = AnswerCardAdapter()
    private lateinit var pager: ViewPager2
    private lateinit var answerText: TextView
    private lateinit var timeText: TextView
    private lateinit var optionButtons: List<Button>
    /**
     * Created only after the paper has loaded, so it stays null when loading fails.
     */
    private var timer: CountDownTimer? = null
    private var examMillis = 0L
    /**
     * Set by the first submit; from then on it blocks answers, a second submit and the hand-in
     * dialog.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_true_exam)
        viewModel = ViewModelProvider(this)[TrueExamViewModel::class.java]
        viewModel.mode.value = intent.getIntExtra("mode", 0)

        pager = findViewById(R.id.vp_true_exam)
        answerText = findViewById(R.id.tv_exam_answer)
        timeText = findViewById(R.id.tv_exam_time)
        findViewById<TextView>(R.id.tv_exam_name).text = "考生：" + DevSettings.getDisplayUserName()
        // Subject 4 shows 科目四; every other stored value shows 科目一.
        findViewById<TextView>(R.id.tv_exam_subject).text =
            if (Prefs.getInt2("key_sp_car_subject", 1) == 4) "科目四" else "科目一"

        pager.adapter = pageAdapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Swipes and programmatic moves both land here, keeping the buttons and the answer
                // text in step with the page.
                showQuestion(position)
            }
        })
        optionButtons = listOf(
            findViewById(R.id.btn_option_a), findViewById(R.id.btn_option_b),
            findViewById(R.id.btn_option_c), findViewById(R.id.btn_option_d)
        )
        // Button i sends the bit 1 shl i: A = 1, B = 2, C = 4, D = 8, so a multiple-choice answer
        // is the sum of its options.
        optionButtons.forEachIndexed { i, button -> button.setOnClickListener { onOption(1 shl i) } }
        findViewById<View>(R.id.btn_exam_prev).setOnClickListener {
            if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
        }
        findViewById<View>(R.id.btn_exam_next).setOnClickListener { goNext() }
        findViewById<View>(R.id.btn_exam_submit).setOnClickListener { confirmSubmit() }

        val card = findViewById<RecyclerView>(R.id.rv_answer_card)
        card.layoutManager = GridLayoutManager(this, COLUMNS)
        card.adapter = cardAdapter

        // Motorcycles get 30 × 60 × 1000 = 1,800,000 ms; every other car type gets 2,700,000 ms.
        examMillis = (if (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.motor) 30L else 45L) * 60L * 1000L
        loadPaper()
    }

    private fun loadPaper() {
        ApiClient.getInstance().fetchBanksCountDefault(object : ApiCallback {
            override fun onSuccess(result: String) {
                val records = JsonUtils.parseList(result, LearnDto.RecordsDTO::class.java)
                // A null or empty paper stops here with a toast. No clock starts, and
                // confirmSubmit refuses an empty list, so nothing can be handed in.
                if (records == null || records.isEmpty()) {
                    ToastUtils2.showShort("试卷加载失败")
                    return
                }
                val beans = records.map { toBeanLearn(it) }
                viewModel.beanList.value = beans
                viewModel.progress.value = beans.size
                // One unanswered AnswerBean per question keeps answers aligned with beanList by
                // index for counting and for the card.
                viewModel.answers.value = MutableList(beans.size) { AnswerBean("", false) }
                pageAdapter.setData(beans)
                // The card's size is computed from beanList, so it is refreshed after the list is
                // stored.
                cardAdapter.notifyDataSetChanged()
                showQuestion(0)
                startClock()
            }

            override fun onError(error: String) {
                ToastUtils2.showShort(error)
            }
        })
    }

    private fun toBeanLearn(item: LearnDto.RecordsDTO): BeanLearn {
        // id falls back to "0" when missing. jkbdId has ".0" removed before parsing, so "1234.0"
        // becomes 1234. The image is qimageUrl unless that is empty, in which case qImageUrl is
        // used.
        val bean = BeanLearn(
            item.id ?: "0", item.jkbdId.replace(".0", "").toInt(), Prefs.getInt2("key_sp_car_subject", 1),
            item.questionType,
            if (TextUtils.isEmpty(item.qimageUrl)) item.qImageUrl else item.qimageUrl,
            item.title, item.option1, item.option2, item.option3, item.option4,
            item.answer.toInt(), item.questionKey, item.answerKey, item.skillText, item.skillImgUrl,
            item.officialExpl, item.audioUrl, item.examPoint, item.skillVoice, item.newRuleFlag,
            item.mediaType, item.skillQuestionNum
        )
        bean.key_skill = item.skillKey
        return bean
    }

    private fun startClock() {
        val startedAt = System.currentTimeMillis()
        // Ticks every second, counting down from examMillis; the text shows the whole seconds
        // left.
        timer = object : CountDownTimer(examMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                timeText.text = "剩余时间 " + TimeFormatUtils.formatSeconds((millisUntilFinished / 1000L).toInt())
                // Elapsed time is wall-clock time since the start, kept for the record's cost
                // time.
                viewModel.elapsedTime.value = System.currentTimeMillis() - startedAt
            }

            override fun onFinish() {
                // When time runs out the whole exam length counts as used, and the paper is handed
                // in without the confirm dialog.
                viewModel.elapsedTime.value = examMillis
                submit()
            }
        }.start()
    }

    private fun showQuestion(index: Int) {
        // Does nothing before the paper loads, or for an index outside the list.
        val beans = viewModel.beanList.value ?: return
        if (index !in beans.indices) return
        viewModel.currentIndex.value = index
        val bean = beans[index]
        viewModel.questionType.value = bean.type
        // The pager is moved only when it differs, because setCurrentItem calls back into
        // showQuestion through onPageSelected and this check ends that loop.
        if (pager.currentItem != index) pager.setCurrentItem(index, false)
        // True/false questions answer with the first two buttons only.
        val labels = if (bean.type == 0) listOf("✓", "×") else listOf("A", "B", "C", "D")
        optionButtons.forEachIndexed { i, button ->
            button.visibility = if (i < labels.size) View.VISIBLE else View.GONE
            if (i < labels.size) button.text = labels[i]
        }
        val answer = viewModel.getCurrentAnswer()
        // Restores the selection from the stored answer string; an unanswered question gives 0.
        viewModel.answerMask.value = if (answer.hasAnswer) answer.answer.toInt() else 0
        showAnswerText()
    }

    /** A single-answer question takes the pressed option; a multiple-choice one toggles it. */
    private fun onOption(bit: Int) {
        // Does nothing before a question is shown or after handing in.
        val index = viewModel.currentIndex.value ?: return
        if (finished) return
        val bean = viewModel.getCurrentBean()
        // Type 2 XORs the bit into the current mask: with A chosen (1), pressing C gives 5, and
        // pressing A again gives 4. Other types replace the mask with the pressed bit.
        val mask = if (bean.type == 2) (viewModel.answerMask.value ?: 0) xor bit else bit
        viewModel.answerMask.value = mask
        // A multiple-choice question whose last option was toggled off counts as unanswered again.
        if (mask == 0) {
            viewModel.setAnswer(index, AnswerBean("", false))
            viewModel.completedQuestions.remove(index)
        } else {
            val label = viewModel.formatAnswerLabel(bean.type, mask)
            // The answer is right only when the whole mask equals item_true, so a partial
            // multiple-choice answer counts as wrong.
            viewModel.setAnswer(index, AnswerBean(mask.toString(), mask == bean.item_true, true, label))
            viewModel.completedQuestions.add(index)
        }
        showAnswerText()
        cardAdapter.notifyDataSetChanged()
        // Single-answer questions move on after a choice; multiple-choice questions stay so more
        // options can be toggled.
        if (bean.type != 2 && mask != 0) goNext()
    }

    private fun showAnswerText() {
        val answer = viewModel.getCurrentAnswer()
        answerText.text = "您选择的答案：" + if (answer.hasAnswer) answer.answerStr else ""
    }

    private fun goNext() {
        val size = viewModel.beanList.value?.size ?: 0
        if (pager.currentItem < size - 1) pager.currentItem = pager.currentItem + 1
    }

    private fun counts(): IntArray {
        val answers = viewModel.answers.value ?: mutableListOf()
        val right = answers.count { it.hasAnswer && it.right }
        val wrong = answers.count { it.hasAnswer && !it.right }
        // Returns right, wrong and unanswered counts. Unanswered is the rest of the list: 100
        // questions with 80 right and 5 wrong give 15.
        return intArrayOf(right, wrong, answers.size - right - wrong)
    }

    private fun score(): Int {
        val right = counts()[0]
        // Right answers times the view model's score factor, capped at 100.
        return minOf(100, right * viewModel.getScoreFactor())
    }

    private fun confirmSubmit() {
        // No dialog before the paper loads or after handing in.
        if (viewModel.beanList.value.isNullOrEmpty() || finished) return
        val c = counts()
        val dialog = DialogTrueExamHilt(this)
        dialog.setListener(object : OnDialogTrueExamHiltListener {
            override fun onConfirm() {
                dialog.dismiss()
                submit()
            }

            // Closing this dialog returns to the exam with the clock still running.
            override fun onClose() {
            }
        })
        dialog.show()
        // Below 90 the dialog shows the right, wrong and unanswered counts; otherwise it asks for
        // confirmation and names the unanswered count.
        if (score() < 90) {
            dialog.showUnqualified(c[0], c[1], c[2])
        } else {
            dialog.showAskLeave("确认交卷", "还有${c[2]}题未答，确认交卷吗？")
        }
    }

    private fun submit() {
        if (finished) return
        // Set first so that a clock finish and a confirmed hand-in cannot both save a record.
        finished = true
        timer?.cancel()
        val beans = viewModel.beanList.value ?: return
        val answers = viewModel.answers.value ?: return
        val c = counts()
        val record = BeanExamRecord()
        record.subject = LearnPreferences.getLearnKMType()
        // Elapsed milliseconds become whole seconds before formatting; if no tick has run, this is
        // 0.
        record.costTime = TimeFormatUtils.formatDuration((viewModel.elapsedTime.value ?: 0L) / 1000L)
        record.questionIds = beans.joinToString(",") { it.id.toString() }
        record.answerRight = c[0]
        record.answerError = c[1]
        record.score = score()
        record.dataSize = beans.size
        // Lists only questions that were answered and wrong; unanswered ones are left out of
        // answerErrorIds.
        record.answerErrorIds = beans.filterIndexed { i, _ -> answers[i].hasAnswer && !answers[i].right }
            .joinToString(",") { it.id.toString() }
        // The record is sent with the real-exam mock type 2.
        ApiClient.getInstance().saveExamRecord(record, MOCK_TYPE_TRUE_EXAM)

        val dialog = DialogTrueExamHilt(this)
        dialog.setListener(object : OnDialogTrueExamHiltListener {
            override fun onConfirm() {
            }

            override fun onClose() {
                // Closing the score dialog ends the exam page.
                finish()
            }
        })
        dialog.show()
        dialog.showScore(DevSettings.getDisplayUserName(), record.score)
    }

    override fun onDestroy() {
        // Cancels the clock so it cannot tick or finish after the page is gone.
        timer?.cancel()
        super.onDestroy()
    }

    /** Answer card: rows of question numbers, each followed by the row of answers given. */
    private inner class AnswerCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            val size = viewModel.beanList.value?.size ?: 0
            val rows = (size + COLUMNS - 1) / COLUMNS
            // Each row is a line of numbers plus a line of answers. 95 questions make 10 rows and
            // 200 cells, and the cells past the last question stay blank.
            return rows * COLUMNS * 2
        }

        private fun questionIndex(position: Int): Int {
            val row = position / (COLUMNS * 2)
            // Position 27 is row 1, column 7, which is question index 17 (shown as 18).
            return row * COLUMNS + position % COLUMNS
        }

        /**
         * The first COLUMNS cells of each 2 × COLUMNS block are numbers (type 1) and the rest are
         * answers (type 2); position 35 is the answer cell of question index 15.
         */
        override fun getItemViewType(position: Int): Int = if (position % (COLUMNS * 2) < COLUMNS) 1 else 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 1) {
                TrueExamRVHolder1(inflater.inflate(R.layout.item_true_exam_rv1, parent, false))
            } else {
                TrueExamRVHolder2(inflater.inflate(R.layout.item_true_exam_rv2, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val index = questionIndex(position)
            val size = viewModel.beanList.value?.size ?: 0
            if (holder is TrueExamRVHolder1) {
                holder.textView.text = if (index < size) (index + 1).toString() else ""
                // Tapping a number jumps to that question without animation; blank cells do
                // nothing.
                holder.textView.setOnClickListener { if (index < size) pager.setCurrentItem(index, false) }
            } else if (holder is TrueExamRVHolder2) {
                val answers = viewModel.answers.value
                val answer = if (answers != null && index < answers.size) answers[index] else null
                // Shows the stored answer label; unanswered cells stay empty.
                holder.textView.text = if (answer != null && answer.hasAnswer) answer.answerStr else ""
            }
        }
    }
}
