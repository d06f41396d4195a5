package descriptors

/** A declaration whose members may require a minimum language or compiler version. */
interface Versioned
