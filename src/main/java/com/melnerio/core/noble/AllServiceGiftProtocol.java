/*
 * Binds BaseProtocol to the nested DataBean, a mutable payload that describes one gift sent from
 * one user to another, along with room details and display flags. DataBean holds no logic: every
 * field is read and written through its own accessor pair, and toString renders the fields as
 * text. Nothing here validates the values, so any field that is never set keeps Java's default of
 * null, zero or false.
 */
package com.melnerio.core.noble;

import com.melnerio.core.bean.BaseProtocol;

public class AllServiceGiftProtocol extends BaseProtocol<AllServiceGiftProtocol.DataBean> {



    /**
     * Static, so it can be created without an enclosing instance; all of its fields are private
     * and reached only through the accessors below.
     */
    public static class DataBean {

        private String sendUserNick;
        private int giftId;
        private String giftName;
        private int giftNum;
        private String recvUserNick;
        /**
         * Both user uids are int, while roomUid and roomErbanNo are long.
         */
        private int recvUserUid;
        private int sendUserUid;
        private String recvUserAvatar;
        private String giftUrl;
        private String sendUserAvatar;
        /**
         * A float, so fractional values such as 2.5 are kept as given.
         */
        private float notifyStaySecond;
        private long roomErbanNo;
        /**
         * These three flags carry an is prefix in the field name, but their accessors drop it:
         * isSkipRoom/setSkipRoom, isFullScreen/setFullScreen and isSendMsg/setSendMsg.
         */
        private boolean isSkipRoom;
        private boolean isFullScreen;
        private boolean isSendMsg;
        private String msg;
        private long roomUid;
        private String roomTitle;
        /**
         * Held as a String, not a number, so no parsing or range check happens here.
         */
        private String levelNum;
        /**
         * Unlike the three flags above, this field has no is prefix, yet its getter is still
         * isCeremonyGift.
         */
        private boolean ceremonyGift;

        public boolean isCeremonyGift() {
            return ceremonyGift;
        }

        public void setCeremonyGift(boolean ceremonyGift) {
            this.ceremonyGift = ceremonyGift;
        }

        public String getSendUserNick() {
            return sendUserNick;
        }

        public void setSendUserNick(String sendUserNick) {
            this.sendUserNick = sendUserNick;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public String getRecvUserNick() {
            return recvUserNick;
        }

        public void setRecvUserNick(String recvUserNick) {
            this.recvUserNick = recvUserNick;
        }

        public int getRecvUserUid() {
            return recvUserUid;
        }

        public void setRecvUserUid(int recvUserUid) {
            this.recvUserUid = recvUserUid;
        }

        public int getSendUserUid() {
            return sendUserUid;
        }

        public void setSendUserUid(int sendUserUid) {
            this.sendUserUid = sendUserUid;
        }

        public String getRecvUserAvatar() {
            return recvUserAvatar;
        }

        public void setRecvUserAvatar(String recvUserAvatar) {
            this.recvUserAvatar = recvUserAvatar;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public String getSendUserAvatar() {
            return sendUserAvatar;
        }

        public void setSendUserAvatar(String sendUserAvatar) {
            this.sendUserAvatar = sendUserAvatar;
        }

        public float getNotifyStaySecond() {
            return notifyStaySecond;
        }

        public void setNotifyStaySecond(float notifyStaySecond) {
            this.notifyStaySecond = notifyStaySecond;
        }

        public long getRoomErbanNo() {
            return roomErbanNo;
        }

        public void setRoomErbanNo(long roomErbanNo) {
            this.roomErbanNo = roomErbanNo;
        }

        public boolean isSkipRoom() {
            return isSkipRoom;
        }

        /**
         * The parameter is named skipRoom, so the plain assignment reaches the prefixed field
         * without needing this.
         */
        public void setSkipRoom(boolean skipRoom) {
            isSkipRoom = skipRoom;
        }

        public boolean isFullScreen() {
            return isFullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            isFullScreen = fullScreen;
        }

        public boolean isSendMsg() {
            return isSendMsg;
        }

        public void setSendMsg(boolean sendMsg) {
            isSendMsg = sendMsg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getRoomUid() {
            return roomUid;
        }

        public void setRoomUid(long roomUid) {
            this.roomUid = roomUid;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public String getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }

        @Override
        public String toString() {
            // Lists the fields in declaration order, with string values wrapped in single quotes
            // so a null shows as 'null'; ceremonyGift does not appear.
            return "DataBean{" +
                    "sendUserNick='" + sendUserNick + '\'' +
                    ", giftId=" + giftId +
                    ", giftName='" + giftName + '\'' +
                    ", giftNum=" + giftNum +
                    ", recvUserNick='" + recvUserNick + '\'' +
                    ", recvUserUid=" + recvUserUid +
                    ", sendUserUid=" + sendUserUid +
                    ", recvUserAvatar='" + recvUserAvatar + '\'' +
                    ", giftUrl='" + giftUrl + '\'' +
                    ", sendUserAvatar='" + sendUserAvatar + '\'' +
                    ", notifyStaySecond=" + notifyStaySecond +
                    ", roomErbanNo=" + roomErbanNo +
                    ", isSkipRoom=" + isSkipRoom +
                    ", isFullScreen=" + isFullScreen +
                    ", isSendMsg=" + isSendMsg +
                    ", msg='" + msg + '\'' +
                    ", roomUid=" + roomUid +
                    ", roomTitle='" + roomTitle + '\'' +
                    ", levelNum='" + levelNum + '\'' +
                    '}';
        }
    }
}
