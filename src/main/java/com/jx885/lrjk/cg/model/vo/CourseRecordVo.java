/*
 * Wraps a list of course practice records, each a CommonVo.KcRecord, that a caller sets and reads
 * back as a whole; the list is kept by reference.
 */
package com.jx885.lrjk.cg.model.vo;

import com.jx885.lrjk.cg.model.vo.CommonVo;
import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class CourseRecordVo implements Serializable {
    private List<CommonVo.KcRecord> exercises;

    public List<CommonVo.KcRecord> getExercises() {
        return exercises;
    }

    public void setExercises(List<CommonVo.KcRecord> exercises) {
        this.exercises = exercises;
    }
}
