package com.selsaria.tool.bean.event;

public class RecommendDownloadEvent {
    private int status;
    private int taskId;

    /**
     * The status comes first and the task id second, the reverse of the field order.
     */
    public RecommendDownloadEvent(int status2, int id) {
        this.taskId = id;
        this.status = status2;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTaskId() {
        return this.taskId;
    }
}
