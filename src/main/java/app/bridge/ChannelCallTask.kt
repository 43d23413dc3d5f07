/*
 * Runs one call from a platform channel and returns its result, blocking the calling thread for
 * polling and network I/O. The branch number given at construction chooses the method group: 0
 * searches, waits on and writes device contacts through the plugin's contact index; 1 queues,
 * reports on and cancels background file uploads through WorkManager; 2 talks to network printers
 * over IPP; any other number builds a share intent for a messaging app. Unknown method names in
 * groups 0, 1 and 2 yield MethodNotImplemented. Bad input is reported by throwing, mostly
 * IllegalArgumentException from require or PrinterException with a code string.
 */
package app.bridge

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.os.SystemClock
import android.provider.ContactsContract
import androidx.core.content.FileProvider
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.image.ColorSpace
import app.image.OutputSettings
import app.image.PwgSettings
import app.image.PwgWriter
import com.ixdatix.app.NativeUploadWorker
import io.flutter.plugin.common.MethodCall
import com.hp.jipp.encoding.AttributeType
import com.hp.jipp.encoding.IppPacket
import com.hp.jipp.encoding.Tag
import com.hp.jipp.model.Operation
import com.hp.jipp.model.Types
import printing.PrinterManager
import java.io.File
import java.net.URI
import java.security.cert.X509Certificate
import java.time.Instant
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

/**
 * Implemented as a function type, so the result is produced by invoking the instance. In the share
 * group call.method is never checked.
 */
class ChannelCallTask(
  private val call: MethodCall,
  private val plugin: NativeChannelsPlugin,
  private val branch: Int,
) : () -> Any? {

  override fun invoke(): Any? {
        return when (branch) {
            0 -> when (call.method) {
                "searchDeviceContacts" -> {
                    // A missing query becomes empty, which returns no matches. A missing limit
                    // defaults to 20 before being clamped below.
                    val trimmedQuery = call.argument<String>("query")?.trim() ?: ""
                    val limit = call.argument<Int>("limit") ?: 20
                    val contactIndex = plugin.contactIndex
                    // With no snapshot yet, status(false) is requested and the call fails with
                    // ContactIndexBuildingException instead of waiting.
                    val snapshot = (contactIndex.contacts as AtomicReference<List<DeviceContactEntry>?>).get() ?: run {
                        contactIndex.status(false)
                        throw ContactIndexBuildingException("The device contact index is still building")
                    }
                    val matches: List<DeviceContactEntry> = if (trimmedQuery.isEmpty()) {
                        emptyList()
                    } else {
                        // Clamped so that a limit of 0 or less gives 1 result and a limit of 100
                        // gives 50. Each bucket is also capped at this size.
                        val maxResults = limit.coerceIn(1, 50)
                        // Any digit at all switches to phone matching. A query like "Flat 12" is
                        // matched only as the digits 12 against phone numbers, never by name.
                        val numericQuery = trimmedQuery.any { it.isDigit() }
                        // Reduce a typed number to the local 10-digit form, dropping the 91 country code
                        var digits = trimmedQuery.filter { it.isDigit() }.trimStart('0')
                        // Example: "+91 98765 43210" gives the digits 919876543210, and the prefix
                        // is dropped to leave 9876543210. This step runs only when the text itself
                        // starts with +91.
                        if (trimmedQuery.startsWith("+91") && digits.startsWith("91")) {
                            digits = digits.substring(2)
                        }
                        // Handles forms such as "0091 9876543210": trimStart('0') leaves
                        // 919876543210, and this loop strips 91 while more than 10 digits remain,
                        // giving 9876543210. Leading zeros exposed after each strip are removed
                        // too.
                        while (digits.length > 10 && digits.startsWith("91")) {
                            digits = digits.substring(2).trimStart('0')
                        }
                        // Any other long number keeps only its last 10 digits, so 12345678901234
                        // becomes 5678901234.
                        if (digits.length > 10) {
                            digits = digits.takeLast(10)
                        }
                        val lowerQuery = trimmedQuery.lowercase(Locale.ROOT)
                        // Bucket index is the match rank: exact, prefix, word prefix / digit substring, substring
                        val buckets = Array(4) { ArrayList<DeviceContactEntry>(maxResults) }
                        for (contact in snapshot) {
                            val rank: Int? = if (numericQuery) {
                                // A query whose digits are all zeros, such as "000", leaves
                                // nothing to compare after trimming, so no contact is ranked.
                                if (digits.isEmpty()) {
                                    null
                                } else {
                                    // Compared directly with contact.phone, so a match needs the
                                    // stored phone to be in the same digit form as digits.
                                    val contactPhone = contact.phone
                                    when {
                                        contactPhone == digits -> 0
                                        contactPhone.startsWith(digits) -> 1
                                        contactPhone.contains(digits) -> 2
                                        else -> null
                                    }
                                }
                            } else {
                                // Name matching uses the query lowercased with Locale.ROOT. The
                                // first rule that matches sets the rank, so each contact lands in
                                // at most one bucket.
                                val searchName = contact.normalizedName
                                when {
                                    searchName == lowerQuery -> 0
                                    searchName.startsWith(lowerQuery) -> 1
                                    contact.nameWords.any { it.startsWith(lowerQuery) } -> 2
                                    searchName.contains(lowerQuery) -> 3
                                    else -> null
                                }
                            }
                            // Contacts beyond maxResults in a bucket are dropped. Because the
                            // snapshot is scanned in its own order, that order decides which ones
                            // are kept.
                            if (rank != null && buckets[rank].size < maxResults) {
                                buckets[rank].add(contact)
                            }
                        }
                        // Buckets are joined best rank first and cut to maxResults. With
                        // maxResults 3 and buckets of sizes 1, 0, 3 and 2, the result is the exact
                        // match plus the first two word-prefix matches.
                        buckets.asSequence().flatten().take(maxResults).toList()
                    }
                    // Each match becomes a map with name, phone and an address key.
                    matches.map { contact ->
                        mapOf(
                            "name" to contact.name,
                            "phone" to contact.phone,
                            "address" to "",
                        )
                    }
                }

                "waitForDeviceContact" -> {
                    val contactIndex = plugin.contactIndex
                    // A phone that fails to normalise leaves exists false, and the call returns at
                    // once without polling.
                    val normalizedPhone = PhoneNumbers.normalizePhone(call.argument<String>("phone").orEmpty())
                    var exists = false
                    if (normalizedPhone != null) {
                        // The timeout is clamped to between 0 and 10 seconds. A value of 0 or less
                        // still checks the index once, and the default of 3500 allows about 35
                        // checks 100 ms apart.
                        val timeoutMs = call.argument<Number>("timeoutMs")?.toLong() ?: 3500L
                        // Poll the index until the contact shows up, the timeout passes or the thread is interrupted
                        val deadline = SystemClock.elapsedRealtime() + timeoutMs.coerceIn(0L, 10_000L)
                        do {
                            if (contactIndex.hasContact(normalizedPhone)) {
                                exists = true
                                break
                            }
                            if (SystemClock.elapsedRealtime() >= deadline) {
                                break
                            }
                            // The loop also ends if the thread is interrupted; the result is then
                            // false unless the contact was already found.
                            SystemClock.sleep(100L)
                        } while (!Thread.currentThread().isInterrupted)
                    }
                    exists
                }

                "hasDeviceContact" -> {
                    val rawPhone = call.argument<String>("phone").orEmpty()
                    val normalizedPhone = PhoneNumbers.normalizePhone(rawPhone)
                    // An invalid number makes require throw IllegalArgumentException before the
                    // index is consulted.
                    require(normalizedPhone != null)
                    val contactIndex = plugin.contactIndex
                    contactIndex.hasContact(rawPhone)
                }

                "ensureDeviceContact" -> {
                    // Without WRITE_CONTACTS the call fails with ContactPermissionException before
                    // any argument is read.
                    if (!plugin.hasPermission(android.Manifest.permission.WRITE_CONTACTS)) {
                        throw ContactPermissionException()
                    }
                    val contactIndex = plugin.contactIndex
                    val name = call.argument<String>("name").orEmpty()
                    val phone = call.argument<String>("phone").orEmpty()
                    
                    // writeAccounts caches the ordered list of accounts to try. It is filled
                    // lazily below and cleared when every account fails, so a later call rebuilds
                    // it.
                    val accountCandidatesRef = contactIndex.writeAccounts
                    // An invalid number is rejected before anything is written. A blank or
                    // whitespace-only name is stored as Customer.
                    val normalizedPhone = PhoneNumbers.normalizePhone(phone)
                        ?: throw IllegalArgumentException("A valid 10-digit Indian mobile number is required")
                    val cleanName = name.trim().ifEmpty { "Customer" }
                    
                    // A SecurityException is rethrown unchanged. Any other failure gets exactly
                    // one retry, and that retry's own exception propagates.
                    val exists = try {
                        contactIndex.hasContact(normalizedPhone)
                    } catch (error: SecurityException) {
                        throw error
                    } catch (error: Exception) {
                        contactIndex.hasContact(normalizedPhone)
                    }
                    
                    var savedAnyAccount = false
                    var lastError: Exception? = null
                    if (!exists) {
                        var candidates = accountCandidatesRef.get()
                        if (candidates == null) {
                            // Account types that have a contacts sync adapter; empty when the lookup fails
                            val syncAccountTypes = runCatching {
                                ContentResolver.getSyncAdapterTypes()
                                    .asSequence()
                                    .filter { it.authority == ContactsContract.AUTHORITY && it.supportsUploading() }
                                    .map { it.accountType }
                                    .toSet()
                            }.getOrDefault(emptySet())
                            // A SecurityException from loading accounts fails the call. Other
                            // failures fall back to no known accounts, which leaves only the local
                            // account in the list.
                            val knownAccounts: Iterable<WritableContactAccount> = try {
                                contactIndex.loadAccounts()
                            } catch (error: SecurityException) {
                                throw error
                            } catch (error: Exception) {
                                emptySet()
                            }
                            // The device's local account (no type, no name) is always tried last
                            candidates = knownAccounts.asSequence()
                                .filter { it.type != null }
                                .filter { it.type in syncAccountTypes }
                                .filter { it.name != null }
                                .distinct()
                                .sortedWith(GoogleAccountFirstComparator())
                                .toList() + WritableContactAccount(null, null)
                            // Publishes this list only if no other thread did so first; if one
                            // did, that thread's list is read and used instead. The loop repeats
                            // only when compareAndSet sees a non-null value but get then sees
                            // null, as after a concurrent reset.
                            while (!accountCandidatesRef.compareAndSet(null, candidates)) {
                                candidates = accountCandidatesRef.get() ?: continue
                                break
                            }
                            // Re-read so that every caller racing on the first fill uses whichever
                            // list is stored. If the reference was reset in the meantime, the
                            // caller falls back to its own list.
                            candidates = accountCandidatesRef.get() ?: candidates
                        }
                        // Accounts are tried in list order and the first successful insert wins.
                        // No later account is written.
                        for (account in candidates!!) {
                            try {
                                contactIndex.addContact(cleanName, normalizedPhone, account)
                                
                                (contactIndex.resolver as ContentResolver).notifyChange(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null
                                )
                                contactIndex.scheduleRefresh()
                                savedAnyAccount = true
                                break
                            } catch (error: SecurityException) {
                                throw error
                            } catch (error: Exception) {
                                lastError = error
                                continue
                            }
                        }
                    }
                    
                    // An existing contact yields alreadyExists with no write, and a successful
                    // write yields saved. If every account fails, the cached list is cleared and
                    // the last account error is thrown, or an IllegalStateException from error()
                    // if none was recorded.
                    when (if (exists) SaveResult.ALREADY_EXISTS else {
                        if (savedAnyAccount) SaveResult.SAVED else {
                            accountCandidatesRef.set(null)
                            throw lastError ?: error("No writable contact account is available")
                        }
                    }) {
                        SaveResult.SAVED -> mapOf("status" to "saved")
                        SaveResult.ALREADY_EXISTS -> mapOf("status" to "alreadyExists")
                    }
                }

                "invalidateDeviceContacts" -> {
                    // Only schedules a rebuild and returns true at once; it does not wait for new
                    // data.
                    plugin.contactIndex.scheduleRefresh()
                    true
                }

                "warmUpDeviceContacts" -> {
                    val contactIndex = plugin.contactIndex
                    // Returns whatever status(false) reports. searchDeviceContacts makes the same
                    // call when no snapshot exists yet.
                    contactIndex.status(false)
                }

                else -> MethodNotImplemented
            }

            1 -> when (call.method) {
                "enqueueUpload" -> {
                    // Missing id and path become empty strings and fail the checks below.
                    // contentType defaults to image/jpeg and expiresAtMs to 0, and uploadUrl is
                    // passed to the worker as given.
                    val uploadId = call.argument<String>("uploadId").orEmpty()
                    val filePath = call.argument<String>("filePath").orEmpty()
                    val uploadUrl = call.argument<String>("uploadUrl").orEmpty()
                    val contentType = call.argument<String>("contentType") ?: "image/jpeg"
                    val expiresAtMs = call.argument<Number>("expiresAtMs")?.toLong() ?: 0L
                    // The id must be 8 to 80 letters, digits, underscores or hyphens. It is
                    // embedded in the unique work name, the tag and the preference keys read by
                    // getUploadStatus.
                    require(Pattern.compile("^[A-Za-z0-9_-]{8,80}$").matcher(uploadId).matches())
                    // Canonicalising resolves .. segments and symbolic links before the check, so
                    // a path like cache/../files/x fails. The trailing separator stops a sibling
                    // directory whose name merely starts with the cache path from passing.
                    val file = File(filePath).canonicalFile
                    require(file.isFile && file.path.startsWith(plugin.context.cacheDir.canonicalPath + File.separator))
                    // The worker runs only with a network connection and retries with exponential
                    // backoff starting at 10 seconds. It receives the canonical absolute path, not
                    // the caller's string.
                    val request = OneTimeWorkRequestBuilder<NativeUploadWorker>()
                        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                        .setInputData(workDataOf(
                            "uploadId" to uploadId,
                            "filePath" to file.absolutePath,
                            "uploadUrl" to uploadUrl,
                            "contentType" to contentType,
                            "expiresAtMs" to expiresAtMs,
                        ))
                        .addTag("rk_upload_$uploadId")
                        .build()
                    // With KEEP, enqueuing an id whose work is still pending or running leaves the
                    // existing request in place. The stored state below is still set to enqueued.
                    WorkManager.getInstance(plugin.context).enqueueUniqueWork(
                        "rk_upload_$uploadId",
                        ExistingWorkPolicy.KEEP,
                        request,
                    )
                    plugin.saveUploadState(uploadId, "enqueued")
                    mapOf("uploadId" to uploadId, "enqueued" to true)
                }

                "getUploadStatus" -> {
                    val uploadId = call.argument<String>("uploadId").orEmpty()
                    // A blank id and an id with no stored state both report missing rather than
                    // failing.
                    if (uploadId.isBlank()) {
                        mapOf("state" to "missing")
                    } else {
                        val prefs = plugin.context.getSharedPreferences("rk_native_uploads", Context.MODE_PRIVATE)
                        val state = prefs.getString("$uploadId.state", null)
                        if (state == null) {
                            mapOf("state" to "missing")
                        } else {
                            // Attempts default to 0. An HTTP status of 0 or less, including an
                            // absent one, is returned as null.
                            mapOf(
                                "state" to state,
                                "runAttemptCount" to prefs.getInt("$uploadId.attempts", 0),
                                "errorCode" to prefs.getString("$uploadId.error", null),
                                "httpStatus" to prefs.getInt("$uploadId.http", 0).takeIf { it > 0 },
                            )
                        }
                    }
                }

                "cancelUpload" -> {
                    val uploadId = call.argument<String>("uploadId").orEmpty()
                    // Cancelling by unique name does nothing when no such work exists. The stored
                    // state is set to cancelled either way.
                    WorkManager.getInstance(plugin.context).cancelUniqueWork("rk_upload_$uploadId")
                    plugin.saveUploadState(uploadId, "cancelled")
                    true
                }

                else -> MethodNotImplemented
            }

            2 -> handlePrinterCall()

            else -> {
                val phone = call.argument<String>("phone").orEmpty()
                val message = call.argument<String>("text") ?: throw IllegalArgumentException("Message is missing")
                val filePath = call.argument<String>("filePath") ?: throw IllegalArgumentException("Attachment is missing")
                val attachment = File(filePath)
                val selection = call.argument<String>("whatsappApp") ?: throw IllegalArgumentException("WhatsApp selection is missing")
                // Only a bare 10-digit number starting with 6 to 9 passes; +91 or spaced forms are
                // rejected, because the 91 prefix is added below.
                require(Pattern.compile("^[6-9]\\d{9}$").matcher(phone).matches())
                require(attachment.isFile)
                // Only the selections personal and business map to a package; any other value
                // throws.
                val packageName = when (selection) {
                    "personal" -> "com.whatsapp"
                    "business" -> "com.whatsapp.w4b"
                    else -> throw IllegalArgumentException("Unknown WhatsApp selection")
                }
                // Looking up the package turns an absent app into NotInstalledException carrying
                // the selection string.
                try {
                    plugin.context.packageManager.getPackageInfo(packageName, 0)
                } catch (_: PackageManager.NameNotFoundException) {
                    throw NotInstalledException(selection)
                }
                val context = plugin.context
                // FileProvider uses the authority formed from the application id plus .provider.
                // It throws IllegalArgumentException when the file lies outside the provider's
                // configured paths.
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", attachment)
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = call.argument<String>("mimeType") ?: "application/pdf"
                    setPackage(packageName)
                    // The number is sent as 91 plus the 10 digits, both in a jid-style address and
                    // as a phone number extra.
                    putExtra("jid", "91$phone@s.whatsapp.net")
                    putExtra("android.intent.extra.PHONE_NUMBER", "91$phone")
                    putExtra(Intent.EXTRA_TEXT, message)
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Setting clip data alongside EXTRA_STREAM lets the read-grant flag cover the
                    // URI when the intent is launched.
                    clipData = ClipData.newRawUri("invoice", uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // A missing activity fails the call with NoActivityException before any permission
                // is granted.
                val requestedActivity = plugin.activity ?: throw NoActivityException()
                // Read access is also granted directly to the target package. This happens before
                // the resolve check, so the grant stands even when that check throws.
                plugin.context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (intent.resolveActivity(plugin.context.packageManager) == null) {
                    throw NotInstalledException(selection)
                }
                // The intent is returned with the activity for the caller to launch; nothing is
                // started here.
                LaunchRequest(requestedActivity, intent)
            }
        }
  }

  /**
   * Printer methods call PrinterManager for network work and report problems as PrinterException
   * with a code such as INVALID_PRINTER or UNSUPPORTED_FORMAT.
   */
  private fun handlePrinterCall(): Any? {
        return when (call.method) {
            "validatePrinter" -> {
                val printerManager = plugin.printerManager
                // A missing ippUrl is passed as an empty string; the other three arguments may be
                // null.
                val validation = printerManager.validatePrinter(
                    call.argument<String>("ippUrl").orEmpty(),
                    call.argument<String>("displayName"),
                    call.argument<String>("serviceName"),
                    call.argument<String>("trustedCertificateFingerprint"),
                )
                // testedAt is the moment this map is built, as an ISO-8601 UTC instant; it is not
                // a time reported by the printer.
                mapOf(
                    "displayName" to validation.info.displayName,
                    "ippUrl" to validation.info.ippUrl,
                    "protocol" to validation.info.protocol,
                    "serviceName" to validation.info.serviceName,
                    "trustedCertificateFingerprint" to validation.info.trustedCertificateFingerprint,
                    "supportsPdf" to validation.supportsPdf,
                    "supportsPwgRaster" to validation.supportsPwgRaster,
                    "supportsFourBySix" to validation.supportsFourBySix,
                    "testedAt" to Instant.now().toString(),
                    "ready" to validation.ready,
                )
            }

            "inspectPrinterCertificate" -> {
                val printerManager = plugin.printerManager
                var ippsUri = PrinterManager.parsePrinterUri(call.argument<String>("ippUrl").orEmpty())
                if (ippsUri.getScheme() == "ipp") {
                    ippsUri = URI(
                        "ipps",
                        null,
                        ippsUri.getHost(),
                        ippsUri.getPort(),
                        ippsUri.rawPath,
                        null,
                        null,
                    )
                }
                // Only the first resolved address is tried; first() throws NoSuchElementException
                // if none was resolved.
                val address = PrinterManager.resolveAddresses(ippsUri).first()
                val socket = printerManager.openTlsSocket(ippsUri, address, null, null)
                // use closes the socket once the first certificate in the peer chain is taken. A
                // missing or non-X.509 certificate becomes CERTIFICATE_ERROR.
                val certificate = socket.use {
                    it.session.peerCertificates
                        .firstOrNull() as? X509Certificate
                        ?: throw PrinterException(
                            null,
                            "CERTIFICATE_ERROR",
                            "The printer did not provide a certificate",
                        )
                }
                // Validity dates are converted to ISO-8601 instants; subject and issuer use the
                // principal's default name form.
                mapOf(
                    "ippUrl" to ippsUri.toString(),
                    "fingerprint" to PrinterManager.certificateFingerprint(certificate),
                    "subject" to certificate.subjectX500Principal.name,
                    "issuer" to certificate.issuerX500Principal.name,
                    "notBefore" to certificate.notBefore.toInstant().toString(),
                    "notAfter" to certificate.notAfter.toInstant().toString(),
                )
            }

            "getPrintJobStatus" -> {
                // Only ippUrl and trustedCertificateFingerprint are read from the printer map. A
                // missing map or jobId fails before any network work.
                val printerMap = call.argument<Map<Any?, Any?>>("printer")
                    ?: throw PrinterException(null, "INVALID_PRINTER", "Printer settings are missing")
                val jobId = call.argument<Number>("jobId")?.toInt()
                    ?: throw PrinterException(null, "INVALID_PRINTER", "Print job id is missing")
                val printerManager = plugin.printerManager
                val printerUri = PrinterManager.parsePrinterUri(printerMap["ippUrl"]?.toString() ?: "")
                // The parsed URI is passed through checkPrinterUri before any request is built.
                PrinterManager.checkPrinterUri(printerUri)
                // Get-Job-Attributes request asking only for the job state, its reasons and its message
                val requestedAttributes = arrayOf<AttributeType<*>>(Types.jobState, Types.jobStateReasons, Types.jobStateMessage)
                val requestBuilder = IppPacket.Builder(Operation.getJobAttributes.code)
                requestBuilder.putAttributes(Tag.operationAttributes, Types.printerUri.of(printerUri), Types.jobId.of(jobId))
                val requestedList = requestedAttributes.toList()
                if (requestedList.isNotEmpty()) {
                    requestBuilder.putAttributes(Tag.operationAttributes, Types.requestedAttributes.of(requestedList.distinct().map { it.name }))
                }
                val request = requestBuilder.build()
                // No document body is sent with this request; the stored fingerprint, if any, is
                // passed along.
                val response = printerManager.sendIppRequest(
                    printerUri,
                    request,
                    null,
                    printerMap["trustedCertificateFingerprint"]?.toString(),
                )
                // checkResponse handles the IPP status before any attribute is read. state is the
                // enum name, and message may be null if the printer omits it.
                PrinterManager.checkResponse(response)
                mapOf(
                    "jobId" to jobId,
                    "state" to response.getValue(Tag.jobAttributes, Types.jobState)?.name,
                    "reasons" to response.getStrings(Tag.jobAttributes, Types.jobStateReasons),
                    "message" to response.getString(Tag.jobAttributes, Types.jobStateMessage),
                )
            }

            "sendPrintJob" -> {
                val printerMap = call.argument<Map<Any?, Any?>>("printer")
                    ?: throw PrinterException(null, "INVALID_PRINTER", "Printer settings are missing")
                val pageImagePath = call.argument<String>("pageImagePath")
                    ?: throw PrinterException(null, "UNSUPPORTED_FORMAT", "Rendered print page is missing")
                val printerManager = plugin.printerManager
                val document = File(pageImagePath)
                // jobName defaults to a fixed receipt title.
                val jobName = call.argument<String>("jobName") ?: "Sample Store Receipt"
                
                // Only files rendered into the app's cache directory may be printed
                val safeDir = printerManager.context.cacheDir.canonicalFile
                val safeFile = document.canonicalFile
                // The canonical path must be a regular file strictly inside the canonical cache
                // directory, so .. segments or links leading elsewhere fail.
                if (!safeFile.isFile || !safeFile.path.startsWith(safeDir.path + File.separator)) {
                    throw PrinterException(null, "UNSUPPORTED_FORMAT", "Rendered print page is unavailable")
                }
                // Accepted sizes run from 1 byte to 16 * 1024 * 1024 = 16,777,216 bytes inclusive.
                if (safeFile.length() <= 0L || safeFile.length() > 16L * 1024 * 1024) {
                    throw PrinterException(null, "UNSUPPORTED_FORMAT", "Rendered print page has an invalid size")
                }
                
                val ippUrl = printerMap["ippUrl"]?.toString()
                    ?: throw PrinterException(null, "INVALID_PRINTER", "Printer address is missing")
                val displayName = printerMap["displayName"]?.toString()
                val serviceName = printerMap["serviceName"]?.toString()
                val trustedFingerprint = printerMap["trustedCertificateFingerprint"]?.toString()
                
                // The printer is probed again on every send, so readiness and 4 x 6 support
                // reflect its current answers rather than earlier saved values.
                val validation = printerManager.validatePrinter(ippUrl, displayName, serviceName, trustedFingerprint)
                if (!validation.ready) {
                    throw PrinterException(null, "PRINTER_OFFLINE", "The printer is not ready")
                }
                if (!validation.supportsFourBySix) {
                    throw PrinterException(null, "UNSUPPORTED_MEDIA", "The printer does not report exact 4 \u00d7 6 media support")
                }
                
                // PWG Raster is chosen whenever it is supported; PDF is used only otherwise.
                val mimeType = when {
                    validation.supportsPwgRaster -> "image/pwg-raster"
                    validation.supportsPdf -> "application/pdf"
                    else -> throw PrinterException(null, "UNSUPPORTED_FORMAT", "The printer cannot receive PDF or PWG Raster")
                }
                
                val data = when (mimeType) {
                    "image/pwg-raster" -> {
                        // The rendered page is decoded into a bitmap and written as one RGB PWG
                        // Raster page into a temp file in the cache directory.
                        val raster = PrinterManager.decodePageBitmap(document)
                        val tempRaster = File.createTempFile("rk_print_", ".pwg", printerManager.context.cacheDir)
                        try {
                            val page = BitmapFrameSource(raster)
                            tempRaster.outputStream().buffered().use { writeStream ->
                                PwgWriter(
                                    writeStream,
                                    PwgSettings(OutputSettings(ColorSpace.Rgb)),
                                ).write(page)
                            }
                        } catch (error: Exception) {
                            // On failure the partial temp file is removed before rethrowing. The
                            // bitmap is recycled on every path.
                            tempRaster.delete()
                            throw error
                        } finally {
                            raster.recycle()
                        }
                        tempRaster
                    }

                    "application/pdf" -> {
                        val raster = PrinterManager.decodePageBitmap(document)
                        val pdf = PdfDocument()
                        val tempPdf = File.createTempFile("rk_print_", ".pdf", printerManager.context.cacheDir)
                        try {
                            // A 4 x 6 inch page at 72 points per inch
                            val pageInfo = PdfDocument.PageInfo.Builder(72 * 4, 72 * 6, 1).create()
                            val page = pdf.startPage(pageInfo)
                            page.canvas.drawColor(Color.WHITE)
                            // The bitmap is scaled to fill the whole 288 by 432 point page, so an
                            // image not in 2:3 proportion is stretched. The white fill shows only
                            // through transparent pixels.
                            page.canvas.drawBitmap(raster, null, Rect(0, 0, pageInfo.pageWidth, pageInfo.pageHeight), Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
                            pdf.finishPage(page)
                            tempPdf.outputStream().buffered().use { pdf.writeTo(it) }
                        } catch (error: Exception) {
                            tempPdf.delete()
                            throw error
                        } finally {
                            // The document is closed and the bitmap recycled whether or not
                            // writing succeeded.
                            pdf.close()
                            raster.recycle()
                        }
                        tempPdf
                    }

                    else -> throw PrinterException(null, "UNSUPPORTED_FORMAT", "Unsupported direct print format")
                }
                
                // The generated temp file is deleted once the request returns or throws, so only
                // the original page image remains in the cache.
                val response = try {
                    // The job goes to the URL returned by validatePrinter, not to the caller's
                    // ippUrl string.
                    val normalizedIppUri = URI(validation.info.ippUrl)
                    val request = PrinterManager.printJobRequest(normalizedIppUri, jobName, mimeType)
                    printerManager.sendIppRequest(normalizedIppUri, request, data, trustedFingerprint)
                } finally {
                    data.delete()
                }
                
                // Only a response that passes checkResponse is reported as accepted. jobId and
                // jobUri may be null if the printer omits them, and message is the IPP status
                // name.
                PrinterManager.checkResponse(response)
                val jobId = response.getValue(Tag.jobAttributes, Types.jobId)
                val jobUri = response.getString(Tag.jobAttributes, Types.jobUri)
                val message = response.status.name
                mapOf(
                    "accepted" to true,
                    "jobId" to jobId,
                    "jobUri" to jobUri,
                    "message" to message,
                )
            }

            else -> MethodNotImplemented
        }
  }
}
