/*
 * Holds only a score message text for a user.
 */
package com.valtaria.vo;

import lombok.Data;

@Data
public class UserScoreVo {
    private String message;
}
