package containers

/** What holds declarations: a package or a class. */
interface DescriptorContainer
