/*
 * Checks that PreferenceStore still returns a string, an int, a long and a boolean with their
 * types after init runs a second time, and that reads of keys never written return the default
 * given.
 */
package app.prefs

import org.robolectric.RuntimeEnvironment
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun valuesKeepTheirTypeAcrossARestartOfTheStore() {
        PreferenceStore.init(app)
        PreferenceStore.put("login_uid", "42")
        PreferenceStore.put("book_db_version", 7)
        PreferenceStore.putLong("last_sync_time", 1_700_000_000L)
        PreferenceStore.setBoolean("IS_AGREE_AGREEMENT", true)

        // The second init stands for a restart of the store; the asserts below then read what the
        // puts before it stored.
        PreferenceStore.init(app)

        assertEquals("42", PreferenceStore.getString("login_uid"))
        assertEquals(7, PreferenceStore.getInt("book_db_version"))
        assertEquals(1_700_000_000L, PreferenceStore.getLong("last_sync_time"))
        assertTrue(PreferenceStore.getBoolean("IS_AGREE_AGREEMENT"))
        assertEquals(3, PreferenceStore.getIntOrDefault("word_study_loop_count", 3))
        assertEquals("CHN", PreferenceStore.getString("user_cname_region", "CHN"))
    }
}
