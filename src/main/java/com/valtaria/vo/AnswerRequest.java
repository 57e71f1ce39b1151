/*
 * Built with Lombok's builder: question id plus chosen option key.
 */
package com.valtaria.vo;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AnswerRequest {
    private Long questionId;
    private String optionKey;
}
