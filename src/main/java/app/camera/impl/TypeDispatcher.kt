/*
 * Groups several unrelated interface implementations into one class, where an integer kind picks
 * the record type that the converter methods work with. Kinds 5 through 10 each pick one record
 * class, and any other kind falls through to the link record, so getType and fromAttributes must
 * keep the same mapping. The other overrides ignore kind: they forward to platform camera-profile
 * and message-digest lookups, build a logging client and an executor from a component container,
 * and choose a module version. The companion object builds byte sequences from hex or text. It
 * also checks a camera session's required and preferred features against its bound use cases
 * before passing them to a resolver.
 */
package app.camera.impl

import feature.StillCaptureFeature
import feature.PreviewFeature
import feature.RecordingFeature
import feature.StreamFeature

import runner.CameraInfo

import camerautil.UseCases

import attributes.AttributeEntry
import attributes.AttributeRecord
import attributes.EncodingTag
import attributes.RecordConverter
import attributes.TextValue
import attributes.ValueBound

import records.DetailAlignment
import records.DetailExtent
import records.DetailLayout
import records.DetailRecord
import records.DetailSource
import records.DetailUsage
import records.DetailVariant
import records.DetailZone
import records.IndexedRecord
import records.LinkRecord
import records.NamedRecord
import records.PluginState
import records.PrinterException
import records.RangeRecord
import records.RecordKind
import records.SizeRecord

import tasks.Step

import modules.ModuleSelection
import modules.ModuleVersionPolicy
import modules.ModuleVersions

import android.content.Context
import android.media.CamcorderProfile

import com.google.crypto.tink.shaded.protobuf.B_2
import com.google.protobuf.Q_2

import java.net.URI
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider

import bytes.ByteSequence

import logging.LogClientFactory
import logging.LogClients
import logging.LogConfig

import components.ComponentCreator
import components.ComponentContainer

import hex.HexDigits

import converters.RecordConversions

import diagnostics.PrinterInfo

import camera.CameraUseCase
import camera.PreviewStream
import camera.StillCapture

import executors.SerialExecutor

import session.ResultSink

import resolver.FeatureGroupResolver

import featuregroup.ResolvedFeatureGroup
import featuregroup.UseCaseType
import featuregroup.UseCaseTypes

import resolution.MissingUseCase
import resolution.Supported
import resolution.Unsupported
import resolution.UnsupportedUseCase

import featurecore.CameraFeature

import platform.HostApp

import encoding.Encodings

import defaults.EmptyValues

import functions.Mapper

import hooks.Callback

import values.DetailValue

/** Shared implementation whose behaviour is selected by [kind]. */
class TypeDispatcher(@JvmField val kind: Int) :
    Mapper,
    RecordConverter,
    B_2,
    Step,
    ModuleVersionPolicy,
    com.google.firebase.firestore.local.B_2,
    Callback,
    Q_2,
    ComponentCreator {
    /**
     * Fixes kind at 23, which is outside 5..10, so every kind switch in this class takes its else
     * branch and this instance converts link records.
     */
    constructor(capture: StillCapture) : this(23)

    /**
     * Does nothing, so running this as a step has no effect and needs no ordering with other
     * steps.
     */
    override fun run() {}

    /**
     * Maps kind to a record class: 5 named, 6 detail, 7 indexed, 8 plugin state, 9 range, 10 size,
     * and anything else link. Each branch reads the class's CONVERTER before returning the class.
     * fromAttributes uses the same mapping, so a change to one must be matched in the other.
     */
    override fun getType(): Class<*> {
        return when (kind) {
            5 -> {
                NamedRecord.CONVERTER
                NamedRecord::class.java
            }

            6 -> {
                DetailRecord.CONVERTER
                DetailRecord::class.java
            }

            7 -> {
                IndexedRecord.CONVERTER
                IndexedRecord::class.java
            }

            8 -> {
                PluginState.CONVERTER
                PluginState::class.java
            }

            9 -> {
                RangeRecord.CONVERTER
                RangeRecord::class.java
            }

            10 -> {
                SizeRecord.CONVERTER
                SizeRecord::class.java
            }

            else -> {
                LinkRecord.CONVERTER
                LinkRecord::class.java
            }
        }
    }

    /**
     * Identity mapping: the input comes back unchanged, and null stays null.
     */
    override fun apply(input: Any?): Any? {
        return input
    }

    /**
     * Passes the camera id and quality straight to the platform lookup; hasCamcorderProfile below
     * asks the platform whether that same pair has a profile.
     */
    override fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile? {
        return CamcorderProfile.get(cameraId, quality)
    }

    /**
     * Every branch makes the same buildAttribute call with the same arguments, so the result does
     * not depend on kind; the branches only follow the layout of getType.
     */
    override fun createDecoder(list: List<*>?, tag: EncodingTag?): AttributeEntry? {
        return when (kind) {
            5 -> {
                RecordConversions.buildAttribute(list, tag)
            }

            6 -> {
                RecordConversions.buildAttribute(list, tag)
            }

            7 -> {
                RecordConversions.buildAttribute(list, tag)
            }

            8 -> {
                RecordConversions.buildAttribute(list, tag)
            }

            9 -> {
                RecordConversions.buildAttribute(list, tag)
            }

            10 -> {
                RecordConversions.buildAttribute(list, tag)
            }

            else -> {
                RecordConversions.buildAttribute(list, tag)
            }
        }
    }

    /**
     * A null provider means the platform searches its installed providers; otherwise only the
     * given provider is asked. Either call throws NoSuchAlgorithmException when the algorithm is
     * not available there.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getDigest(algorithm: String, provider: Provider?): Any {
        if (provider == null) {
            return MessageDigest.getInstance(algorithm)
        }
        return MessageDigest.getInstance(algorithm, provider)
    }

    /**
     * Creates one empty record of the kind's class and fills each field by looking up its key in
     * attributes, passing this converter along. Each value is cast with a nullable cast, so a null
     * lookup leaves the field null, while a value of another type raises ClassCastException.
     */
    override fun fromAttributes(attributes: List<*>): AttributeRecord? {
        return when (kind) {
            5 -> {
                NamedRecord.CONVERTER
                val name = RecordConversions.findValue(this, attributes, NamedRecord.NAME) as String?
                val text = RecordConversions.findValue(this, attributes, NamedRecord.TEXT) as TextValue?
                val recordKind = RecordConversions.findValue(this, attributes, NamedRecord.KIND) as RecordKind?
                val record = NamedRecord()
                record.name = name

                record.text = text

                record.kind = recordKind

                record
            }

            6 -> {
                DetailRecord.CONVERTER
                val source = RecordConversions.findValue(this, attributes, DetailRecord.SOURCE) as DetailSource?
                val error = RecordConversions.findValue(this, attributes, DetailRecord.ERROR) as PrinterException?
                val usage = RecordConversions.findValue(this, attributes, DetailRecord.USAGE) as DetailUsage?
                val variant = RecordConversions.findValue(this, attributes, DetailRecord.VARIANT) as DetailVariant?
                val label = RecordConversions.findValue(this, attributes, DetailRecord.LABEL) as TextValue?
                val entries = RecordConversions.findAttribute(this, attributes, DetailRecord.ENTRIES)
                val title = RecordConversions.findValue(this, attributes, DetailRecord.TITLE) as TextValue?
                val extent = RecordConversions.findValue(this, attributes, DetailRecord.EXTENT) as DetailExtent?
                val value = RecordConversions.findValue(this, attributes, DetailRecord.VALUE) as DetailValue?
                val layout = RecordConversions.findValue(this, attributes, DetailRecord.LAYOUT) as DetailLayout?
                val text = RecordConversions.findValue(this, attributes, DetailRecord.TEXT) as String?
                val zone = RecordConversions.findValue(this, attributes, DetailRecord.ZONE) as DetailZone?
                val alignment = RecordConversions.findValue(this, attributes, DetailRecord.ALIGNMENT) as DetailAlignment?
                val extraEntries = RecordConversions.findAttribute(this, attributes, DetailRecord.EXTRA_ENTRIES)
                // entries and extraEntries come from findAttribute and are stored as returned,
                // without the cast applied to the other detail fields.
                val record = DetailRecord()
                record.source = source

                record.error = error

                record.usage = usage

                record.variant = variant

                record.label = label

                record.entries = entries

                record.title = title

                record.extent = extent

                record.value = value

                record.layout = layout

                record.text = text

                record.zone = zone

                record.alignment = alignment

                record.extraEntries = extraEntries

                record
            }

            7 -> {
                IndexedRecord.CONVERTER
                val index = RecordConversions.findValue(this, attributes, IndexedRecord.INDEX) as Int?
                val name = RecordConversions.findValue(this, attributes, IndexedRecord.NAME) as String?
                val text = RecordConversions.findValue(this, attributes, IndexedRecord.TEXT) as TextValue?
                val description = RecordConversions.findValue(this, attributes, IndexedRecord.DESCRIPTION) as String?
                val record = IndexedRecord()
                record.index = index
                record.name = name
                record.text = text
                record.description = description
                record
            }

            8 -> {
                PluginState.CONVERTER
                // All eight plugin-state fields are read as Int?, so each stored value must
                // already be an Int or null for its cast to succeed.
                val state = RecordConversions.findValue(this, attributes, PluginState.STATE) as Int?
                val level = RecordConversions.findValue(this, attributes, PluginState.LEVEL) as Int?
                val count = RecordConversions.findValue(this, attributes, PluginState.COUNT) as Int?
                val total = RecordConversions.findValue(this, attributes, PluginState.TOTAL) as Int?
                val minimum = RecordConversions.findValue(this, attributes, PluginState.MINIMUM) as Int?
                val maximum = RecordConversions.findValue(this, attributes, PluginState.MAXIMUM) as Int?
                val offset = RecordConversions.findValue(this, attributes, PluginState.OFFSET) as Int?
                val limit = RecordConversions.findValue(this, attributes, PluginState.LIMIT) as Int?
                val pluginState = PluginState()
                pluginState.state = state

                pluginState.level = level

                pluginState.count = count

                pluginState.total = total

                pluginState.minimum = minimum

                pluginState.maximum = maximum

                pluginState.offset = offset

                pluginState.limit = limit

                pluginState
            }

            9 -> {
                RangeRecord.CONVERTER
                // Both bounds are stored as found, with no ordering check between lower and upper
                // and no requirement that either is present.
                val lower = RecordConversions.findValue(this, attributes, RangeRecord.LOWER) as ValueBound?
                val upper = RecordConversions.findValue(this, attributes, RangeRecord.UPPER) as ValueBound?
                val record = RangeRecord()
                record.lower = lower

                record.upper = upper

                record
            }

            10 -> {
                SizeRecord.CONVERTER
                val name = RecordConversions.findValue(this, attributes, SizeRecord.NAME) as String?
                val width = RecordConversions.findValue(this, attributes, SizeRecord.WIDTH) as Int?
                val height = RecordConversions.findValue(this, attributes, SizeRecord.HEIGHT) as Int?
                val depth = RecordConversions.findValue(this, attributes, SizeRecord.DEPTH) as Int?
                val record = SizeRecord()
                record.name = name

                record.width = width

                record.height = height

                record.depth = depth

                record
            }

            else -> {
                // Reached for every kind outside 5..10, including the 23 set by the secondary
                // constructor.
                LinkRecord.CONVERTER
                val name = RecordConversions.findValue(this, attributes, LinkRecord.NAME) as String?
                val description = RecordConversions.findValue(this, attributes, LinkRecord.DESCRIPTION) as String?
                val uri = RecordConversions.findValue(this, attributes, LinkRecord.URI) as URI?
                val record = LinkRecord()
                record.name = name
                record.description = description
                record.uri = uri
                record
            }
        }
    }

    /**
     * The same camera id and quality pair used with getCamcorderProfile can be checked here first;
     * the answer comes straight from the platform.
     */
    override fun hasCamcorderProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    /**
     * Resolves HostApp from the container first, so a missing dependency fails before anything
     * else is built. Under the LogClients class lock, it builds a LogConfig and creates a client
     * from the shared factory. The same lock is taken again inside, which the JVM allows because
     * monitors are reentrant. The container receives a new SerialExecutor, not the log client.
     */
    override fun createComponent(container: ComponentContainer): Any {
        container.get(HostApp::class.java)
        synchronized(LogClients::class.java) {
            // Both required builder properties are always set here.
            val enabledBit: Byte = 1
            // 1 or 2 gives 3, the value the check below compares against.
            val setBits = (enabledBit.toInt() or 2).toByte()
            if (setBits != 3.toByte()) {
                val sb = StringBuilder()
                if ((setBits.toInt() and 1) == 0) {
                    sb.append(" enableFirelog")
                }
                if ((setBits.toInt() and 2) == 0) {
                    sb.append(" firelogEventType")
                }
                throw IllegalStateException("Missing required properties:$sb")
            }
            val config = LogConfig()

            synchronized(LogClients::class.java) {
                // The shared factory is created once, on first use, and later calls reuse it; both
                // the check and the assignment run under the lock.
                if (LogClients.factory == null) {
                    LogClients.factory = LogClientFactory(0)
                }
                LogClients.factory!!.create(config)
            }
        }
        return SerialExecutor(0)
    }

    /**
     * Prefers the remote version: a nonzero remote version sets selection 1 and returns without
     * reading the local version. Otherwise a nonzero local version sets selection -1. When both
     * are 0, selection keeps the value ModuleSelection was constructed with. For example, remote 0
     * and local 3 give remoteVersion 0, localVersion 3 and selection -1.
     */
    override fun selectModule(context: Context, moduleId: String, versions: ModuleVersions): ModuleSelection {
        val result = ModuleSelection()
        var version = versions.getRemoteVersion(context, moduleId, true)
        result.remoteVersion = version
        if (version != 0) {
            result.selection = 1
            return result
        }
        version = versions.getLocalVersion(context, moduleId)
        result.localVersion = version
        if (version != 0) {
            result.selection = -1
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromHex(digits: String): ByteSequence {
            // Two characters make one byte, so an odd length is rejected before any decoding; an
            // empty string passes and gives an empty sequence.
            if (digits.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $digits")
            }
            val size = digits.length / 2
            val bytes = ByteArray(size)
            for (index in 0..<size) {
                val charIndex = index * 2
                // The first character of each pair is the high nibble and the second the low one.
                // If they decode to 10 and 1, the byte is (10 shl 4) + 1 = 161, stored as -95
                // after toByte.
                bytes[index] =
                    ((HexDigits.decode(digits[charIndex]) shl 4) + HexDigits.decode(digits[charIndex + 1])).toByte()
            }
            return ByteSequence(bytes)
        }

        @JvmStatic
        fun fromString(value: String): ByteSequence {
            // Encodes with the shared default charset and keeps the original string in text
            // alongside the bytes.
            val bytes = value.toByteArray(Encodings.DEFAULT_CHARSET)
            val byteSequence = ByteSequence(bytes)
            byteSequence.text = value
            return byteSequence
        }

        /**
         * Returns null when the session asks for no required and no preferred features. Otherwise
         * it returns the resolved feature group or throws IllegalArgumentException. The checks run
         * in a fixed order: first any use case of undefined type, then a required feature whose
         * use case is missing, and only then the resolver.
         */
        @JvmStatic
        fun resolveFeatureGroup(
            cameraInfo: CameraInfo,
            sessionConfig: ResultSink
        ): ResolvedFeatureGroup? {
            val resolver =
                FeatureGroupResolver(cameraInfo, 1)
            val preferredFeatures = sessionConfig.preferredFeatures as List<CameraFeature>
            PrinterInfo.log(
                "ResolvedFeatureGroup",
                "resolveFeatureGroup: sessionConfig = $sessionConfig, lensFacing = ${cameraInfo.getLensFacing()}"
            )
            val requiredFeatures = sessionConfig.requiredFeatures as Set<CameraFeature>
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                return null
            }
            val useCases = sessionConfig.useCases as List<CameraUseCase>
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                throw IllegalArgumentException("Must have at least one required or preferred feature")
            }
            // A StillCapture satisfies StillCaptureFeature features. A preview or video capture
            // satisfies preview, recording and stream features.
            val hasStillCapture = useCases.any { it is StillCapture }
            val hasPreviewOrVideo =
                useCases.any { it is PreviewStream || UseCases.isVideoCapture(it) }

            // Returns the first required feature whose use case is not bound.
            fun getFeatureGroupError(): MissingUseCase? {
                // Stops at the first required feature that lacks its use case, so when several are
                // missing, the set's iteration order decides which one is reported.
                for (feature in requiredFeatures) {
                    if (feature is StillCaptureFeature) {
                        if (!hasStillCapture) {
                            return MissingUseCase(UseCaseType.IMAGE_CAPTURE.toString(), feature)
                        }
                        continue
                    }
                    // Features other than StillCaptureFeature and the preview, recording and stream
                    // kinds need no particular use case and are skipped.
                    if (!(feature is PreviewFeature || feature is RecordingFeature || feature is StreamFeature)) {
                        continue
                    }
                    if (!hasPreviewOrVideo) {
                        return MissingUseCase(
                            "${UseCaseType.PREVIEW} or ${UseCaseType.VIDEO_CAPTURE}",
                            feature
                        )
                    }
                }
                return null
            }

            // Only the first use case of undefined type is reported, and it takes precedence over
            // any missing required use case.
            val undefinedUseCase = useCases.firstOrNull { UseCaseTypes.fromUseCase(it) == UseCaseType.UNDEFINED }
            // Example: required features hold one StillCaptureFeature and the use cases are
            // [PreviewStream]. No use case is undefined and hasStillCapture is false, so the
            // result is a MissingUseCase for IMAGE_CAPTURE, thrown below as "IMAGE_CAPTURE must be
            // added for" that feature.
            val resolvedFeatureGroup = if (undefinedUseCase != null) {
                UnsupportedUseCase(undefinedUseCase)
            } else {
                // Preferred StillCaptureFeature features only count when a StillCapture is bound.
                getFeatureGroupError()
                    ?: resolver.resolve(
                        sessionConfig,
                        preferredFeatures.filter { it !is StillCaptureFeature || hasStillCapture },
                        0,
                        EmptyValues.INSTANCE
                    )
            }

            // Only a Supported result is returned, after its group is logged. Unsupported,
            // UnsupportedUseCase and MissingUseCase each become an IllegalArgumentException with
            // its own message, and any other type raises NoWhenBranchMatchedException.
            return when (resolvedFeatureGroup) {
                is Supported -> resolvedFeatureGroup.featureGroup.also {
                    PrinterInfo.log(
                        "ResolvedFeatureGroup",
                        "resolvedFeatureGroup = $it"
                    )
                }

                is Unsupported -> throw IllegalArgumentException("Feature group is not supported")
                is UnsupportedUseCase -> throw IllegalArgumentException(
                    "${resolvedFeatureGroup.useCase} is not supported"
                )

                is MissingUseCase -> throw IllegalArgumentException(
                    "${resolvedFeatureGroup.requiredUseCase} must be added for ${resolvedFeatureGroup.feature}"
                )

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
