package com.melnerio.core.auth.entity;

import java.util.List;

import lombok.Data;

/**
 * 登录凭证 (/oauth/ticket); the first ticket is the one requests carry.
 */
@Data
public class TicketInfo {
    private String issue_type;
    private List<Ticket> tickets;

    @Data
    public static class Ticket {
        private String ticket;
        private long expires_in;
    }
}
