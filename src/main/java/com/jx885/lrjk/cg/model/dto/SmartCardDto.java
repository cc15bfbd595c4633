package com.jx885.lrjk.cg.model.dto;

import com.jx885.lrjk.cg.model.vo.SmartCardVo;
import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class SmartCardDto implements Serializable {
    /**
     * Elements are vo.SmartCardVo; the list is null when the key is absent.
     */
    private List<SmartCardVo> records;

    public List<SmartCardVo> getRecords() {
        return records;
    }
}
