/*
 * Carries the withdrawal-record reply, with one DataBean row per withdrawal giving the bank, card
 * number, amount, status code and time.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of the withdrawal records: code, message and one row per withdrawal.
 */
public class CashOutBean {

    private int code;
    /**
     * Null until setData runs; the getter hands back the stored list, not a copy.
     */
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String bankName;
        /**
         * The row shows its last four characters.
         */
        private String bankCardNo;
        /**
         * A double, so an amount such as 0.1 is held as the nearest binary value and usually needs
         * formatting to two places before display.
         */
        private double billMoney;
        /**
         * 0 applied, 1 paid out, 2 failed.
         */
        private int status;
        private long createTime;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public double getBillMoney() {
            return billMoney;
        }

        public void setBillMoney(double billMoney) {
            this.billMoney = billMoney;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
