/*
 * Checks that UnzipTask unpacks an in-memory zip under the target directory plus its sub-path and
 * records the bundle version through LockRecordDao. It also checks that the same version is not
 * unpacked again while a newer version asks for an update.
 */
package com.quavitec.ag.a03.util

import android.os.Looper
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.database.LockRecordDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class UnzipTaskTest {

    /**
     * Builds a zip in memory with one entry per name and text pair, in order. use closes the
     * ZipOutputStream, which writes the central directory before the bytes are taken.
     */
    private fun zip(vararg entries: Pair<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            for ((name, text) in entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    @Test
    fun bundleIsUnpackedIntoTheTargetDirAndItsVersionRecorded() {
        val context = RuntimeEnvironment.getApplication()
        val target = File(context.cacheDir, "a03/zh").absolutePath
        val data = zip("index.html" to "<html>h5</html>", "js/app.js" to "var v = 32;")

        // The sub-path "/web" places the entries under target/web, and "32" is the version
        // recorded once unpacking succeeds.
        val task = UnzipTask(ByteArrayInputStream(data), target, context, "/web", "32")
        assertTrue(task.shouldUnzip())
        task.execute()
        // get blocks until the task's boolean result is ready. Idling the main looper afterwards
        // runs any work the task posted there before the files and version are checked.
        assertTrue(task.get())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("<html>h5</html>", File(target, "web/index.html").readText())
        assertEquals("var v = 32;", File(target, "web/js/app.js").readText())
        assertEquals("32", LockRecordDao.getH5Version()!!.version)
        // the same version again is not unpacked; a newer download is
        assertFalse(UnzipTask(ByteArrayInputStream(data), target, context, "/web", "32").shouldUnzip())
        // Only shouldUpdate is asked of this URL-based task. Version 33 must count as newer than
        // the recorded 32.
        assertTrue(UnzipTask("http://127.0.0.1:1/h5.zip", target, context, "/web", "33", null).shouldUpdate())
    }
}
