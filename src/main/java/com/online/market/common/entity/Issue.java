/*
 * Lombok data holder for a question-and-answer entry with a deleted flag.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class Issue {
    private Integer id;
    private String question;
    private String answer;
    private String addTime;
    private Boolean deleted;
}
