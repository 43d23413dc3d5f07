/*
 * Picks behaviour from an integer kind set at construction and serves several unrelated interfaces
 * from one class. The kind switches in getEntityClass, create, fromAttributes and createService
 * map kinds 5 to 10 to specific entity classes, and every other kind goes to a default branch. The
 * remaining overrides ignore kind entirely: signature lookup, a boot-relative clock, stack-trace
 * trimming, module version selection and empty scroll callbacks. The companion objects scan the
 * app's base and split APKs for native library entries under lib/<abi>/<name>, using getApkPaths
 * to list the files and closeQuietly to release them.
 */
package app.heartbeat

import android.content.Context
import android.content.pm.ApplicationInfo
import android.hardware.camera2.CameraCharacteristics
import android.os.SystemClock

import attributes.AttributeConverter
import attributes.AttributeRecord
import attributes.AttributeResult
import attributes.AttributeSpec
import attributes.AttributeValue
import attributes.TextValue

import camera.CameraController

import characteristics.CharacteristicsStore

import com.google.protobuf.Q_2

import components.InstanceFactory
import components.ComponentContainer

import crypto.EngineFactory

import executor.SerialExecutor

import groups.ContactPermissionException
import groups.GenerateServerInviteCodeRequest
import groups.IntegerTriplet
import groups.ItemValue
import groups.NestedValue
import groups.RAException
import groups.RequestResultDialogEntity
import groups.ResourceInfo
import groups.ValueGroup

import io.flutter.plugins.firebase.auth.h

import modules.ModuleSelection
import modules.ModuleVersionPolicy
import modules.ModuleVersions

import provided.ProvidedService

import runner.TaskRunner

import scroll.ScrollFeedbackListener

import serviceimpl.DefaultService

import services.CoreService

import session.SessionCallback
import session.SessionConfig

import shared.Logger
import shared.ZipEntryRef

import support.AttributeSupport

import tasks.Dispatcher

import time.Clock

import timing.TimeSource

import trace.StackTraceTrimmer

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.Enumeration
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class MultiKindFactory : EngineFactory, Clock, StackTraceTrimmer, AttributeConverter, TimeSource, ModuleVersionPolicy, ScrollFeedbackListener, Q_2, InstanceFactory {

    /**
     * Chooses the branch taken by every kind switch below; it is fixed at construction and never
     * changes.
     */
    @JvmField
    val kind: Int

    /**
     * Takes any integer, and values outside the handled cases fall through to each switch's
     * default branch.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Fixes kind at 18, which matches no explicit case, so instances built this way get ValueGroup
     * from getEntityClass and fromAttributes and a ProvidedService from createService.
     */
    constructor(
        cameraController: CameraController,
        characteristics: CharacteristicsStore,
        taskRunner: TaskRunner,
        sessionConfig: SessionConfig,
        sessionCallback: SessionCallback
    ) {
        this.kind = 18
        val hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
        if (hardwareLevel != null) {
            hardwareLevel.toInt()
        }
        SerialExecutor(taskRunner)
        // The dispatch runs during construction, before the new instance is returned to its
        // caller.
        Dispatcher.dispatch(h(characteristics, 8))
    }

    /**
     * Kinds 5 to 10 each return their own entity class, and any other kind, including 18 and 23,
     * returns ValueGroup.
     */
    override fun getEntityClass(): Class<*> {
        when (kind) {
            10 -> {
                val converter = RAException.CONVERTER
                return RAException::class.java
            }
            9 -> {
                val converter = GenerateServerInviteCodeRequest.CONVERTER
                return GenerateServerInviteCodeRequest::class.java
            }
            8 -> {
                val converter = IntegerTriplet.CONVERTER
                return IntegerTriplet::class.java
            }
            7 -> {
                val converter = ContactPermissionException.CONVERTER
                return ContactPermissionException::class.java
            }
            6 -> {
                val converter = RequestResultDialogEntity.CONVERTER
                return RequestResultDialogEntity::class.java
            }
            5 -> {
                val converter = ResourceInfo.CONVERTER
                return ResourceInfo::class.java
            }
            else -> {
                val converter = ValueGroup.CONVERTER
                return ValueGroup::class.java
            }
        }
    }

    /**
     * Every branch makes the same coerce call, so the result depends only on list and spec and
     * never on kind.
     */
    override fun create(list: List<*>, spec: AttributeSpec): AttributeResult {
        when (kind) {
            10 -> return AttributeSupport.coerce(list, spec)
            9 -> return AttributeSupport.coerce(list, spec)
            8 -> return AttributeSupport.coerce(list, spec)
            7 -> return AttributeSupport.coerce(list, spec)
            6 -> return AttributeSupport.coerce(list, spec)
            5 -> return AttributeSupport.coerce(list, spec)
            else -> return AttributeSupport.coerce(list, spec)
        }
    }

    /**
     * Checked NoSuchAlgorithmException escapes to the caller when no installed provider, or the
     * given one, supports the algorithm.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getSignature(algorithm: String, provider: Provider?): Any {
        // With no provider, Signature.getInstance searches the installed providers in preference
        // order; otherwise only the given provider is asked.
        if (provider == null) {
            return Signature.getInstance(algorithm)
        }
        return Signature.getInstance(algorithm, provider)
    }

    /**
     * Uses milliseconds since boot, including deep sleep, so values are monotonic and unaffected
     * by wall-clock changes, but they are not dates.
     */
    override fun currentTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    // Overly deep traces keep only their first and last 512 frames.
    override fun trimStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // An array of 1024 frames or fewer is returned as the same array object, not a copy.
        if (elements.size <= 1024) {
            return elements
        }
        // For example, 2000 frames keep indices 0 to 511 and 1488 to 1999, giving exactly 1024
        // entries with the middle 976 dropped.
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    /**
     * Both scroll callbacks accept their events and do nothing.
     */
    override fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean) {
    }

    override fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {
    }

    /**
     * Each branch reads its fields by key through extractValue, passing this factory, and assigns
     * them to a fresh entity. The casts are to nullable types, so a null passes through as a null
     * field, but a value of any other type throws ClassCastException.
     */
    override fun fromAttributes(list: List<*>): AttributeRecord {
        when (kind) {
            10 -> {
                val converter = RAException.CONVERTER
                val name = AttributeSupport.extractValue(this, list, RAException.NAME_KEY) as String?
                val first = AttributeSupport.extractValue(this, list, RAException.FIRST_KEY) as Int?
                val second = AttributeSupport.extractValue(this, list, RAException.SECOND_KEY) as Int?
                val third = AttributeSupport.extractValue(this, list, RAException.THIRD_KEY) as Int?
                val result = RAException()
                result.name = name
                result.first = first
                result.second = second
                result.third = third
                return result
            }
            9 -> {
                val converter = GenerateServerInviteCodeRequest.CONVERTER
                val name = AttributeSupport.extractValue(this, list, GenerateServerInviteCodeRequest.NAME_KEY) as String?
                val value = AttributeSupport.extractValue(this, list, GenerateServerInviteCodeRequest.VALUE_KEY) as ItemValue?
                val result = GenerateServerInviteCodeRequest()
                result.name = name
                result.value = value
                return result
            }
            8 -> {
                val converter = IntegerTriplet.CONVERTER
                val first = AttributeSupport.extractValue(this, list, IntegerTriplet.FIRST_KEY) as Int?
                val second = AttributeSupport.extractValue(this, list, IntegerTriplet.SECOND_KEY) as Int?
                val third = AttributeSupport.extractValue(this, list, IntegerTriplet.THIRD_KEY) as Int?
                val result = IntegerTriplet()
                result.first = first
                result.second = second
                result.third = third
                return result
            }
            7 -> {
                val converter = ContactPermissionException.CONVERTER
                val first = AttributeSupport.extractValue(this, list, ContactPermissionException.FIRST_KEY) as Int?
                val second = AttributeSupport.extractValue(this, list, ContactPermissionException.SECOND_KEY) as Int?
                val third = AttributeSupport.extractValue(this, list, ContactPermissionException.THIRD_KEY) as Int?
                val fourth = AttributeSupport.extractValue(this, list, ContactPermissionException.FOURTH_KEY) as Int?
                val fifth = AttributeSupport.extractValue(this, list, ContactPermissionException.FIFTH_KEY) as Int?
                val sixth = AttributeSupport.extractValue(this, list, ContactPermissionException.SIXTH_KEY) as Int?
                val seventh = AttributeSupport.extractValue(this, list, ContactPermissionException.SEVENTH_KEY) as Int?
                val eighth = AttributeSupport.extractValue(this, list, ContactPermissionException.EIGHTH_KEY) as Int?
                val result = ContactPermissionException()
                result.first = first
                result.second = second
                result.third = third
                result.fourth = fourth
                result.fifth = fifth
                result.sixth = sixth
                result.seventh = seventh
                result.eighth = eighth
                return result
            }
            6 -> {
                val converter = RequestResultDialogEntity.CONVERTER
                val value = AttributeSupport.extractValue(this, list, RequestResultDialogEntity.VALUE_KEY) as AttributeValue?
                val result = RequestResultDialogEntity()
                result.value = value
                return result
            }
            // Text-typed attributes arrive wrapped in TextValue and are unwrapped to their text. A
            // missing wrapper yields a null field through the safe call, while the URI is stored
            // as read.
            5 -> {
                val converter = ResourceInfo.CONVERTER
                val nameValue = AttributeSupport.extractValue(this, list, ResourceInfo.NAME_KEY) as TextValue?
                val name = nameValue?.text
                val uri = AttributeSupport.extractValue(this, list, ResourceInfo.URI_KEY) as URI?
                val descriptionValue = AttributeSupport.extractValue(this, list, ResourceInfo.DESCRIPTION_KEY) as TextValue?
                val description = descriptionValue?.text
                val locationValue = AttributeSupport.extractValue(this, list, ResourceInfo.LOCATION_KEY) as TextValue?
                val location = locationValue?.text
                val infoValue = AttributeSupport.extractValue(this, list, ResourceInfo.INFO_KEY) as TextValue?
                val info = infoValue?.text
                val detailsValue = AttributeSupport.extractValue(this, list, ResourceInfo.DETAILS_KEY) as TextValue?
                val details = detailsValue?.text
                val result = ResourceInfo()
                result.name = name
                result.uri = uri
                result.description = description
                result.location = location
                result.info = info
                result.details = details
                return result
            }
            else -> {
                // Used for every kind other than 5 to 10, matching getEntityClass.
                val converter = ValueGroup.CONVERTER
                val value = AttributeSupport.extractValue(this, list, ValueGroup.VALUE_KEY) as AttributeValue?
                val detail = AttributeSupport.extractValue(this, list, ValueGroup.DETAIL_KEY) as NestedValue?
                val number = AttributeSupport.extractValue(this, list, ValueGroup.NUMBER_KEY) as Int?
                val result = ValueGroup()
                result.value = value
                result.detail = detail
                result.number = number
                return result
            }
        }
    }

    /**
     * Only kind 23 has its own branch; every other kind, including 5 to 10, builds a
     * ProvidedService.
     */
    override fun createService(container: ComponentContainer): Any {
        when (kind) {
            23 -> {
                val coreService = container.get(CoreService::class.java)
                return DefaultService(0)
            }
            else -> {
                // Passes a provider from the container rather than a resolved SerialExecutor, so
                // the service receives the provider itself.
                val provider = container.getProvider(SerialExecutor::class.java)
                return ProvidedService(provider)
            }
        }
    }

    /**
     * A non-zero local version wins with selection -1, and the remote version is then never
     * queried and remoteVersion stays unset by this method.
     */
    override fun selectModule(context: Context, moduleId: String, versions: ModuleVersions): ModuleSelection {
        val selection = ModuleSelection()
        selection.localVersion = versions.getLocalVersion(context, moduleId)
        if (selection.localVersion != 0) {
            selection.selection = -1
            return selection
        }
        // Reached only when the local version is 0. A non-zero remote version sets selection to 1,
        // and a zero one leaves selection as ModuleSelection initialised it.
        selection.remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        if (selection.remoteVersion != 0) {
            selection.selection = 1
        }
        return selection
    }

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        @JvmStatic
        fun findNativeLibrary(context: Context, abis: Array<String>, libraryName: String, logger: Logger): ZipEntryRef? {
            val apkPaths = getApkPaths(context)
            for (apkPath in apkPaths) {
                var zipFile: ZipFile? = null
                // Opening the APK is attempted up to five times.
                for (attempt in 0 until 5) {
                    try {
                        zipFile = ZipFile(File(apkPath), ZipFile.OPEN_READ)
                    } catch (e: IOException) {
                        continue
                    }
                    break
                }
                // If all five opens failed, zipFile is still null and this APK is skipped without
                // logging.
                if (zipFile != null) {
                    for (attempt in 0 until 5) {
                        for (abi in abis) {
                            val separatorChar = File.separatorChar
                            val entryName = "lib" + separatorChar + abi + separatorChar + libraryName
                            logger.debug("Looking for %s in APK %s...", arrayOf<Any?>(entryName, apkPath))
                            val entry = zipFile.getEntry(entryName)
                            if (entry != null) {
                                // On a match the ZipFile is left open and handed over inside the
                                // returned reference, so closing it becomes the caller's job.
                                val result = ZipEntryRef(21)
                                result.zipFile = zipFile
                                result.entry = entry
                                return result
                            }
                        }
                    }
                    // Reached only when no ABI matched, so the file is closed before moving on to
                    // the next APK.
                    try {
                        zipFile.close()
                    } catch (e: IOException) {
                    }
                }
            }
            // Null means no APK could be opened or none contained the library for any of the given
            // ABIs.
            return null
        }

        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val applicationInfo: ApplicationInfo = context.applicationInfo
            val splitSourceDirs = applicationInfo.splitSourceDirs
            if (splitSourceDirs != null && splitSourceDirs.size != 0) {
                // The array is filled completely before the cast, base path first and splits after
                // it.
                val paths = arrayOfNulls<String>(splitSourceDirs.size + 1)
                paths[0] = applicationInfo.sourceDir
                System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.size)
                @Suppress("UNCHECKED_CAST")
                return paths as Array<String>
            }
            return arrayOf(applicationInfo.sourceDir)
        }

        @JvmStatic
        fun listNativeLibraryAbis(context: Context, libraryName: String): Array<String> {
            val separatorChar = File.separatorChar
            // The capture group accepts any characters except the separator, so it matches exactly
            // one directory level. For example, entry lib/x86/libfoo.so yields "x86" for
            // libfoo.so.
            val pattern = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + libraryName)
            // The set removes duplicates when the same ABI appears in several APKs.
            val set = HashSet<String>()
            for (apkPath in getApkPaths(context)) {
                val zipFile: ZipFile
                try {
                    zipFile = ZipFile(File(apkPath), ZipFile.OPEN_READ)
                } catch (e: IOException) {
                    // An APK that cannot be opened is skipped after one attempt, unlike the five
                    // tries in findNativeLibrary.
                    continue
                }
                val entries: Enumeration<out ZipEntry> = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val matcher: Matcher = pattern.matcher(entries.nextElement().name)
                    if (matcher.matches()) {
                        set.add(matcher.group(1))
                    }
                }
                closeQuietly(zipFile)
            }
            // An empty array results when no APK opens or no entry matches.
            return set.toTypedArray()
        }
    }
}
