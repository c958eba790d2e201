package net.belrivex.common

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.observer.ResponseObserver

/**
 * The app's HTTP client. [expectSuccess] makes non-2xx answers throw; [withLogging] logs each
 * answer's URL and status.
 */
fun getDefaultHttpClient(expectSuccess: Boolean, withLogging: Boolean): HttpClient = HttpClient(CIO) {
    this.expectSuccess = expectSuccess
    if (withLogging) {
        install(ResponseObserver) {
            onResponse { Log.d("Http", "${it.call.request.url} -> ${it.status}") }
        }
    }
}
