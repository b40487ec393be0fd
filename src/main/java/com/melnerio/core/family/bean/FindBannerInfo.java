package com.melnerio.core.family.bean;

/**
 * A banner of /family/v3/banner; no caller reads its fields.
 */
public class FindBannerInfo {
}
