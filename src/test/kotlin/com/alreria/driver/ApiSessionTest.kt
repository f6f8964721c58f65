/*
 * Checks, against a MockWebServer that answers with an empty JSON object, that ApiSession returns
 * the same api for a repeated base URL and a new one for a different URL. It also checks that a
 * token set after the api was built is sent on the next call as a bearer Authorization header.
 */
package com.alreria.driver

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class ApiSessionTest {
    @Test
    fun keepsItsClientPerBaseUrlAndSendsTheCurrentToken() = MockWebServer().use { server ->
        server.enqueue(MockResponse().setBody("{}"))
        val session = ApiSession()
        val url = server.url("/").toString()
        val api = session.api(url)
        assertSame(api, session.api(url))
        assertNotSame(api, session.api(url + "v2/"))
        session.token = "abc"
        runBlocking { session.api(url).getStatus() }
        assertEquals("Bearer abc", server.takeRequest().getHeader("Authorization"))
    }
}
