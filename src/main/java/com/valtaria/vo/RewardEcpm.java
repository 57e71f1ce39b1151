/*
 * Channel id and ecpm text recorded when a video's reward is verified.
 */
package com.valtaria.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RewardEcpm {
    private Integer channelId;
    private String ecpm;
}
