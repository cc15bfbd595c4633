package com.jx885.lrjk.cg.model.vo;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class BannerQuestionVo {
    private String testData;

    public String getTestData() {
        return testData;
    }
}
