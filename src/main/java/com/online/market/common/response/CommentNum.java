/*
 * Holds two comment counters, reached through Lombok accessors since the fields are
 * package-private.
 */
package com.online.market.common.response;

import lombok.Data;

@Data
public class CommentNum {
    int allCount;
    int hasPicCount;
}
