/*
 * Pairs an EtyCommunity with an EtyStore; Lombok adds only getters and setters.
 */
package com.online.market.common.entity;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class EntityLocation {
    private EtyCommunity COMMUNITY;

    private EtyStore STORE;
}
