/*
 * Models a message from web page JavaScript. The type field holds one of the constants below, and
 * data carries that action's payload, such as the share title, link, image, router target or text.
 * The getters and setters expose both fields. Both toString methods print every field, nesting the
 * payload inside the outer text.
 */
package com.melnerio.core.web.bean;

public class WebJsBeanInfo {
    /**
     * Codes 1 to 5 tell the action kinds apart, and which DataBean fields matter depends on the
     * code.
     */
    public static final int TEXT = 1;
    /**
     * 分享
     */
    public static final int SHARE = 2;

    /**
     * 跳转app 指定页面
     */
    public static final int JUMP_APP_PAGE = 3;
    /**
     * 页面下拉时候是否禁止下拉
     */
    public static final int RESET_UI = 4;

    /**
     * 跳转聊天用于发图片
     */
    public static final int IMAGE = 5;

    /**
     * An unset int defaults to 0, which matches none of the constants above.
     */
    private int type;

    /**
     * Null until it is set, so code must check it before reading its fields.
     */
    private DataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the payload fields for every action type in one shape. Fields a message leaves out
     * stay null, or 0 for routerType and targetUid.
     */
    public static class DataBean {


        /**
         * title : 分享跳转的
         * desc : description
         * routerType : 1
         * routerVal :
         * targetUid : 0
         */
        private String title;
        private String link;
        private String desc;
        private String showUrl;
        /**
         * routerType and routerVal together name an in-app destination; the sample above shows
         * routerType 1 with an empty routerVal and targetUid 0.
         */
        private int routerType;
        private String routerVal;
        private long targetUid;
        private String imgUrl;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public void setShowUrl(String url) {
            this.showUrl = url;
        }

        public int getRouterType() {
            return routerType;
        }

        public void setRouterType(int routerType) {
            this.routerType = routerType;
        }

        public String getRouterVal() {
            return routerVal;
        }

        public void setRouterVal(String routerVal) {
            this.routerVal = routerVal;
        }

        public long getTargetUid() {
            return targetUid;
        }

        public void setTargetUid(long targetUid) {
            this.targetUid = targetUid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public String toString() {
            // Prints all nine fields, starting with msg, in an order that differs from their
            // declaration.
            return "DataBean{" +
                    "msg='" + msg + '\'' +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", showUrl='" + showUrl + '\'' +
                    ", routerType=" + routerType +
                    ", routerVal=" + routerVal +
                    ", targetUid=" + targetUid +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Concatenation calls DataBean.toString for data, or prints the text null when data is
        // absent.
        return "WebJsBeanInfo{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
