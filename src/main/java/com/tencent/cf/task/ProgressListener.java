/*
 * Declares no methods. ProgressDialogTask holds a reference of this type but calls nothing on it.
 */
package com.tencent.cf.task;

public interface ProgressListener
{
}
