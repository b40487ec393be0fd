/*
 * Carries two lists, uids and userNames, through setters that return this. Each list is stored as
 * passed, so later changes the caller makes show through the getters.
 */
package app.event;

import java.util.List;

public class PublicChatHallSelectFriendEvent {
    private List<String> uids;

    private List<String> userNames;

    public List<String> getUids() {
        return uids;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public PublicChatHallSelectFriendEvent setUids(List<String> uids) {
        this.uids = uids;
        return this;
    }

    public PublicChatHallSelectFriendEvent setUserNames(List<String> userNames) {
        this.userNames = userNames;
        return this;
    }

    @Override
    public String toString() {
        return "PublicChatHallSelectFriendEvent{" +
                "uids=" + uids +
                ", userNames=" + userNames +
                '}';
    }
}
