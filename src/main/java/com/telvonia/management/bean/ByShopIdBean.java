/*
 * Describes one shop's goods trades, with one DataBean row per trade giving the goods name,
 * quantity, unit price and creation time.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of one shop's goods trades: code, message and one row per trade.
 */
public class ByShopIdBean {

    private int code;
    /**
     * Null until setData runs; getData returns this same list, so edits made through it change the
     * reply.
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

    /**
     * The row total shown is goodsUnivalent * goodsNum.
     */
    public static class DataBean {

        private String goodsName;
        /**
         * Both factors of the row total are int, so the product uses int arithmetic: goodsNum 3
         * and goodsUnivalent 25 give 75.
         */
        private int goodsNum;
        private int goodsUnivalent;
        /**
         * A long, so it holds values beyond the int range; it reads 0 until set.
         */
        private long createTime;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public int getGoodsUnivalent() {
            return goodsUnivalent;
        }

        public void setGoodsUnivalent(int goodsUnivalent) {
            this.goodsUnivalent = goodsUnivalent;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
