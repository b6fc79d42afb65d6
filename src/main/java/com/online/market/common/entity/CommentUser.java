/*
 * One comment entry with its author's details and accessors generated by Lombok.
 */
package com.online.market.common.entity;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class CommentUser {
    Integer id;
    String addTime;
    String content;
    String nickname;
    String avatar;
    /**
     * Typed as Object, so callers must check or cast it before use.
     */
    Object picList;
}
