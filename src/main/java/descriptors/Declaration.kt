package descriptors

/** Anything declared in code: a class, a member, a type parameter. */
interface Declaration
