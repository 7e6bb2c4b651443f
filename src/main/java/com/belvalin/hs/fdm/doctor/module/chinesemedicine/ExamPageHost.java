package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

/**
 * The hooks each question page runs on its next button: the page moves on only when
 * allQuestionsAnswered() is true and shouldSkipPage() is false, and saveAnswers() runs first.
 */
public interface ExamPageHost {

    void saveAnswers();

    boolean allQuestionsAnswered();

    boolean shouldSkipPage();
}
