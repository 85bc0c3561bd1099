/*
 * Iterates a HybridMap in two phases: first array slots 0 to size-1 through index, then the
 * overflow map through an entry-set iterator created only when first needed. canRemove ties each
 * remove() to exactly one preceding next().
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

// Walks the owner's array entries first, then the entries of its overflow map.
public final class ArrayAndMapIterator implements Iterator {
    /**
     * Position of the last entry returned; it starts at -1 so the first next() reads slot 0, and
     * it keeps growing past size during the map phase.
     */
    public int index;
    public boolean canRemove;
    public Iterator mapIterator;

    public final HybridMap owner;

    public ArrayAndMapIterator(HybridMap owner) {
        this.owner = owner;
        index = -1;
    }

    @Override
    public boolean hasNext() {
        HybridMap local = owner;
        // Once past the array, the answer comes from the map iterator, which is created only if
        // the map has entries.
        if(index + 1 >= local.size) {
            HybridMap local2 = owner;
            if(!local2.map.isEmpty()) {
                if(mapIterator == null) {
                    HybridMap local3 =  owner;
                    mapIterator = local3.map.entrySet().iterator();
                }
                boolean mapHasNext = mapIterator.hasNext();
                if(mapHasNext) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public void remove() {
        if(canRemove) {
            canRemove = false;
            owner.checkMutable();
            int local1 = index;
            HybridMap local2 = owner;
            if(local1 < local2.size) {
                // Steps back one so the next call to next() reads slot local1 again, which
                // removeAt may have refilled.
                index = this.index - 1;
                owner.removeAt(local1);
            } else {
                if(mapIterator == null) {
                    HybridMap local3 =  owner;
                    mapIterator = local3.map.entrySet().iterator();
                }
                mapIterator.remove();
            }
        } else {
            throw new IllegalStateException("remove() was called before next()");
        }
    }

    @Override
    public Object next() {
        canRemove = true;
        int local = index + 1;
        index = local;
        HybridMap local2 = owner;
        if(local < local2.size) {
            return (HybridEntry) owner.entries[local];
        } else {
            if(mapIterator == null) {
                HybridMap local3 =  owner;
                mapIterator = local3.map.entrySet().iterator();
            }
            return ((Map.Entry) mapIterator.next());
        }
    }
}
