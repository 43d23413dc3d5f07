package com.google.firebase.firestore

import v4.N0_2

/**
 * A pipeline made of a series of stages.
 */
class h0_2(
    val a: l1.l_2,
    val b: j4.c_2,
    val c: ArrayList<R3.r_2>,
    val d: N3.i_2
) {
    // Stage list, computed on first use.
    val e: Lazy<List<R3.r_2>> = lazy { c.toList() }

    /**
     * Runs each stage in turn over the given list.
     */
    fun a(documents: List<Any>): List<Any> {
        // Each stage receives the previous stage's output, so stage order matters; with no stages
        // the input list is returned unchanged.
        var currentDocs = documents
        val ctx =
            L1.i_2(this, 6)
        for (stage in b()) {
            currentDocs = stage.c(ctx, currentDocs)
        }
        return currentDocs
    }

    /**
     * This is a copy of c taken on first access, so later changes to c are not seen here.
     */
    fun b(): List<R3.r_2> = e.value

    /**
     * Builds the protobuf form of this pipeline.
     */
    fun c(): N0_2 {
        val requestBuilder = N0_2.w()
        val pipelineBuilder = v4.q0_2.w()
        val protoStages = b().map { stage ->
            val name = stage.a
            val options = stage.a(b)
            val stageBuilder = v4.p0.y()
            stageBuilder.d()
            v4.p0.t(stageBuilder.b as v4.p0, name)
            for (option in options) {
                stageBuilder.d()
                v4.p0.v(stageBuilder.b as v4.p0, option)
            }
            R3.l_2.a(stageBuilder::putOptions)
            stageBuilder.b() as v4.p0
        }
        // Stages are wrapped in a pipeline message, and the pipeline in the request, keeping stage
        // order.
        pipelineBuilder.d()
        v4.q0_2.t(pipelineBuilder.b as v4.q0_2, protoStages)
        val pipeline = pipelineBuilder.b() as v4.q0_2
        requestBuilder.d()
        N0_2.t(requestBuilder.b as N0_2, pipeline)
        return requestBuilder.b() as N0_2
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is h0_2) return false

        return a.b as P3.f_2 == other.a.b as P3.f_2 &&
                b() == other.b()
    }

    override fun hashCode(): Int {
        var result = (a.b as P3.f_2).hashCode()
        result = 31 * result + b().hashCode()
        return result
    }

    /**
     * Stages are joined with "|", so two stages A and B print as "A|B".
     */
    override fun toString(): String =
        b().joinToString("|") { it.toString() }
}
