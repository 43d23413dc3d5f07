package com.google.firebase.firestore

import v4.N0_2

/**
 * A pipeline made of a series of stages.
 */
class Pipeline(
    val firestore: l1.l_2,
    val serializer: j4.c_2,
    val stageList: ArrayList<R3.r_2>,
    val d: N3.i_2
) {
    // Stage list, computed on first use.
    val stageSnapshot: Lazy<List<R3.r_2>> = lazy { stageList.toList() }

    /**
     * Runs each stage in turn over the given list.
     */
    fun evaluate(documents: List<Any>): List<Any> {
        // Each stage receives the previous stage's output, so stage order matters; with no stages
        // the input list is returned unchanged.
        var currentDocs = documents
        val ctx =
            L1.i_2(this, 6)
        for (stage in stages()) {
            currentDocs = stage.c(ctx, currentDocs)
        }
        return currentDocs
    }

    /**
     * This is a copy of stageList taken on first access, so later changes to stageList are not seen
     * here.
     */
    fun stages(): List<R3.r_2> = stageSnapshot.value

    /**
     * Builds the protobuf form of this pipeline.
     */
    fun toProto(): N0_2 {
        val requestBuilder = N0_2.w()
        val pipelineBuilder = v4.q0_2.w()
        val protoStages = stages().map { stage ->
            val name = stage.a
            val options = stage.a(serializer)
            val stageBuilder = v4.p0.y()
            stageBuilder.d()
            v4.p0.t(stageBuilder.b, name)
            for (option in options) {
                stageBuilder.d()
                v4.p0.v(stageBuilder.b, option)
            }
            R3.l_2.a(stageBuilder::putOptions)
            stageBuilder.b()
        }
        // Stages are wrapped in a pipeline message, and the pipeline in the request, keeping stage
        // order.
        pipelineBuilder.d()
        v4.q0_2.t(pipelineBuilder.b, protoStages)
        val pipeline = pipelineBuilder.b()
        requestBuilder.d()
        N0_2.t(requestBuilder.b, pipeline)
        return requestBuilder.b()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pipeline) return false

        return firestore.b as P3.f_2 == other.firestore.b as P3.f_2 &&
                stages() == other.stages()
    }

    override fun hashCode(): Int {
        var result = (firestore.b as P3.f_2).hashCode()
        result = 31 * result + stages().hashCode()
        return result
    }

    /**
     * Stages are joined with "|", so two stages A and B print as "A|B".
     */
    override fun toString(): String =
        stages().joinToString("|") { it.toString() }
}
