// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview): which wheels the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH,
}
