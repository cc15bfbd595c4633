package com.jx885.lrjk.cg.model.dto;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class RefundRecordRes {
    private int current;
    private int pages;
    private List<RecordsDTO> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public static class RecordsDTO {
        private String createTime;
        private String phone;
        private List<String> scoreUrlList;
        private int status;
        private String userName;

        public String getCreateTime() {
            return createTime;
        }

        public String getPhone() {
            return phone;
        }

        public List<String> getScoreUrlList() {
            return scoreUrlList;
        }

        public int getStatus() {
            return status;
        }

        public String getUserName() {
            return userName;
        }
    }
}
