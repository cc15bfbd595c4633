package com.jx885.module.learn.common;

/** Which set of questions a learn screen runs (passed between screens as extra "showType"). */
public enum EnumLearnType {
    /**
     * Serialized enums are matched by name, so renaming a constant stops a value written under the
     * old name from reading back.
     */
    TYPE_NORMAL,
    TYPE_CUSTOM,
    TYPE_ERROR,
    TYPE_COLLECT,
    TYPE_EXAM_NOR,
    TYPE_READ_EXAM,
    TYPE_READ_EXAM_ERR,
    TYPE_EXPERIENCE,
    TYPE_COURSE,
    TYPE_COURSE_ERROR,
    TYPE_COURSE_COLLECT,
    TYPE_THREE_FORCES_TEST,
    TYPE_SKILL_MORE_SAME,
    TYPE_TODAY_ERR_QUESTION,
    TYPE_TODAY_ERR_QUESTION_CLASSIC,
    TYPE_TODAY_COL_QUESTION,
    TYPE_TODAY_COL_QUESTION_CLASSIC
}
