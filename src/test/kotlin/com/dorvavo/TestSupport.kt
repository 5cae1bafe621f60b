package com.dorvavo

import android.content.Context
import android.os.Looper
import com.dorvavo.core.preferences.MCPreferences
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The store server of stubs/, started once for the test run. */
object StoreStub {
    val baseUrl: String by lazy {
        val process = ProcessBuilder("python3", "stubs/store_server.py", "0").redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val port = process.inputStream.bufferedReader().readLine().removePrefix("port ")
        "http://localhost:$port/"
    }

    /** Points the app's base-URL setting at [url]. */
    fun use(context: Context, url: String = baseUrl) {
        context.getSharedPreferences(MCPreferences.NAME, Context.MODE_PRIVATE).edit().putString("store_base_url", url).commit()
    }
}

/** Runs the main looper in small steps of its clock, giving background threads real time, until [condition]. */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(1)
    }
}

/** A 16-bit mono PCM WAV of a tone. */
fun wav(seconds: Double, rate: Int = 8000): ByteArray {
    val n = (seconds * rate).toInt()
    val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
    b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
    b.putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(n * 2)
    for (i in 0 until n) b.putShort((Math.sin(2 * Math.PI * 440 * i / rate) * 8000).toInt().toShort())
    return b.array()
}
