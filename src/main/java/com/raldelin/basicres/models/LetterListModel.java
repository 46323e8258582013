package com.raldelin.basicres.models;

import java.util.List;

/**
 * Wraps a list of LetterModel records; getRecords returns the stored list itself, null until set.
 */
public class LetterListModel {
    private List<LetterModel> records;

    public List<LetterModel> getRecords() {
        return records;
    }

    public void setRecords(List<LetterModel> records) {
        this.records = records;
    }
}
