/*
 * Carries one dice throw: FieldAttachment writes pointCount under its own name, and the
 * no-argument constructor fixes the type at 44/443.
 */
package com.melnerio.core.im.custom.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 话匣子掷骰子 (44, 443): pointCount 1..6.
 */
@Getter
@Setter
public class DiceThrowAttachment extends FieldAttachment {
    public int pointCount;

    public DiceThrowAttachment() {
        this(44, 443);
    }

    public DiceThrowAttachment(int first, int second) {
        super(first, second);
    }
}
