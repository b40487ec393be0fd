package com.melnerio.core.family.bean;

/**
 * The /family/square answer; no caller reads its fields.
 */
public class FamilyPlazaInfo {
}
