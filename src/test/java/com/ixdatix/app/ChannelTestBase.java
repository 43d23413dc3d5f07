package com.ixdatix.app;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;
import java.lang.reflect.Field;
import java.util.Map;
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
        // FileProvider keeps the paths of each authority in a static map, which outlives a Robolectric test.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // WorkManager keeps its instance in statics, and androidx.startup what it has initialised: both outlive
        // a Robolectric test.
        Field startup = AppInitializer.class.getDeclaredField("sInstance");
        startup.setAccessible(true);
        startup.set(null, null);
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
