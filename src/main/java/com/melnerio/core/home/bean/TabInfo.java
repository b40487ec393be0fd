/*
 * Holds a tab's id and name as public fields; Lombok adds accessors and both constructors.
 */
package com.melnerio.core.home.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 一个标签页: its id and name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TabInfo implements Serializable {
    public int id;
    public String name;
}
