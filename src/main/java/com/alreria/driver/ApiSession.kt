/*
 * Builds one Retrofit DriverApi for a base URL, caches it, and returns the same instance until a
 * different URL is asked for. Every request goes through an interceptor that reads token when the
 * request is sent, so changing token later also changes requests from a cached client without
 * rebuilding it.
 */
package com.alreria.driver

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiSession {
    @Volatile
    private var cachedApi: DriverApi? = null

    @Volatile
    private var cachedBaseUrl: String? = null

    @Volatile
    var token: String? = null

    /**
     * Synchronized so that two threads cannot build separate clients for one URL. A new base URL
     * replaces the cached client rather than adding another.
     */
    @Synchronized
    fun api(baseUrl: String): DriverApi {
        // Reuse the existing client while the base URL is unchanged.
        if (cachedBaseUrl == baseUrl) {
            cachedApi?.let { return it }
        }

        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                // Adds the current token, if any, as a bearer Authorization header.
                val request = chain.request().newBuilder().apply {
                    token?.let { header("Authorization", "Bearer $it") }
                }.build()
                chain.proceed(request)
            }
            .build()

        val created = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DriverApi::class.java)

        cachedBaseUrl = baseUrl
        cachedApi = created
        return created
    }
}
