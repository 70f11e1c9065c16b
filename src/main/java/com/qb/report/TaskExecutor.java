/*
 * Lets callers hand over a Runnable without knowing how or where it runs.
 */
package com.qb.report;

public interface TaskExecutor {
    void execute(Runnable task);
}
