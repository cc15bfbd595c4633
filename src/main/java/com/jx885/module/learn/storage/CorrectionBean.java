package com.jx885.module.learn.storage;

/**
 * One kind of error a user can report on a question: its type code (sent with the report) and its
 * label.
 */
public class CorrectionBean {

    /**
     * The type code is what goes out with the report. The title only labels the choice on screen.
     */
    private final int errorType;
    private final String title;

    public CorrectionBean(int errorType, String title) {
        this.errorType = errorType;
        this.title = title;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getTitle() {
        return title;
    }
}
