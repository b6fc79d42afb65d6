/*
 * Holds one logistics trace entry, its status text and time as strings.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class Traces {
    //物流发送状态
    private String AcceptStation;
    //物流发送时间
    private String AcceptTime;
}
