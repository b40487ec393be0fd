/*
 * Holds share text and links, with each setter returning this so calls chain, as in new
 * ShareCommonInfo().setTitle(t).setSiteUrl(u).
 */
package com.melnerio.core.share.bean;

public class ShareCommonInfo {
    private String title;
    private String content;
    private String imageUrl;
    private String siteUrl;

    public String getContent() {
        // A null content is replaced by an empty string and stored, so this getter never returns
        // null; getImageUrl and getSiteUrl have no such default.
        if (content == null) {
            content = "";
        }
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getTitle() {
        // Same null-to-empty rule as getContent.
        if (title == null) {
            title = "";
        }
        return title;
    }

    public ShareCommonInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareCommonInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareCommonInfo setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
        return this;
    }

    public ShareCommonInfo setTitle(String title) {
        this.title = title;
        return this;
    }
}
