/*
 * Holds a type, uid and nick; each setter returns this, so an event is built by chained calls, and
 * toString lists all three fields.
 */
package app.event;

public class AitFriendEvent {

    private String type;
    private String uid;
    private String nick;


    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }


    public AitFriendEvent setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public AitFriendEvent setType(String type) {
        this.type = type;
        return this;
    }

    public AitFriendEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Fields start null, and any left unset print as null here.
     */
    @Override
    public String toString() {
        return "AitFriendEvent{" +
                "type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }
}
