/*
 * Maps one row of the local xUtils table initConfig, holding host addresses and app-update
 * settings; Lombok generates its getters, setters, equals and hashCode.
 */
package com.online.market.common.entity;

import lombok.Data;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "initConfig")
@Data
public class InitConfig {
    /**
     * aId, not id, is the table's primary key column; id is stored only as an ordinary column.
     */
    @Column(name = "aId", isId = true)
    private Integer aId;
    @Column(name = "id")
    private Integer id;
    @Column(name = "appHost")
    private String appHost;
    @Column(name = "wxHost")
    private String wxHost;
    @Column(name = "otherHost")
    private String otherHost;


    @Column(name = "forceUpdate")
    private Boolean forceUpdate;

    @Column(name = "silentDownload")
    private Boolean silentDownload;

    @Column(name = "appUrl")
    private String appUrl;

    @Column(name = "updateContent")
    private String updateContent;

    @Column(name = "versionCode")
    private Integer versionCode;
}
