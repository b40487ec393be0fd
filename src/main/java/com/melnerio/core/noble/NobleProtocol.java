/*
 * Types a BaseProtocol message with a DataBean carrying a user's nick, avatar and uid, a room
 * number and title, a type code and that user's NobleInfo.
 */
package com.melnerio.core.noble;

import com.melnerio.core.bean.BaseProtocol;

public class NobleProtocol extends BaseProtocol<NobleProtocol.DataBean> {
    /**
     * Plain holder filled through its setters or by a deserializer; it has no checks, so any field
     * may be null or 0.
     */
    public static class DataBean {
        private String avatar;
        private String nick;
        private NobleInfo nobleInfo;
        private long roomErbanNo;
        private String roomTitle;
        private int type;
        private long uid;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public NobleInfo getNobleInfo() {
            return nobleInfo;
        }

        public long getRoomErbanNo() {
            return roomErbanNo;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public int getType() {
            return type;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setNobleInfo(NobleInfo nobleInfo) {
            this.nobleInfo = nobleInfo;
        }

        public void setRoomErbanNo(long roomErbanNo) {
            this.roomErbanNo = roomErbanNo;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            // nobleInfo is printed through NobleInfo's inherited toString, which shows the class
            // name and hash, not its fields.
            return "DataBean{" +
                    "nick='" + nick + '\'' +
                    ", uid=" + uid +
                    ", avatar='" + avatar + '\'' +
                    ", type=" + type +
                    ", roomErbanNo=" + roomErbanNo +
                    ", roomTitle='" + roomTitle + '\'' +
                    ", nobleInfo=" + nobleInfo +
                    '}';
        }
    }
}
