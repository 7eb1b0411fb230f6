/*
 * Stand-in for the app's HTTP API server, which can't be had here. It answers the form POSTs of
 * RetrofitService from a JSON data file (stubs/api-data.json): per app_code the banner list ("banners"),
 * the top banner ("top"), the menu ("menu") and each menu_code's profile ("profiles"). "{base}" in the
 * file stands for this server's own address, and /images/NAME serves stubs/images/NAME. An unknown
 * app_code, menu_code or path gets 404. It listens on a free loopback port.
 */
package stubs

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer(var dataFile: File = File("stubs/api-data.json")) {

    private val mapper = ObjectMapper()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.startsWith("/images/")) {
            val image = File(dataFile.parentFile, "images/" + File(path).name)
            return if (image.isFile) send(exchange, "image/png", image.readBytes()) else send(exchange, null, null)
        }
        val form = String(exchange.requestBody.readBytes()).split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val app = mapper.readTree(dataFile.readText().replace("{base}", baseUrl)).get(form["app_code"] ?: "")
        val body: JsonNode? = when (path) {
            "/action/bannerApiAction.php" -> app?.get("banners")?.let { mapper.createObjectNode().set("list", it) }
            "/action/bannerApiTopAction.php" -> app?.get("top")?.let { mapper.createObjectNode().set("data", it) }
            "/action/commonApiAction.php" -> app?.get("menu")?.let { mapper.createObjectNode().set("data", it) }
            "/action/profileApiAction.php" -> app?.get("profiles")?.get(form["menu_code"] ?: "")
            else -> null
        }
        send(exchange, "application/json; charset=utf-8", body?.let { mapper.writeValueAsBytes(it) })
    }

    private fun send(exchange: HttpExchange, type: String?, bytes: ByteArray?) {
        if (type == null || bytes == null) return exchange.sendResponseHeaders(404, -1)
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
