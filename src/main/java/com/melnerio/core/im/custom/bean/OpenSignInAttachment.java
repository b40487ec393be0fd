package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 签到提醒 (52, 521): the daily sign-in notice card; a tap opens the sign-in screen.
 */
@Getter
@Setter
public class OpenSignInAttachment extends FieldAttachment {
    private ImNotice imNotice;

    public OpenSignInAttachment() {
        this(52, 521);
    }

    public OpenSignInAttachment(int first, int second) {
        super(first, second);
    }

    /** The card's title and text. */
    public static class ImNotice {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
