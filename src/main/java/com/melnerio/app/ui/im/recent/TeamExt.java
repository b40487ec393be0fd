package com.melnerio.app.ui.im.recent;

import lombok.Data;

/**
 * A team's server extension (JSON): its type (2: a mini world's group chat).
 */
@Data
public class TeamExt {
    private int type;
}
