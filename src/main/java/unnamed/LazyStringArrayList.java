/*
 * String list over a raw backing list, read through get, which decodes to String. Each mutator
 * calls ensureMutable before touching the backing list and bumps modCount when the size may
 * change. The String-typed add paths store Strings, while add(ByteString) and addAll can store raw
 * elements. removeAt and set decode the element they displace before returning it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;

/**
 * Elements are stored as String, ByteString or byte[]. Reads decode to String and cache the result
 * only when the bytes are valid UTF-8.
 */
public final class LazyStringArrayList extends ProtoListBase implements LazyStringListView, RandomAccess {

   /**
    * Shared empty instance: it passes false to ProtoListBase and is backed by
    * Collections.EMPTY_LIST, which itself rejects writes.
    */
   public static final LazyStringArrayList EMPTY = new LazyStringArrayList();
   public final List list;

   public LazyStringArrayList() {
      super(false);
      this.list = Collections.EMPTY_LIST;
   }

   /**
    * The given list is adopted as is, not copied, so later writes to it show up here.
    */
   public LazyStringArrayList(ArrayList list) {
      this.list = list;
   }

   public LazyStringArrayList(LazyStringListView other) {
      // The copy starts empty, with the other list's size as its capacity, so the addAll below
      // inserts at index 0. other must be a LazyStringArrayList, or the cast fails.
      List copy = new ArrayList<>(((LazyStringArrayList) other).list.size());
      this.list = copy;
      this.addAll(copy.size(), other);
   }

   @Override
   public final Object get(int index) {
      // A String needs no decoding and is returned as stored.
      Object element = this.list.get(index);
      if (element instanceof String) {
         return (String) element;
      } else if (element instanceof ByteString) {
         ByteString chunk = (ByteString) element;
         // Decoded on each read. Invalid bytes leave the element stored as a ByteString, so later
         // reads decode it again.
         String text = chunk.toStringUtf8();
         // cache the decoded form once it is known to be valid
         if (chunk.isValidUtf8()) {
            this.list.set(index, text);
         }

         return text;
      } else {
         // Anything that is neither a String nor a ByteString is taken to be a byte[]; any other
         // type fails this cast.
         byte[] bytes = (byte[]) element;
         String text = Internal.toStringUtf8(bytes);
         // Only a complete, valid UTF-8 sequence is cached.
         if (Internal.isValidUtf8(bytes)) {
            this.list.set(index, text);
         }

         return text;
      }
   }

   @Override
   public final Internal.ProtobufList mutableCopyWithCapacity(int capacity) {
      // Example: with 3 elements, a capacity of 2 is rejected while 3 or more is accepted.
      if (capacity < this.list.size()) {
         throw new IllegalArgumentException();
      } else {
         ArrayList copy = new ArrayList<Object>(capacity);
         // Elements are copied as stored, so ByteString and byte[] entries stay undecoded in the
         // copy.
         copy.addAll(this.list);
         return new LazyStringArrayList(copy);
      }
   }

   @Override
   public final Object removeAt(int index) {
      this.ensureMutable();
      Object removed = this.list.remove(index);
      // Removal changes the size, so modCount is bumped. The removed element is decoded like get
      // does, but nothing is cached.
      modCount++;
      if (removed instanceof String) {
         return (String) removed;
      } else if (removed instanceof ByteString) {
         return ((ByteString) removed).toStringUtf8();
      } else {
         return Internal.toStringUtf8((byte[]) removed);
      }
   }

   @Override
   public final Object set(int index, Object value) {
      // The cast runs before ensureMutable, so a non-String value fails with ClassCastException
      // even on an immutable list.
      String text = (String) value;
      this.ensureMutable();
      // Replacing keeps the size, so modCount is left alone.
      Object previous = this.list.set(index, text);
      if (previous instanceof String) {
         return (String) previous;
      } else {
         return previous instanceof ByteString ? ((ByteString) previous).toStringUtf8() : Internal.toStringUtf8((byte[]) previous);
      }
   }

   @Override
   public final int getSize() {
      return this.list.size();
   }

   @Override
   public final void add(int index, Object value) {
      String text = (String) value;
      this.ensureMutable();
      this.list.add(index, text);
      modCount++;
   }

   @Override
   public final boolean add(Object value) {
      // Routes through the String overload, so a non-String value fails the cast.
      this.add((String) value);
      return true;
   }

   public final void add(String text) {
      this.ensureMutable();
      this.list.add(text);
      modCount++;
   }

   /**
    * Stored undecoded; get decodes it later and caches the String when the bytes are valid.
    */
   public final void add(ByteString chunk) {
      this.ensureMutable();
      this.list.add(chunk);
      modCount++;
   }

   @Override
   public final boolean addAll(Collection values) {
      return this.addAll(this.list.size(), values);
   }

   @Override
   public final boolean addAll(int index, Collection values) {
      this.ensureMutable();
      // Raw ByteString and byte[] elements are added undecoded. The modCount bumps even when
      // nothing was added.
      if (values instanceof LazyStringListView) {
         // The source is cast to LazyStringArrayList and its backing list is wrapped read-only
         // before copying. Any other LazyStringListView implementation fails the cast.
         values = Collections.unmodifiableList(((LazyStringArrayList) (LazyStringListView) values).list);
      }

      boolean changed = this.list.addAll(index, values);
      modCount++;
      return changed;
   }

   @Override
   public final void clear() {
      // Clearing counts as structural, so modCount is bumped even when the list was already empty.
      this.ensureMutable();
      this.list.clear();
      modCount++;
   }
}
