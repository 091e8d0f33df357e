/*
 * An evaluation question with options; the option class is inner and needs an enclosing question,
 * while the static request class pairs a question id with the chosen option ids.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.ArrayList;

public class EvaluationQuestionEntity {

    public int question_id;
    public String title = "";
    public int score;
    public ArrayList<EvaluationQuestionOption> options;

    public static class EvaluationQuestionOption4Request {
        public int question_id; // 问题id
        public ArrayList<Integer> option_id; //选项id
    }

    public class EvaluationQuestionOption {
        public int id;
        public String name = "";
    }
}
