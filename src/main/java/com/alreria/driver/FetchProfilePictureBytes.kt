/*
 * Downloads the driver's profile picture and returns its whole response body as a byte array.
 */
package com.alreria.driver

suspend fun fetchProfilePictureBytes(api: DriverApi) =
    api.getProfilePicture().bytes()
