/*
 * Holds one visit record: code and message on the outer bean, and a single DataBean in data with
 * the shop, the contact, the result of the visit and two coordinate pairs. The first pair is where
 * the visit was made and the second is where the shop is, each left at 0 when unknown. The codes
 * for visit type and intent are plain ints taken as received, and the class does not check them
 * against any range.
 */
package com.telvonia.management.bean;

/**
 * Reply of one visit record: code, message and the visit.
 */
public class VisitInfo {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * 1 is a phone visit, which has no photo and no map.
         */
        private int visitType;
        private String shopName;
        private String shopAddress;
        /**
         * There is no photo for this to point to when visitType is 1, so callers that show it
         * check visitType first.
         */
        private String shopPhotoAddress;
        private String userName;
        /**
         * A long whose unit this class does not fix; it is stored and returned unchanged.
         */
        private long createTime;
        private String contactName;
        private String contactPosition;
        private String contactMobile;
        private String categoryName;
        /**
         * categoryName and categoryId arrive as separate fields and are not kept in step here;
         * categoryId is an int that reads 0 when absent.
         */
        private int categoryId;
        /**
         * 0 very interested, 1 interested, 2 follow up, 3 not interested, 4 other.
         */
        private int visitIntent;
        /**
         * Free text, unlike visitIntent, which holds one of the five coded values.
         */
        private String visitResult;
        /**
         * Where the visit was made; 0 when unknown.
         */
        private double latitude1;
        /**
         * Pairs with latitude1. Both default to 0 when absent, so a reply with no visit location
         * gives the point 0,0.
         */
        private double longitude1;
        /**
         * Where the shop is; 0 when unknown.
         */
        private double latitude2;
        /**
         * Pairs with latitude2 and, like it, reads 0 when absent, so a shop with no known place
         * gives the point 0,0.
         */
        private double longitude2;

        /**
         * Returns 0 when unset, which is not the phone-visit value 1.
         */
        public int getVisitType() {
            return visitType;
        }

        public void setVisitType(int visitType) {
            this.visitType = visitType;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getShopPhotoAddress() {
            return shopPhotoAddress;
        }

        public void setShopPhotoAddress(String shopPhotoAddress) {
            this.shopPhotoAddress = shopPhotoAddress;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPosition() {
            return contactPosition;
        }

        public void setContactPosition(String contactPosition) {
            this.contactPosition = contactPosition;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        /**
         * Returns 0 when the value was never set, and 0 is the very-interested code, so a missing
         * intent reads as very interested.
         */
        public int getVisitIntent() {
            return visitIntent;
        }

        public void setVisitIntent(int visitIntent) {
            this.visitIntent = visitIntent;
        }

        public String getVisitResult() {
            return visitResult;
        }

        public void setVisitResult(String visitResult) {
            this.visitResult = visitResult;
        }

        public double getLatitude1() {
            return latitude1;
        }

        public void setLatitude1(double latitude1) {
            this.latitude1 = latitude1;
        }

        public double getLongitude1() {
            return longitude1;
        }

        public void setLongitude1(double longitude1) {
            this.longitude1 = longitude1;
        }

        public double getLatitude2() {
            return latitude2;
        }

        public void setLatitude2(double latitude2) {
            this.latitude2 = latitude2;
        }

        public double getLongitude2() {
            return longitude2;
        }

        public void setLongitude2(double longitude2) {
            this.longitude2 = longitude2;
        }
    }
}
