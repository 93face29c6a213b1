/*
 * Tests two rules without any screen: how SemanticVersion parses, compares and equates versions,
 * and how PreferencesRepository stores a config in default shared preferences and reads it back.
 * Configs are built with FeedServer.config and parsed with Gson. FeedServer is started first so
 * that the feed.baseUrl property is set before the application is created.
 */
package org.allatra.legislativecoverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.allatra.legislativecoverage.model.ConfigResult;
import org.allatra.legislativecoverage.repository.PreferencesRepository;
import org.allatra.legislativecoverage.utils.SemanticVersion;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.start();
    }

    private static int compare(String a, String b) {
        return new SemanticVersion(a).compareTo(new SemanticVersion(b));
    }

    /**
     * Parts compare as numbers, not text: "1.10.0" beats "1.9.5", though as strings "1.9" sorts
     * after "1.1". The results are exactly 1, -1 or 0. Exactly three numeric parts are required;
     * two, four, a letter, a prefix or the empty string throw IllegalArgumentException.
     */
    @Test
    public void semanticVersionsCompareNumericallyPartByPart() {
        assertEquals(1, compare("1.10.0", "1.9.5"));
        assertEquals(-1, compare("1.9.5", "1.10.0"));
        assertEquals(1, compare("2.0.0", "1.99.99"));
        assertEquals(-1, compare("1.7.2", "1.7.10"));
        assertEquals(1, compare("1.7.10", "1.7.2"));
        assertEquals(0, compare("1.7.0", "1.7.0"));
        assertEquals(new SemanticVersion("1.7.0"), new SemanticVersion("1.7.0"));
        assertEquals(new SemanticVersion("1.7.0").hashCode(), new SemanticVersion("1.7.0").hashCode());
        assertNotEquals(new SemanticVersion("1.7.0"), new SemanticVersion("1.7.1"));
        for (String invalid : new String[] {"1.7", "1.7.0.1", "1.7.x", "v1.7.0", ""}) {
            assertThrows(invalid, IllegalArgumentException.class, () -> new SemanticVersion(invalid));
        }
    }

    /**
     * Reading before anything is saved must throw. A config that went through save and read equals
     * the parsed original, including the nested Android versions and the custom message object.
     */
    @Test
    public void savedConfigReadsBackWithItsVersionsAndMessages() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertThrows(Exception.class, () -> new PreferencesRepository(preferences).getConfig());

        ConfigResult config = new Gson().fromJson(FeedServer.config("1.5.0", "1.8.0",
                "{\"uid\":\"m-1\",\"message\":\"Session starts at noon\"}"), ConfigResult.class);
        new PreferencesRepository(preferences).saveConfig(config);
        ConfigResult read = new PreferencesRepository(preferences).getConfig();

        assertEquals(config, read);
        assertEquals("1.5.0", read.getVersions().get("android").getMinSupportedVersion());
        assertEquals("Session starts at noon", read.getMessages().getCustomMessage().getMessage());
    }
}
