package com.valmevex.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccountJobsTest extends SdkTestBase {

    @Test
    public void initReadsTheGameValuesAndReportsSuccess() throws Exception {
        sdk.initSDK(activity, listener);
        assertTrue(latestDialog().isShowing());
        await(() -> !reports.isEmpty());
        assertEquals("[1:success]", reports.toString());
    }
}
