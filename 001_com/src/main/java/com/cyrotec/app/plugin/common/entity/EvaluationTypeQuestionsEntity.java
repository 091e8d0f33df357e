/*
 * Holds a type string and a list of scored questions, plus a static nested request shape that
 * pairs one question id with a list of option ids.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.ArrayList;

public class EvaluationTypeQuestionsEntity {

    public EvaluationTypeQuestionsEntity() {
    }

    public String type = "";

    public static class EvaluationQuestionOption4Request {
        public int question_id;
        public ArrayList<Integer> option_id;
    }

    public ArrayList<EvaluationScoreQuestionEntity> score_question;
    /**
     * Non-static inner class, so code outside EvaluationTypeQuestionsEntity needs an enclosing
     * instance to construct one directly.
     */
    public class EvaluationScoreQuestionEntity {

        public EvaluationScoreQuestionEntity() {
        }

        public int question_id;
        public String title = "";
        public ArrayList<Integer> options;
        public int score;

    }
}
