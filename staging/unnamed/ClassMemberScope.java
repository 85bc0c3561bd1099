package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

/**
 * Package scope that only yields classes. Functions, extra names and the declaration index are
 * always empty.
 */
public final class ClassMemberScope extends LazyScopeBase {
    public final CachedLookup classCache;
    public final PackageSource jClass;
    public final LazyValueHolder classNames;
    public final PackageOwner owner;

    public ClassMemberScope(ScopeContext context, PackageSource source, PackageOwner owner) {
        super(context);
        this.jClass = source;
        this.owner = owner;
        StorageProvider storage = context.components.storage;
        KnownNamesLoader namesLoader = new KnownNamesLoader(this, context);
        LockingStorage lockingStorage = (LockingStorage) storage;
        // getClass() is called only to throw NullPointerException early if storage is null.
        lockingStorage.getClass();
        this.classNames = new LazyValueHolder(lockingStorage, namesLoader);
        StorageProvider storage2 = context.components.storage;
        ClassResolver resolver = new ClassResolver(this, context);
        LockingStorage lockingStorage2 = (LockingStorage) storage2;
        lockingStorage2.getClass();
        ConcurrentHashMap map = LockingStorage.newCacheMap();
        this.classCache = new CachedLookup(lockingStorage2, map, resolver);
    }

    @Override
    public final Collection findValuesByName(Identifier name, LookupSite site) {
        return EmptyListValue.INSTANCE;
    }

    @Override
    public final DeclarationIndex getDeclarationIndex() {
        return EmptyDeclarationIndex.INSTANCE;
    }

    @Override
    public final Set getExtraNames() {
        return EmptySetValue.INSTANCE;
    }

    @Override
    public final Collection getMatchingDescriptors(KindFilter filter, Function1 nameFilter) {
        // Nothing is returned unless the filter accepts both masks. Only class declarations whose
        // names pass nameFilter are kept.
        if (!filter.accepts(KindFilter.SECONDARY_MASK | KindFilter.PRIMARY_MASK)) {
            return EmptyListValue.INSTANCE;
        }
        Iterable iterable = (Iterable) this.allDescriptors.invoke();
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            Declaration declaration = (Declaration) obj;
            if ((declaration instanceof ClassDeclaration) && ((Boolean) nameFilter.invoke(((ClassDeclaration) declaration).getName())).booleanValue()) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    @Override
    public final Classifier findClassifier(Identifier name, LookupSite site) {
        return findClass(name, (JavaClassInfo) null);
    }

    public final ClassDeclaration findClass(Identifier name, JavaClassInfo classInfo) {
        Identifier root = SpecialIdentifiers.ROOT;
        // An empty or special name can never name a class here.
        if (name.asString().length() <= 0 || name.isSpecial) {
            return null;
        }
        Set set = (Set) this.classNames.invoke();
        // A given classInfo bypasses the name set. A null set means names are unknown, so the
        // cache is asked for any name.
        if (classInfo != null || set == null || set.contains(name.asString())) {
            return (ClassDeclaration) this.classCache.invoke(new ClassRequest(name, classInfo));
        }
        return null;
    }

    @Override
    public final Set computeNamesWith(KindFilter filter, NameSource source) {
        return EmptySetValue.INSTANCE;
    }

    @Override
    public final void collectInto(LinkedHashSet linkedHashSet, Identifier name) {
    }

    @Override
    public final Set getFunctionNames(KindFilter filter, Function1 nameFilter) {
        if (!filter.accepts(KindFilter.PRIMARY_MASK)) {
            return EmptySetValue.INSTANCE;
        }
        Set set = (Set) this.classNames.invoke();
        // When names are known, each string is turned into an Identifier. Otherwise an empty
        // mutable set is returned.
        if (set != null) {
            HashSet names = new HashSet();
            for (String s : (Iterable<String>) set) {
                names.add(Identifier.of(s));
            }
            return names;
        }
        // getClass() is called only to throw NullPointerException early if jClass is null.
        this.jClass.getClass();
        return new LinkedHashSet();
    }

    @Override
    public final Declaration getOwner() {
        return this.owner;
    }
}
