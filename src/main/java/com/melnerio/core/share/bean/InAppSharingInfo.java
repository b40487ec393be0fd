/*
 * Carries one in-app share: a generic payload of type T plus title, avatar, action name, a router
 * string and a router int, each with a getter and a setter. Equality, hashing and the text form
 * all work on these six fields, and equals and hashCode read the same fields, so equal objects
 * hash alike. The class declares Serializable, but serializing an instance also needs the payload
 * in info to be serializable or null.
 */
package com.melnerio.core.share.bean;

import java.io.Serializable;

public class InAppSharingInfo<T> implements Serializable {

    private T info;
    private String title;
    private String avatar;
    private String actionName;
    private String routerValue;
    /**
     * Defaults to 0 when setRouterType is never called, and that 0 takes part in equals and
     * hashCode like any set value.
     */
    private int routerType;

    /**
     * Lets a subclass override this to refuse equality with plain InAppSharingInfo objects; equals
     * asks the other object rather than itself, so both directions of a comparison agree.
     */
    protected boolean canEqual(Object other) {
        return other instanceof InAppSharingInfo;
    }

    @Override
    public String toString() {
        return "InAppSharingInfo(info=" + this.getInfo() + ", title=" + this.getTitle() + ", avatar=" + this.getAvatar() + ", actionName=" + this.getActionName() + ", routerValue=" + this.getRouterValue() + ", routerType=" + this.getRouterType() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InAppSharingInfo)) return false;
        // The raw cast means payloads of different T are still compared through their own equals.
        final InAppSharingInfo other = (InAppSharingInfo) o;
        if (!other.canEqual(this)) return false;
        // routerType is compared first as a plain int; each reference field then uses a null-safe
        // test where two nulls match and a single null does not.
        if (this.getRouterType() != other.getRouterType()) return false;
        final Object this$info = this.getInfo();
        final Object other$info = other.getInfo();
        if (this$info == null ? other$info != null : !this$info.equals(other$info)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) return false;
        final Object this$actionName = this.getActionName();
        final Object other$actionName = other.getActionName();
        if (this$actionName == null ? other$actionName != null : !this$actionName.equals(other$actionName))
            return false;
        final Object this$routerValue = this.getRouterValue();
        final Object other$routerValue = other.getRouterValue();
        if (this$routerValue == null ? other$routerValue != null : !this$routerValue.equals(other$routerValue))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Starts at 1 and, for each field, multiplies by 59 and adds that field's hash, or 43 for
        // a null; for example routerType 0 gives 59, then a null info gives 59*59+43 = 3524. Later
        // steps overflow int and wrap, which still gives the same value for equal objects.
        result = result * PRIME + this.getRouterType();
        final Object $info = this.getInfo();
        result = result * PRIME + ($info == null ? 43 : $info.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        final Object $actionName = this.getActionName();
        result = result * PRIME + ($actionName == null ? 43 : $actionName.hashCode());
        final Object $routerValue = this.getRouterValue();
        result = result * PRIME + ($routerValue == null ? 43 : $routerValue.hashCode());
        return result;
    }

    public String getActionName() {
        return this.actionName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public T getInfo() {
        return this.info;
    }

    public int getRouterType() {
        return this.routerType;
    }

    public String getRouterValue() {
        return this.routerValue;
    }

    public String getTitle() {
        return this.title;
    }

    public void setActionName(final String actionName) {
        this.actionName = actionName;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setInfo(final T info) {
        this.info = info;
    }

    public void setRouterType(final int routerType) {
        this.routerType = routerType;
    }

    public void setRouterValue(final String routerValue) {
        this.routerValue = routerValue;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
