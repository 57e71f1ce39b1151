/*
 * A question with its id, title and ordered list of options.
 */
package com.valtaria.vo;

import java.util.List;

import lombok.Data;

@Data
public class QuestionVo {
    private Long id;
    private String title;
    private List<QuestionOptionVo> options;
}
