package d1

/**
 * A component that owns a SavedStateRegistry.
 */
interface c_2
