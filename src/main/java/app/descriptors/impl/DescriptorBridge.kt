/*
 * Joins the classifier descriptor and class metadata contracts into one type.
 */
package app.descriptors.impl

import descriptors.ClassifierDescriptor

interface DescriptorBridge: ClassifierDescriptor, ClassMetadataSource
