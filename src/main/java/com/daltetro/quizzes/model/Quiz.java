package com.daltetro.quizzes.model;

/**
 * A quiz: a question in emoji aliases and its solution.
 */
public class Quiz {
    private final String question;
    private final String solution;

    public Quiz(String question, String solution) {
        this.question = question;
        this.solution = solution;
    }

    public String getQuestion() {
        return question;
    }

    public String getSolution() {
        return solution;
    }
}
