/*
 * Carries a login response: the token, its expiry and refresh values, and the user.
 */
package com.online.market.common.response;

import com.online.market.common.entity.User;

import lombok.Data;

@Data
public class LoginResult {
    String token;
    long tokenExpire;
    long refreshTime;
    User user;
}
