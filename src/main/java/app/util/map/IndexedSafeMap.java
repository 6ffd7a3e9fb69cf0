/*
 * Adds a HashMap from key to node on top of SafeIterableMap, so lookups skip the linear list scan
 * while the list keeps insertion order for iteration and removal notices.
 */
package app.util.map;

import java.util.HashMap;

public class IndexedSafeMap<K, V> extends SafeIterableMap<K, V> {
    public HashMap<K, Node<K, V>> index = new HashMap<>();

    @Override
    public V putIfAbsent(K key, V v) {
        Node<K, V> current = index.get(key);
        if (current != null) {
            return current.value;
        }
        index.put(key, appendNode(key, v));
        return null;
    }

    @Override
    public Node<K, V> find(K k) {
        return index.get(k);
    }

    public boolean contains(K k) {
        return index.containsKey(k);
    }

    @Override
    public V remove(K key) {
        // super.remove finds the node through the overridden find, so the index entry must still
        // exist here; removing it first would leave the node in the list.
        V val = super.remove(key);
        index.remove(key);
        return val;
    }
}
