/*
 * The nameplate list one request returns. Each NameplateListBean holds a plate's image, word, days
 * left and its expired and in-use flags.
 */
package com.melnerio.core.decoration.nameplate.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 我的铭牌
 */
@Data
public class NamePlateInfo implements Serializable {
    private List<NameplateListBean> nameplateList;

    @Data
    public static class NameplateListBean implements Serializable {
        private int id;
        private String nameplateName;
        private String nameplateImage;
        private String word;
        private int expireDays;
        private boolean isExpired;
        private boolean using;

        /**
         * Lombok names this boolean's getter isExpired(); this one exposes the same value as
         * isIsExpired.
         */
        public boolean isIsExpired() {
            return isExpired;
        }
    }
}
