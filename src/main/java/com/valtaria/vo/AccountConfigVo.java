/*
 * Lombok-generated accessors for an account configuration's id and name.
 */
package com.valtaria.vo;

import lombok.Data;

@Data
public class AccountConfigVo {
    private Integer id;
    private String name;
}
