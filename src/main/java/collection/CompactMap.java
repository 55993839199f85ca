package collection;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A compact Map sized to its capacity, backed by an ArrayMap (which is final).
 */
public final class CompactMap<K, V> extends AbstractMap<K, V> {
    public final ArrayMap<K, V> map;

    public CompactMap(int capacity) {
        this.map = new ArrayMap<>(capacity);
    }

    @Override
    public final V put(K key, V value) {
        return this.map.put(key, value);
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return this.map.entrySet();
    }
}
