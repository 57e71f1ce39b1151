/*
 * Gold and energy balances held exactly as BigDecimal values.
 */
package com.valtaria.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class AccountVo {
    private BigDecimal gold;
    private BigDecimal energy;
}
