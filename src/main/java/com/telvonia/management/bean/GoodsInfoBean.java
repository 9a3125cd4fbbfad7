/*
 * Holds the reply for a single goods entry: code and message give the outcome, and barterGoods
 * carries the goods with its two category levels, delivery modes, photos, details and a list of
 * stock types. The nested GoodsTypeBean rows keep every value as a String. Getters return exactly
 * what the setters stored; nothing is parsed or split here.
 */
package com.telvonia.management.bean;

import java.util.List;

/**
 * Reply of one goods entry: code, message and the goods under barterGoods.
 */
public class GoodsInfoBean {

    private int code;
    /**
     * The payload sits under barterGoods rather than data, unlike the list replies; it stays null
     * until set.
     */
    private BarterGoodsBean barterGoods;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BarterGoodsBean getBarterGoods() {
        return barterGoods;
    }

    public void setBarterGoods(BarterGoodsBean barterGoods) {
        this.barterGoods = barterGoods;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class BarterGoodsBean {

        private String name;
        /**
         * The second-level category id.
         */
        private int groupId;
        /**
         * The first-level category id.
         */
        private int parentId;
        /**
         * Stored apart from parentId, so nothing in this class keeps the name and the id in step.
         */
        private String parentCategoryName;
        /**
         * Paired with groupId in the same loose way as parentCategoryName with parentId.
         */
        private String categoryName;
        /**
         * Delivery modes as "1,3,".
         */
        private String deliveType;
        private String mainPhoto;
        private String details;
        /**
         * Comma-joined photo URLs.
         */
        private String goodsPhoto;
        /**
         * Comma-joined photo URLs.
         */
        private String pictures;
        /**
         * One GoodsTypeBean per stock type; null until set, and the getter returns this same list.
         */
        private List<GoodsTypeBean> goodsType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getParentCategoryName() {
            return parentCategoryName;
        }

        public void setParentCategoryName(String parentCategoryName) {
            this.parentCategoryName = parentCategoryName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        /**
         * Returns the raw text; a caller splitting "1,3," with String.split(",") gets ["1", "3"],
         * because split drops trailing empty strings.
         */
        public String getDeliveType() {
            return deliveType;
        }

        public void setDeliveType(String deliveType) {
            this.deliveType = deliveType;
        }

        public String getMainPhoto() {
            return mainPhoto;
        }

        public void setMainPhoto(String mainPhoto) {
            this.mainPhoto = mainPhoto;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        /**
         * Returned still comma-joined; splitting into single URLs is left to the caller, as with
         * getPictures.
         */
        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public void setGoodsPhoto(String goodsPhoto) {
            this.goodsPhoto = goodsPhoto;
        }

        public String getPictures() {
            return pictures;
        }

        public void setPictures(String pictures) {
            this.pictures = pictures;
        }

        public List<GoodsTypeBean> getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(List<GoodsTypeBean> goodsType) {
            this.goodsType = goodsType;
        }

        /**
         * One stock type. The values are kept as the server sends them (barterPrice "-1" means
         * price on request) and go into the editor's text rows.
         */
        public static class GoodsTypeBean {

            private String id;
            private String type;
            /**
             * A String, so the "-1" case must be tested with equals rather than ==, and any
             * arithmetic needs a parse first.
             */
            private String barterPrice;
            /**
             * Kept as text like the other three fields, so a value such as "12" must be parsed
             * before it can be added to or compared as a number.
             */
            private String quantity;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getBarterPrice() {
                return barterPrice;
            }

            public void setBarterPrice(String barterPrice) {
                this.barterPrice = barterPrice;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }
    }
}
