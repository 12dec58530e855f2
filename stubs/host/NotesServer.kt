// Stand-in for the notes web API (host side, for the tests and the start command): a small HTTP server
// on a free loopback port that answers ApiClient's three calls, units/{subject}, topics/{unit} and
// detail/{topic}, with the reply that a JSON data file keeps under that kind and id, or 404.
// start() also points the app at it through AppConstants and makes Retrofit deliver on the main thread,
// as it does on a phone.
package stubs

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.syvarix.microbiology.utils.AppConstants
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.robolectric.Shadows

object NotesServer {
    private var data = JsonObject()

    private val url: String by lazy {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val (kind, id) = exchange.requestURI.path.split("/").takeLast(2)
            val reply = data.getAsJsonObject(kind)?.get(id)?.toString()?.toByteArray()
            exchange.sendResponseHeaders(if (reply == null) 404 else 200, reply?.size?.toLong() ?: -1)
            reply?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        "http://localhost:${server.address.port}/"
    }

    fun start(file: String = "stubs/notes-sample.json") {
        data = JsonParser.parseString(File(file).readText()).asJsonObject
        AppConstants.API_URL = url + AppConstants.SUB_URL
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        System.setProperty("java.vm.name", vmName)
    }
}

/** Runs the main looper, where the app's network replies land, until [done] holds or ten seconds pass. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
