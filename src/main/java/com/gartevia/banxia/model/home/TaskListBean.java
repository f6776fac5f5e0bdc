/*
 * Server data for the task screen: new user tasks and daily tasks.
 */
package com.gartevia.banxia.model.home;

import java.util.List;

public class TaskListBean {
    private List<TaskBean> newTask;
    private List<TaskBean> dailyTask;

    public List<TaskBean> getNewTask() {
        return newTask;
    }

    public List<TaskBean> getDailyTask() {
        return dailyTask;
    }
}
