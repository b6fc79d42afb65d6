/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.online.market.common.entity;

public class MoveResult {}
