/*
 * Holds the text value of one answer option.
 */
package com.valtaria.vo;

import lombok.Data;

@Data
public class QuestionOptionVo {
    private String optionValue;
}
