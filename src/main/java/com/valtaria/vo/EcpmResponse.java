/*
 * Reward result: channel, amount, date, an interstitial flag and a score.
 */
package com.valtaria.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class EcpmResponse {
    private Integer channelId;
    private BigDecimal rewardAmount;
    private String createDate;
    private Integer showInterstitial;
    private UserScoreVo userScore;
}
