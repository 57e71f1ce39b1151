/*
 * Holds an article's body text as one string.
 */
package com.valtaria.vo;

import lombok.Data;

@Data
public class ArticleTypeVo {
    private String body;
}
