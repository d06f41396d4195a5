/*
 * Three plain modes with no data: STABLE, FIR_UNSTABLE, IR_UNSTABLE.
 */
package app.descriptors.impl

enum class StabilityMode {
    STABLE,

    FIR_UNSTABLE,

    IR_UNSTABLE
}
