/*
 * Tests that PluginManager.loadFeature returns the installed fake player feature only when three
 * conditions hold: the host version is at least 2.0, the feature number is 2, and the plugin type
 * was requested in AppInfo. Any other combination returns null data.
 */
package com.velreren.sdk.plugin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velreren.sdk.plugin.AppInfo;
import com.velreren.stubs.FakePlayerFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /**
     * Requests requestedType with the value "default", initializes the manager with this host
     * version, then loads the given type and feature number and returns its data.
     */
    private Object load(String hostVersion, String requestedType, String type, int feature) {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo info = new AppInfo(hostVersion);
        info.putPluginType(requestedType, "default");
        PluginManager.initizlie(app, info);
        return PluginManager.instance().loadFeature(type, feature).getData();
    }

    @Test
    public void loadsOnlyAnInstalledRequestedFeatureForANewEnoughHost() throws Exception {
        FakePlayerFeature.install(RuntimeEnvironment.getApplication());
        // By Util.compareToVersion, "2.1.0.52455" is newer than 2.0, while "1.9.9" is older.
        assertTrue(load("2.1.0.52455", "pluginplayer", "pluginplayer", 2) instanceof FakePlayerFeature);
        assertEquals(null, load("1.9.9", "pluginplayer", "pluginplayer", 2));        // host older than 2.0
        assertEquals(null, load("2.1.0.52455", "pluginplayer", "pluginplayer", 1));  // feature not offered
        assertEquals(null, load("2.1.0.52455", "pluginother", "pluginplayer", 2));   // type not requested
    }
}
