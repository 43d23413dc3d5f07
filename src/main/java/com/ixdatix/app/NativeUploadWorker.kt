/*
 * Uploads one file from the app's cache directory to an HTTPS URL with a single PUT, as a
 * WorkManager job. doWork checks the input data, streams the file, then turns the HTTP status or
 * exception into success, retry or failure. saveState records the start of each run and every
 * outcome under the uploadId in the rk_native_uploads preferences. failWithCode pairs that record
 * with a failure result carrying errorCode and, when known, httpStatus.
 */
package com.ixdatix.app

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

class NativeUploadWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        // A blank uploadId still lets the run go ahead, but saveState then records nothing for it.
        val uploadId = inputData.getString("uploadId").orEmpty()
        saveState(uploadId, state = "running", attempts = runAttemptCount)

        val filePath = inputData.getString("filePath").orEmpty()
        val uploadUrl = inputData.getString("uploadUrl").orEmpty()
        val contentType = inputData.getString("contentType") ?: "image/jpeg"
        // The value must be stored as a Long; if it is absent or of another type it becomes 0,
        // which turns off every expiry check below.
        val expiresAtMs = (inputData.keyValueMap["expiresAtMs"] as? Long) ?: 0L
        val sourceFile = try {
            // The canonical path resolves symbolic links and ".." segments, so the prefix check
            // below compares real locations; a failure here ends the job as INVALID_FILE with no
            // retry.
            File(filePath).canonicalFile
        } catch (e: Exception) {
            return failWithCode(uploadId, "INVALID_FILE", null)
        }
        val cacheRoot = applicationContext.cacheDir.canonicalFile

        // Only files inside the app's cache directory may be uploaded.
        if (uploadId.isBlank() || !sourceFile.isFile || !sourceFile.path.startsWith(cacheRoot.path + File.separator)) {
            return failWithCode(uploadId, "INVALID_FILE", null)
        }
        // Empty files and files over 8 MiB (8,388,608 bytes) fail for good rather than being
        // retried.
        if (sourceFile.length() <= 0L || sourceFile.length() > 8L * 1024L * 1024L) {
            return failWithCode(uploadId, "INVALID_FILE", null)
        }
        if (expiresAtMs > 0L && System.currentTimeMillis() >= expiresAtMs) {
            return failWithCode(uploadId, "URL_EXPIRED", null)
        }

        val uri = try {
            URI(uploadUrl)
        } catch (e: Exception) {
            return failWithCode(uploadId, "INVALID_URL", null)
        }
        if (uri.scheme != "https" || uri.host.isNullOrBlank()) {
            return failWithCode(uploadId, "INVALID_URL", null)
        }

        var connection: HttpURLConnection? = null
        try {
            connection = URL(uploadUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "PUT"
            connection.connectTimeout = 15_000
            connection.readTimeout = 60_000
            connection.doOutput = true
            // Redirects are not followed, so any 3xx status reaches the else branch and fails as
            // HTTP_3xx.
            connection.instanceFollowRedirects = false
            connection.setRequestProperty("Content-Type", contentType)
            // The Content-Length is sent up front, so the body streams in 64 KiB chunks without
            // the whole file being held in memory.
            connection.setFixedLengthStreamingMode(sourceFile.length())
            connection.outputStream.buffered(65_536).use { output ->
                FileInputStream(sourceFile).buffered(65_536).use { input ->
                    input.copyTo(output, 65_536)
                }
            }

            val statusCode = connection.responseCode
            // The response body is read in part and closed before the connection is released in
            // finally.
            drainStream(if (statusCode in 200..299) connection.inputStream else connection.errorStream)
            return when {
                statusCode in 200..299 -> {
                    // The cached source file is removed only after a 2xx status; failures and
                    // retries keep it for the next attempt.
                    sourceFile.delete()
                    saveState(uploadId, state = "succeeded", attempts = runAttemptCount, httpStatus = statusCode)
                    Result.success(workDataOf("httpStatus" to statusCode))
                }
                // Retry on timeouts, rate limits and server errors while the URL stays valid for another minute.
                (statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || statusCode == 425 || statusCode == 429 || statusCode >= 500) &&
                    (expiresAtMs <= 0L || System.currentTimeMillis() + 60_000L < expiresAtMs) ->
                    {
                        // attempts is stored as runAttemptCount + 1, the count the retried run
                        // will see.
                        saveState(uploadId, state = "enqueued", attempts = runAttemptCount + 1, httpStatus = statusCode)
                        Result.retry()
                    }
                else -> failWithCode(uploadId, "HTTP_$statusCode", statusCode)
            }
        } catch (e: IOException) {
            // I/O errors are retried unless the URL expires within the next minute; for example,
            // an expiry 30 seconds away gives URL_EXPIRED.
            if (expiresAtMs > 0L && System.currentTimeMillis() + 60_000L >= expiresAtMs) {
                return failWithCode(uploadId, "URL_EXPIRED", null)
            }
            saveState(uploadId, state = "enqueued", attempts = runAttemptCount + 1)
            return Result.retry()
        } catch (e: Exception) {
            return failWithCode(uploadId, "UPLOAD_FAILED", null)
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Records the state "failed" with attempts set to runAttemptCount + 1, then returns a failure
     * whose output holds errorCode and, if given, httpStatus.
     */
    fun failWithCode(uploadId: String, errorCode: String, httpStatus: Int?): Result {
        saveState(uploadId, "failed", errorCode, runAttemptCount + 1, httpStatus)
        val outputData = Data.Builder().putString("errorCode", errorCode)
        if (httpStatus != null) outputData.putInt("httpStatus", httpStatus)
        return Result.failure(outputData.build())
    }

    fun saveState(
        uploadId: String,
        state: String,
        errorCode: String? = null,
        attempts: Int,
        httpStatus: Int? = null
    ) {
        // Keys are prefixed with the uploadId, such as "abc.state" and "abc.attempts". The error
        // and http keys are removed when null, so values left by an earlier run do not carry over.
        if (uploadId.isBlank()) return
        applicationContext.getSharedPreferences("rk_native_uploads", Context.MODE_PRIVATE)
            .edit()
            .putString("$uploadId.state", state)
            .putInt("$uploadId.attempts", attempts)
            .apply {
                if (errorCode == null) remove("$uploadId.error") else putString("$uploadId.error", errorCode)
                if (httpStatus == null) remove("$uploadId.http") else putInt("$uploadId.http", httpStatus)
            }
            .apply()
    }

    companion object {
        // Reads and discards up to 64 KiB of the stream, then closes it.
        fun drainStream(stream: InputStream?) {
            stream?.use {
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var remaining = 64 * 1024
                while (remaining > 0) {
                    // Each read asks for no more than what remains, so the total stops at 65,536
                    // bytes; with an 8 KiB buffer that takes eight full reads.
                    val read = it.read(buffer, 0, minOf(buffer.size, remaining))
                    if (read < 0) break
                    remaining -= read
                }
            }
        }
    }
}
