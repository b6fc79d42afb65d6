/*
 * Pairs a count with a list of CommentUser entries, with Lombok-generated accessors.
 */
package com.online.market.common.entity;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Comment {
    int count;
    List<CommentUser> data;
}
