package com.melnerio.core.module_hall.hall.bean;

import lombok.Data;

/**
 * One hall permission: code names it ("hall_exit", ...), status is 1 when granted and ownAuth
 * says whether the viewer holds it.
 */
@Data
public class AuthInfo {
    private String code;
    private String name;
    private String description;
    private int status;
    private boolean ownAuth;
}
