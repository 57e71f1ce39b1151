/*
 * Logged-in user: id, nickname, and the avatar that Glide loads.
 */
package com.valtaria.vo;

import lombok.Data;

@Data
public class UserVo {
    private Long id;
    private String nickname;
    private String avatar;
}
