/*
 * Unmodifiable holder of four ad unit ids, given to the constructor in the order feed, banner,
 * reward, interstitial.
 */
package com.valtaria.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 广告位 id
 */
@Getter
@AllArgsConstructor
public class AdConfig {
    private String feed;
    private String banner;
    private String reward;
    private String interstitial;
}
