package com.daltetro.quizzes.model;

/**
 * A quiz to announce something about the app, or to provide a generic link to some info.
 */
public class AnnouncementQuiz extends Quiz {
    /**
     * Passes only the announcement text; the second constructor argument is always an empty
     * string.
     */
    public AnnouncementQuiz(String announcement) {
        super(announcement, "");
    }
}
