package com.melnerio.core.bean;

import lombok.Data;

/**
 * The "send a car" button row of a profile's car list: its text.
 */
@Data
public class CarButtonInfo {
    private String context;
}
