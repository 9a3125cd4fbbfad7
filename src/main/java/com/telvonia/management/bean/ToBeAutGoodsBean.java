/*
 * Holds one parsed reply: an int code, a message and a list of DataBean entries, each describing
 * one goods item by ids, a shop name, a goods name, a main photo string and several int fields.
 * Every accessor just reads or writes its field, with no checks or conversion.
 */
package com.telvonia.management.bean;

import java.util.List;

public class ToBeAutGoodsBean {
    private int code;
    private String message;
    /**
     * Null until setData is called; getData hands back this same list, so changes made through it
     * show up in the bean.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be created without an outer bean. Unset int fields read as 0 and
     * unset strings as null.
     */
    public static class DataBean {
        /**
         * autId and goodsId are separate fields; nothing here ties one to the other or checks
         * either for uniqueness.
         */
        private int autId;
        private int goodsId;
        private int cityPartAut;
        private String mainPhoto;
        private String shopName;
        private int marketingCurrency;
        private String goodsName;
        private int categoryPartAut;
        /**
         * Like the other int fields, it takes any value, negative included, since its setter
         * stores it unchanged.
         */
        private int sellerAut;

        public int getSellerAut() {
            return sellerAut;
        }

        public void setSellerAut(int sellerAut) {
            this.sellerAut = sellerAut;
        }

        public int getAutId() {
            return autId;
        }

        public void setAutId(int autId) {
            this.autId = autId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getCityPartAut() {
            return cityPartAut;
        }

        public void setCityPartAut(int cityPartAut) {
            this.cityPartAut = cityPartAut;
        }

        public String getMainPhoto() {
            return mainPhoto;
        }

        public void setMainPhoto(String mainPhoto) {
            this.mainPhoto = mainPhoto;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getMarketingCurrency() {
            return marketingCurrency;
        }

        public void setMarketingCurrency(int marketingCurrency) {
            this.marketingCurrency = marketingCurrency;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getCategoryPartAut() {
            return categoryPartAut;
        }

        public void setCategoryPartAut(int categoryPartAut) {
            this.categoryPartAut = categoryPartAut;
        }
    }
}
