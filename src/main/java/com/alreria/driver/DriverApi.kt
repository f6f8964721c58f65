/*
 * Declares the driver backend's HTTP endpoints as Retrofit suspend functions, covering auth,
 * online status and earnings, the ride lifecycle, and profile and vehicle document uploads.
 * Instances come from ApiSession.api, whose client adds the bearer token, and Gson maps the JSON
 * bodies to and from the data classes.
 */
package com.alreria.driver

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming

interface DriverApi {
    @POST("api/auth/register")
    suspend fun register(@Body request: DriverRegistrationRequest): LoginResponse

    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    @POST("api/auth/resend-verification")
    suspend fun resendVerification(@Body request: VerificationRequest): VerificationResponse

    @GET("api/driver/status")
    suspend fun getStatus(): DriverStatus

    @GET("api/driver/earnings")
    suspend fun getEarnings(): EarningsResponse

    @GET("api/rides/active")
    suspend fun getActiveRide(): ActiveRideResponse

    @GET("api/driver/available-requests")
    suspend fun getAvailableRequests(): List<Ride>

    @POST("api/driver/toggle-status")
    suspend fun toggleStatus(@Body request: ToggleStatusRequest): DriverStatus

    /**
     * Each ride action puts rideId in the URL path and returns a RideActionResponse. Only start
     * also sends a body.
     */
    @POST("api/driver/rides/{rideId}/accept")
    suspend fun acceptRide(@Path("rideId") rideId: Int): RideActionResponse

    @POST("api/driver/rides/{rideId}/arrive")
    suspend fun markArrived(@Path("rideId") rideId: Int): RideActionResponse

    @POST("api/driver/rides/{rideId}/start")
    suspend fun startRide(@Path("rideId") rideId: Int, @Body request: RideStartRequest): RideActionResponse

    @POST("api/driver/rides/{rideId}/complete")
    suspend fun completeRide(@Path("rideId") rideId: Int): RideActionResponse

    @Multipart
    @POST("api/driver/profile-picture")
    suspend fun uploadProfilePicture(@Part file: MultipartBody.Part): UploadResponse

    /**
     * Streaming lets callers read the picture bytes as they arrive instead of buffering the whole
     * body, so the ResponseBody must be closed after reading.
     */
    @Streaming
    @GET("api/driver/profile-picture")
    suspend fun getProfilePicture(): ResponseBody

    @POST("api/auth/profile")
    suspend fun updateProfile(@Body request: ProfileUpdateRequest): ProfileUpdateResponse

    @GET("api/driver/documents")
    suspend fun getVehicleDocuments(): DriverDocumentsResponse

    /**
     * documentType is placed in the URL path, so each kind of document is posted to its own
     * endpoint.
     */
    @Multipart
    @POST("api/driver/documents/{documentType}")
    suspend fun uploadVehicleDocument(
        @Path("documentType") documentType: String,
        @Part file: MultipartBody.Part,
    ): UploadResponse
}
