/*
 * Runs a ProgressDialogTask whose fetchResult throws and checks that the failure still reaches
 * handleResult as an ApiResult with code -4 and the same request id, 3. Starting the task a second
 * time must throw IllegalStateException, so one task object serves a single request.
 */
package com.tencent.cf.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.cf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	@Test
	public void failingWorkIsReportedAndATaskRunsOnce() throws Exception {
		// One-element arrays let the anonymous callback write results the test thread can read.
		ApiResult[] result = new ApiResult[1];
		int[] id = new int[1];
		ProgressDialogTask task = ProgressDialogTask.create(RuntimeEnvironment.getApplication(), new RequestCallback() {
			@Override
			public ApiResult fetchResult(int requestId) {
				throw new IllegalStateException("no result");
			}

			@Override
			public void handleResult(ApiResult apiResult, int requestId) {
				result[0] = apiResult;
				id[0] = requestId;
			}
		});
		task.start(3);
		TestSupport.waitFor(() -> result[0] != null);
		assertEquals(-4, result[0].code);
		assertEquals(3, id[0]);
		try {
			task.start(3);
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("already been executed"));
		}
	}
}
