package com.raldelin.basicres.models;

/**
 * One task the user can do for coins. taskCode picks the icon; downUrl is opened when the task is
 * tapped.
 */
public class TaskModel {
    private String taskCode;
    private String taskName;
    private String taskDesc;
    private int coin;
    private String downUrl;

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public int getCoin() {
        return coin;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
