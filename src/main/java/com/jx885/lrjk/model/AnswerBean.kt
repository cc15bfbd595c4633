package com.jx885.lrjk.model

/**
 * answer 答案  ，right 是否正确，
 */
data class AnswerBean(
    var answer: String,
    var right: Boolean,
    var hasAnswer: Boolean = false,
    var answerStr: String = ""
)
