/*
 * Opens the shared learn screen in a skill mode: startWithSkill passes the skill text and
 * TYPE_SKILL_MORE_SAME as intent extras, and LearnActivity does the rest.
 */
package com.jx885.lrjk.cg.learn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.jx885.module.learn.common.EnumLearnType;

@SuppressLint("UseSparseArrays")
public class SkillMoreSameActivity extends LearnActivity {

    public static void startWithSkill(Context context, String skill) {
        Intent intent = new Intent(context, SkillMoreSameActivity.class);
        intent.putExtra("skillText", skill);
        intent.putExtra("showType", EnumLearnType.TYPE_SKILL_MORE_SAME);
        context.startActivity(intent);
    }
}
