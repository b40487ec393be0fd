/*
 * Wraps the list of customer service contacts a family offers.
 */
package com.melnerio.core.family.bean;

import java.util.List;

import lombok.Data;

@Data
public class FamilyCustomServiceInfo {
    private List<CustomServiceInfo> services;
}
