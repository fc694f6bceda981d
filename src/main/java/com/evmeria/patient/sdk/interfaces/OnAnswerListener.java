/*
 * Reports the answer picked for a Question, with a flag for multi-select questions.
 */
package com.evmeria.patient.sdk.interfaces;

import com.evmeria.patient.sdk.model.Question;

//On answer listener
public interface OnAnswerListener {
    void onAnswer(Question ques, String selectedAnswer, boolean isMultiSelect);
}
