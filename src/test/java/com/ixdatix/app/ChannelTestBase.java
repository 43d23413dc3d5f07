package com.ixdatix.app;

import androidx.work.impl.WorkManagerImpl;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the example does; each test talks to it through the engine's messenger. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    protected AppExample.Host host;

    @Before
    public void startApp() {
        host = new AppExample.Host();
    }

    @After
    public void stopApp() throws Exception {
        host.close();
        // WorkManager keeps its instance in statics, which outlive a Robolectric test.
        WorkManagerImpl impl = WorkManagerImpl.getInstance();
        if (impl != null) impl.getWorkDatabase().close();
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected String call(String channel, String method, String json) throws Exception {
        return host.call("com.ixdatix.app/" + channel, method, json);
    }
}
