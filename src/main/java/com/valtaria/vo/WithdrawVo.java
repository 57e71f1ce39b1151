/*
 * One withdrawal record: state text, date text and decimal amount.
 */
package com.valtaria.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class WithdrawVo {
    private String stateText;
    private String createDate;
    private BigDecimal amount;
}
