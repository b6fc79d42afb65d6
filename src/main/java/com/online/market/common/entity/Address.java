/*
 * Maps one postal address row in the local xUtils table address. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString. Serializable lets an instance be passed around
 * in serialized form.
 */
package com.online.market.common.entity;

import java.io.Serializable;

import lombok.Data;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "address")
@Data
public class Address implements Serializable {
    /**
     * The xUtils primary key is aId, not id. The id value is stored as an ordinary column.
     */
    @Column(name = "aId", isId = true)
    private Integer aId;
    @Column(name = "id")
    private Integer id;
    @Column(name = "name")
    private String name;
    @Column(name = "userId")
    private Integer userId;
    @Column(name = "province")
    private String province;
    @Column(name = "city")
    private String city;
    @Column(name = "county")
    private String county;
    @Column(name = "addressDetail")
    private String addressDetail;
    @Column(name = "areaCode")
    private String areaCode;
    @Column(name = "postalCode")
    private String postalCode;
    @Column(name = "tel")
    private String tel;
    /**
     * This is a boxed Boolean, so an unset value stays null rather than false.
     */
    @Column(name = "isDefault")
    private Boolean isDefault;
    @Column(name = "addTime")
    private String addTime;
    @Column(name = "deleted")
    private Boolean deleted;



}
