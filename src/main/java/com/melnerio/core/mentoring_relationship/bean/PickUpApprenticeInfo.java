package com.melnerio.core.mentoring_relationship.bean;

import lombok.Data;

/**
 * Whether the user may ask for an apprentice now (can), and the texts of the pick-up card.
 */
@Data
public class PickUpApprenticeInfo {
    private boolean can;
    private String title;
    private String content;
    private String tips;
}
