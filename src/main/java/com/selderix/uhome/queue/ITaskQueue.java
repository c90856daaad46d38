package com.selderix.uhome.queue;

/**
 * 任务队列统一接口
 */
interface ITaskQueue<T> {

    /**
     * 任务入队
     */
    void enqueue(Long timeStamp, T task);

    /**
     * 启动任务队列
     */
    void startTask();

    /**
     * 任务执行
     */
    void executeTask(Long timeStamp);

    /**
     * 任务结束
     */
    void taskFinished(Long timeStamp);

    /**
     * 任务结束后的处理，整个链路的终点
     */
    void doAfterTaskFinished(Long timeStamp);
}
