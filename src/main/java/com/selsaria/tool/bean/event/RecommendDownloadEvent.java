/*
 * Event pairing a download status code with a task id; both ints are set in the constructor and
 * only read afterwards.
 */
package com.selsaria.tool.bean.event;

public class RecommendDownloadEvent {
    private int status;
    private int taskId;

    public RecommendDownloadEvent(int status, int taskId) {
        this.taskId = taskId;
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTaskId() {
        return this.taskId;
    }
}
