/*
 * Holds one answer's text and whether it is right, with an answered flag and an answer string that
 * are both optional.
 */
package com.jx885.lrjk.ui.exam

data class AnswerBean(var answer: String, var right: Boolean,
                      var hasAnswer: Boolean=false,var answerStr:String="")
