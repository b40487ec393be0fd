package com.melnerio.core.mentoring_relationship.bean;

/**
 * A gift a mentoring mission names; no caller reads its fields.
 */
public class SimpleGiftVo {
}
