/*
 * Holds one page of refund records with current and pages. Each RecordsDTO holds one request:
 * createTime, examineTime, idCard, phone, refundFrom, remarks, scoreUrlList, an int status and
 * userName, all read through getters only.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class RefundRecordRes implements Serializable {
    private int current;
    private int pages;
    private List<RecordsDTO> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    /**
     * records is returned as stored and is null when never filled.
     */
    public List<RecordsDTO> getRecords() {
        return records;
    }

    public static class RecordsDTO implements Serializable {
        private String createTime;
        private String examineTime;
        private String idCard;
        private String phone;
        private String refundFrom;
        private String remarks;
        /**
         * scoreUrlList is the only list in a record. Like records, it is null rather than empty
         * when absent.
         */
        private List<String> scoreUrlList;
        /**
         * status reads 0 when never filled, so 0 cannot be told apart from a missing value.
         */
        private int status;
        private String userName;

        public String getCreateTime() {
            return createTime;
        }

        public String getExamineTime() {
            return examineTime;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getPhone() {
            return phone;
        }

        public String getRefundFrom() {
            return refundFrom;
        }

        public String getRemarks() {
            return remarks;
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
