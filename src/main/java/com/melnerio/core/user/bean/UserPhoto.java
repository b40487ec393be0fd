/*
 * Holds one album photo: its numeric id pid and its URL.
 */
package com.melnerio.core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户相册照片
 */
@Data
public class UserPhoto implements Serializable {
    private long pid;
    private String photoUrl;
}
