/*
 * Response envelope for an image upload; on return, data carries a url string.
 */
package com.online.market.common.response;

import lombok.Data;

/**
 * 图片上传返回结果
 */
@Data
public class UploadResult {

    private int errNo;
    private String errMsg;
    private Result data;

    @Data
    public static class Result {
        private String url;
    }
}
