/*
 * Keeps key/value entries in a doubly linked list in insertion order, so entries can be removed
 * while iteration is in progress without breaking the traversal. Each iterator handed out is
 * registered in listeners. remove tells every registered iterator about the node before unlinking
 * it, which lets the iterator move its cursor off that node. Lookups walk the list from head, so
 * find, putIfAbsent and remove take time linear in size. Entries are immutable Node objects, and
 * putIfAbsent never replaces a value.
 */
package app.util.map;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Iterators are weak keys, so one its user has dropped leaves this map once collected and
     * stops getting removal notices.
     */
    public WeakHashMap<IteratorRemover<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * Counts linked nodes; appendNode raises it, and remove lowers it only when the key was found.
     */
    public int size = 0;


    public interface IteratorRemover<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Walks from next up to and including end. prevNode is the step toward end and nextNode the
     * step back toward the start, and each subclass maps these to real links.
     */
    public static abstract class BoundedIterator<K, V> implements Iterator, IteratorRemover<K, V> {

        public Node<K, V> next;
        public Node<K, V> end;

        public BoundedIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.next = start;
        }

        /**
         * 避免在删除后，迭代器的指针与next指针指向不匹配出现的断联
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // When the removed node is the last one left to visit, both cursors clear and hasNext
            // turns false.
            if (end == node && node == next) {
                next = null;
                end = null;
            }
            if (end == node) {
                // Moving end one step back keeps the bound on a live node; for example, walking A,
                // B, C with end C, removing C makes B the end.
                end = nextNode(end);
            }
            if (next == node) {
                // A removed cursor moves one step toward end, or clears if it sat at end; the
                // node's links are still intact because remove notifies before unlinking.
                next = (next != end) && (end != null) ? prevNode(next) : null;
            }
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public Object next() {
            Node<K, V> curr = next;
            // Once the node just returned is end, next becomes null; a null end, left after
            // clearing, also ends the walk.
            next = (next != end) && (end != null) ? prevNode(next) : null;
            return curr;
        }

        public abstract Node<K, V> nextNode(Node<K, V> node);

        public abstract Node<K, V> prevNode(Node<K, V> node);
    }

    public static class AscendingIterator<K, V> extends BoundedIterator<K, V> {

        public AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * prevNode follows node.next here, so iterator(), which starts at head with end tail, yields
     * entries from head to tail; for A, B, C the order is A, B, C.
     */
    public static class DescendingIterator<K, V> extends BoundedIterator<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Unbounded cursor that rereads head and current.next on each call, so nodes appended after it
     * was made are still reached; started means the next call returns head.
     */
    public class SupportIterator implements Iterator, IteratorRemover<K, V> {

        public Node<K, V> current;
        public boolean started = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            if (node == current) {
                // Stepping back to the removed node's predecessor makes the following next() land
                // on its successor; if head was removed, current becomes null and started resets,
                // so the walk restarts from the new head.
                current = current.prev;
                started = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (started) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Object next() {
            Node newCurrent = null;
            if (started) {
                started = false;
                newCurrent = head;
            } else {
                if (current != null) {
                    newCurrent = current.next;
                }
            }
            current = newCurrent;
            return current;
        }
    }

    /**
     * Immutable entry: key and value are fixed at creation and setValue throws.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {

        public Node<K, V> next;
        public Node<K, V> prev;

        public final K key;
        public final V value;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;

            if (!(obj instanceof Node)) return false;

            Node entry = (Node) obj;

            // Equality and hash both use key and value, which must be non-null here; the XOR hash
            // follows the Map.Entry convention.
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }
    }

    public Node<K, V> find(K k) {
        Node<K, V> p;
        // Linear scan from head using equals; returns null when no key matches, including on an
        // empty list.
        for (p = head; p != null && !p.key.equals(k); p = p.next) {
            // just skip
        }
        return p;
    }

    /**
     * 添加迭代监听
     */
    public SupportIterator supportIterator() {
        // Registered before it is returned, so removals made after this call adjust its cursor.
        SupportIterator iterator = new SupportIterator();
        listeners.put(iterator, false);
        return iterator;
    }

    public Node<K, V> appendNode(K key, V value) {
        Node<K, V> newTail = new Node<>(key, value);
        size++;
        // An empty list has a null tail, so the first node becomes both head and tail.
        if (tail == null) {
            head = newTail;
        } else {
            tail.next = newTail;
            newTail.prev = tail; // 双向链表
        }
        tail = newTail;
        return newTail;
    }

    /**
     * Returns the existing value and leaves it unchanged when the key is present; otherwise
     * appends at the tail and returns null.
     */
    public V putIfAbsent(K k, V v) {
        Node<K, V> current = find(k);
        if (current != null) {
            return current.value;
        }
        // 追加新节点到尾部
        appendNode(k, v);
        return null;
    }

    public V remove(K key) {
        Node<K, V> current = find(key);
        if (current != null) {
            size--;
            // 通知迭代器
            if (!listeners.isEmpty()) {
                for (IteratorRemover<K, V> it : listeners.keySet()) {
                    it.onNodeRemoved(current);
                }
            }
            // 在链表中扣除该节点
            Node<K, V> prev = current.prev;
            Node<K, V> next = current.next;
            if (prev != null) {
                prev.next = next;
            } else {
                head = next;
            }
            if (current.next != null) {
                current.next.prev = prev;
            } else {
                tail = prev;
            }
            // Clearing the removed node's own links detaches it fully from the list.
            current.next = null;
            current.prev = null;
            return current.value;
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Sizes must match first; then entries are compared pairwise in list order, so the same
        // entries in another order are unequal.
        if (size != map.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        // Both maps must run out of entries together.
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // Sum of entry hashes, so the result depends only on contents, not order, and equal maps
        // get equal hashes.
        int hashCode = 0;
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            hashCode += iterator.next().hashCode();
        }
        return hashCode;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Each call registers a new iterator in listeners, including the ones made inside equals,
        // hashCode and toString.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(head, tail);
        listeners.put(iterator, false);
        return iterator;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            builder.append(it.next().toString());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
