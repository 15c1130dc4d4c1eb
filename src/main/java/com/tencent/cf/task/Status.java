/*
 * Lifecycle of an AsyncTask: PENDING until execute, RUNNING until its result is handled, then
 * FINISHED.
 */
package com.tencent.cf.task;

public enum Status
{
    PENDING, RUNNING, FINISHED
}
