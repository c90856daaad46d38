/*
 * Callback run once an install attempt ends, used to finish a queue task.
 */
package com.selderix.uhome.queue;

public interface OnFinishTodo {
    void toDo();
}
