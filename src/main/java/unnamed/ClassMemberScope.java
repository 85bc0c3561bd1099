/*
 * Package scope for a Java package that contributes only class descriptors. The set of known class
 * names is computed once through a lazy nullable value. Class lookups are memoized per
 * ClassRequest, so repeated lookups of one name return the cached result. findClass uses the name
 * set to skip the cache for names that cannot exist. When the name set is null, every lookup is
 * treated as possible.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.DeclaredMemberIndex;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaStaticScope;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.SpecialNames;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable;
import kotlin.reflect.jvm.internal.impl.storage.NullableLazyValue;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

/**
 * Package scope that only yields classes. Functions, variables and the declaration index are
 * always empty.
 */
public final class ClassMemberScope extends LazyJavaStaticScope {
    /**
     * Memoized ClassResolver results keyed by ClassRequest; null results are cached too.
     */
    public final MemoizedFunctionToNullable classCache;
    public final JavaPackage jClass;
    /**
     * Lazily loaded set of class-name strings; a null value means the names are unknown.
     */
    public final NullableLazyValue classNames;
    public final LazyJavaPackageFragment owner;

    public ClassMemberScope(LazyJavaResolverContext context, JavaPackage source, LazyJavaPackageFragment owner) {
        super(context);
        this.jClass = source;
        this.owner = owner;
        StorageManager storage = context.getComponents().getStorageManager();
        KnownNamesLoader namesLoader = new KnownNamesLoader(this, context);
        LockBasedStorageManager lockingStorage = (LockBasedStorageManager) storage;
        // getClass() here only makes the call fail with NullPointerException when the storage
        // manager is null.
        lockingStorage.getClass();
        this.classNames = lockingStorage.createNullableLazyValue(namesLoader);
        StorageManager storage2 = context.getComponents().getStorageManager();
        ClassResolver resolver = new ClassResolver(this, context);
        LockBasedStorageManager lockingStorage2 = (LockBasedStorageManager) storage2;
        lockingStorage2.getClass();
        // A small map with load factor 1 and concurrency level 2 backs the memoized lookup.
        ConcurrentHashMap map = new ConcurrentHashMap(3, 1.0f, 2);
        this.classCache = lockingStorage2.createMemoizedFunctionWithNullableValues(resolver, map);
    }

    @Override
    public final Collection getContributedVariables(Name name, LookupLocation site) {
        return CollectionsKt.emptyList();
    }

    @Override
    public final DeclaredMemberIndex computeMemberIndex() {
        return DeclaredMemberIndex.Empty.INSTANCE;
    }

    @Override
    public final Set getVariableNames() {
        return SetsKt.emptySet();
    }

    @Override
    public final Collection getContributedDescriptors(DescriptorKindFilter filter, Function1 nameFilter) {
        // Classes are returned only when the filter accepts classifier kinds; any other filter
        // gets an empty list.
        if (!filter.acceptsKinds(DescriptorKindFilter.Companion.getCLASSIFIERS_MASK() | DescriptorKindFilter.Companion.getNON_SINGLETON_CLASSIFIERS_MASK())) {
            return CollectionsKt.emptyList();
        }
        Iterable iterable = (Iterable) this.getAllDescriptors().invoke();
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            DeclarationDescriptor declaration = (DeclarationDescriptor) obj;
            // Keeps only ClassDescriptors whose name passes nameFilter, so other descriptor kinds
            // from getAllDescriptors are dropped.
            if ((declaration instanceof ClassDescriptor) && ((Boolean) nameFilter.invoke(((ClassDescriptor) declaration).getName())).booleanValue()) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    @Override
    public final ClassifierDescriptor getContributedClassifier(Name name, LookupLocation site) {
        return findClass(name, (JavaClass) null);
    }

    /**
     * Returns null for empty or special names. Otherwise a lookup reaches the cache only when
     * classInfo is given, the name set is unknown, or the set contains the name. For example,
     * "Foo" is rejected without resolution when the set is {"Bar"} and classInfo is null.
     */
    public final ClassDescriptor findClass(Name name, JavaClass classInfo) {
        Name root = SpecialNames.ROOT_PACKAGE;
        if (name.asString().length() <= 0 || name.isSpecial()) {
            return null;
        }
        Set set = (Set) this.classNames.invoke();
        // A supplied classInfo bypasses the name check, so a class can be resolved even if it is
        // absent from the loaded name set.
        if (classInfo != null || set == null || set.contains(name.asString())) {
            return (ClassDescriptor) this.classCache.invoke(new ClassRequest(name, classInfo));
        }
        return null;
    }

    @Override
    public final Set computeFunctionNames(DescriptorKindFilter filter, Function1 source) {
        return SetsKt.emptySet();
    }

    @Override
    public final Set computePropertyNames(DescriptorKindFilter filter, Function1 source) {
        return SetsKt.emptySet();
    }

    @Override
    public final void computeNonDeclaredFunctions(Collection linkedHashSet, Name name) {
    }

    @Override
    public final Set computeClassNames(DescriptorKindFilter filter, Function1 nameFilter) {
        // Only non-singleton classifier requests get class names here.
        if (!filter.acceptsKinds(DescriptorKindFilter.Companion.getNON_SINGLETON_CLASSIFIERS_MASK())) {
            return SetsKt.emptySet();
        }
        Set set = (Set) this.classNames.invoke();
        // Known names are turned into Name identifiers. With no known set, an empty mutable set is
        // returned rather than a full listing.
        if (set != null) {
            HashSet names = new HashSet();
            for (String s : (Iterable<String>) set) {
                names.add(Name.identifier(s));
            }
            return names;
        }
        this.jClass.getClass();
        return new LinkedHashSet();
    }

    @Override
    public final LazyJavaPackageFragment getOwnerDescriptor() {
        return this.owner;
    }
}
