package com.online.market.common.entity;

/**
 * 小区
 */
public class EtyCommunity {
}
