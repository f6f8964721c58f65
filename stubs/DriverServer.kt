/*
 * A stand-in for the driver app's server, which can't be had here: a small working replacement
 * that serves the 17 calls of DriverApi from in-memory state loaded from stubs/seed.json.
 */
package com.alreria.driver.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.util.UUID
import kotlin.math.round
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Serves the driver API from a local MockWebServer, using JSON seed data held only in memory and
 * never written back. Each request passes through the synchronized dispatch into handle, which
 * matches the method and path. A plain return value is sent as 200 JSON via Gson, and a Refused
 * exception becomes a JSON detail message with its code. Register, login and resend-verification
 * need no token; every other route looks up the bearer token that signIn issued to an account
 * object, and creates that account's Driver state on first use. A ride step moves a ride exactly
 * one status along STATUSES, checks the OTP on start, and on completion credits fare times
 * driver_share rounded to cents. Passwords and OTPs are removed from deep copies before they are
 * returned.
 */
private val DOCUMENT_TYPES = listOf("registration_card", "permit", "insurance", "fitness", "puc")

/** Each ride step moves a ride from one status to the next. */
private val STEPS = listOf("accept", "arrive", "start", "complete")
private val STATUSES = listOf("requested", "accepted", "arrived", "in_progress", "completed")

private class Refused(val code: Int, detail: String) : Exception(detail)

private fun refuse(code: Int, detail: String): Nothing = throw Refused(code, detail)

private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

class DriverServer(seed: File = File("stubs/seed.json")) : Dispatcher() {
    private class Driver(var online: Boolean = false, var trips: Int = 0, var earned: Double = 0.0) {
        var ride: JsonObject? = null
        var picture: Pair<String, ByteArray>? = null
        val documents = mutableSetOf<String>()
    }

    private val gson = Gson()
    private val data = JsonParser.parseString(seed.readText()).asJsonObject
    private val accounts = data["accounts"].asJsonArray.map { it.asJsonObject }.toMutableList()
    private val rides = data["rides"].asJsonArray.map { it.asJsonObject }
    private val drivers = HashMap<JsonObject, Driver>()
    private val tokens = HashMap<String, JsonObject>()
    private val server = MockWebServer().also { it.dispatcher = this }

    /** Starts on 127.0.0.1 at [port] (0: a free one) and returns the base URL. */
    fun start(port: Int): String {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return server.url("/").toString()
    }

    fun stop() = server.shutdown()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse = try {
        handle(request).let { it as? MockResponse ?: json(200, it) }
    } catch (e: Refused) {
        json(e.code, mapOf("detail" to e.message))
    }

    private fun json(code: Int, body: Any?) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun handle(request: RecordedRequest): Any {
        val route = "${request.method} ${request.requestUrl!!.encodedPath}"
        val body = runCatching { JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject }.getOrNull() ?: JsonObject()
        val email = body.text("email").orEmpty()
        when (route) {
            "POST /api/auth/register" -> {
                if (accounts.any { it.text("email") == email }) refuse(409, "This email is already registered.")
                val account = body.deepCopy()
                account.addProperty("id", accounts.maxOf { it["id"].asInt } + 1)
                account.addProperty("is_verified", false)
                accounts += account
                return signIn(account, "Registered. Check your email to verify your account.")
            }
            "POST /api/auth/login" -> return signIn(
                accounts.find { it.text("email") == email && it.text("password") == body.text("password") }
                    ?: refuse(401, "Incorrect email or password."),
                "Signed in.",
            )
            "POST /api/auth/resend-verification" -> {
                accounts.find { it.text("email") == email } ?: refuse(404, "No account has that email.")
                return mapOf("status" to "sent", "message" to "Verification email sent to $email.")
            }
        }
        val me = tokens[request.getHeader("Authorization")?.removePrefix("Bearer ")] ?: refuse(401, "Not authenticated.")
        val driver = drivers.getOrPut(me) { Driver() }
        val step = Regex("POST /api/driver/rides/(\\d+)/(\\w+)").matchEntire(route)
        val document = Regex("POST /api/driver/documents/(\\w+)").matchEntire(route)?.groupValues?.get(1)
        return when {
            route == "POST /api/auth/profile" -> {
                listOf("email", "full_name", "phone").forEach { me.addProperty(it, body.text(it).orEmpty()) }
                mapOf("user" to user(me), "message" to "Profile updated.")
            }
            route == "GET /api/driver/status" -> mapOf("is_online" to driver.online)
            route == "POST /api/driver/toggle-status" -> {
                val online = body["is_online"]?.asBoolean == true
                if (online && !me["is_verified"].asBoolean) refuse(403, "Verify your email before going online.")
                driver.online = online
                mapOf("is_online" to online)
            }
            route == "GET /api/driver/earnings" -> mapOf(
                "total_trips" to driver.trips,
                "total_earnings" to driver.earned,
                "rating" to (me["rating"]?.asDouble ?: 5.0),
            )
            route == "GET /api/rides/active" -> mapOf("active_ride" to driver.ride?.let(::shown))
            route == "GET /api/driver/available-requests" ->
                rides.filter { driver.online && it.text("status") == "requested" }.map(::shown)
            step != null && step.groupValues[2] in STEPS -> {
                val ride = rides.find { it["id"].asString == step.groupValues[1] } ?: refuse(404, "Ride not found.")
                val (from, to) = STATUSES.drop(STEPS.indexOf(step.groupValues[2]))
                if (from != "requested" && ride !== driver.ride) refuse(403, "This ride is not yours.")
                if (ride.text("status") != from) refuse(409, "The ride is ${ride.text("status")}, not $from.")
                if (to == "in_progress" && body.text("otp") != ride.text("otp")) refuse(400, "Invalid OTP.")
                ride.addProperty("status", to)
                driver.ride = ride.takeIf { to != "completed" }
                if (to != "completed") return emptyMap<String, Any>()
                val earned = round(ride["fare"].asDouble * data["driver_share"].asDouble * 100) / 100
                driver.trips++
                driver.earned += earned
                mapOf("driver_earned" to earned)
            }
            route == "POST /api/driver/profile-picture" -> {
                driver.picture = filePart(request)
                mapOf("uploaded" to true)
            }
            route == "GET /api/driver/profile-picture" -> driver.picture?.let { (type, bytes) ->
                MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
            } ?: refuse(404, "No profile picture yet.")
            route == "GET /api/driver/documents" -> DOCUMENT_TYPES.associateWith { it in driver.documents }
            document in DOCUMENT_TYPES -> {
                filePart(request)
                driver.documents += document!!
                mapOf("uploaded" to true, "document_type" to document)
            }
            else -> refuse(404, "Not found.")
        }
    }

    private fun signIn(account: JsonObject, message: String): Any {
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return mapOf("access_token" to token, "user" to user(account), "message" to message)
    }

    private fun shown(ride: JsonObject) = ride.deepCopy().apply { remove("otp") }

    private fun user(account: JsonObject) = account.deepCopy().apply { remove("password") }

    /** The multipart part named "file": its type and bytes. */
    private fun filePart(request: RecordedRequest): Pair<String, ByteArray> {
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        MultipartReader(request.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: refuse(400, "The part named file is missing.")
                if ("name=\"file\"" in part.headers["Content-Disposition"].orEmpty()) {
                    return (part.headers["Content-Type"] ?: "application/octet-stream") to part.body.readByteArray()
                }
            }
        }
    }
}

/** Starts the stand-in on 127.0.0.1 at the port given (8000 if none) and keeps serving. */
fun main(args: Array<String>) {
    println("Driver server stand-in at " + DriverServer().start(args.firstOrNull()?.toInt() ?: 8000))
}
