package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Member scope that supplies a single "clone" function for the owner class.
 */
public final class CloneFunction extends MemberScopeBase {

   public static final Name CLONE_NAME = Name.identifier("clone");

   public CloneFunction(ClassDescriptor owner, StorageManager storageManager) {
      super(storageManager, owner);
   }

   @Override
   public final List createFunctions() {
      FunctionDescriptorImpl function = FunctionDescriptorImpl.create(this.owner, CLONE_NAME, 1, SourceElement.NONE);
      ReceiverParameter receiver = this.owner.thisAsReceiverParameter();
      EmptyList empty = EmptyList.INSTANCE;
      OwnerDescriptor ownerDescriptor = this.owner;
      // The result type is the built-ins Any type with protected visibility. All three lists are
      // empty.
      function.initialize(null, receiver, empty, empty, empty,
            BuiltInsAccess.of((DeclarationDescriptor) ownerDescriptor).builtIns().anyType(), 3, Visibilities.PROTECTED);
      return Collections.singletonList(function);
   }
}
