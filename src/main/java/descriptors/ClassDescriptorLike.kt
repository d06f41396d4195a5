package descriptors

/** A class's declaration. */
interface ClassDescriptorLike : ClassifierDescriptor
