/*
 * Member scope that declares one function for its containing class, a synthesized clone member.
 * computeDeclaredFunctions builds that descriptor from the class descriptor handed to the
 * constructor and returns it as the scope's only declared function. The storage manager is only
 * passed through to the GivenFunctionsMemberScope base.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class CloneFunction extends GivenFunctionsMemberScope {

   /**
    * Name of the one function this scope declares, shared by every instance.
    */
   public static final Name CLONE_NAME = Name.identifier("clone");

   public CloneFunction(ClassDescriptor owner, StorageManager storageManager) {
      super(storageManager, owner);
   }

   @Override
   public final List computeDeclaredFunctions() {
      // The descriptor is owned by the containing class, has no annotations and no source element,
      // and is of kind DECLARATION.
      SimpleFunctionDescriptorImpl function = SimpleFunctionDescriptorImpl.create(this.getContainingClass(), Annotations.Companion.getEMPTY(), CLONE_NAME, CallableMemberDescriptor.Kind.DECLARATION, SourceElement.NO_SOURCE);
      ReceiverParameterDescriptor receiver = this.getContainingClass().getThisAsReceiverParameter();
      List empty = CollectionsKt.emptyList();
      ClassDescriptor ownerDescriptor = this.getContainingClass();
      // There is no extension receiver, and the class instance is the dispatch receiver. Every
      // remaining parameter group is an empty list, so clone takes no arguments. It returns the
      // built-in Any type and is open and protected.
      function.initialize(null, receiver, empty, empty, empty,
            DescriptorUtilsKt.getBuiltIns((DeclarationDescriptor) ownerDescriptor).getAnyType(), Modality.OPEN, DescriptorVisibilities.PROTECTED);
      // A singleton list, so the scope declares exactly this one clone.
      return Collections.singletonList(function);
   }
}
