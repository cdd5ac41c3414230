/*
 * Stores values under a key of three ints, built as an immutable List so that equal triples hash
 * and compare equal; putting an existing triple replaces its value.
 */
import java.util.HashMap;
import java.util.List;

// A map keyed by three ints.
public class TripleMap<T>
{
    protected HashMap<List<Integer>, T> map = new HashMap<List<Integer>, T>();

    public void put(T value, int key1, int key2, int key3)
    {
        map.put(List.of(key1, key2, key3), value);
    }

    public T get(int key1, int key2, int key3)
    {
        return map.get(List.of(key1, key2, key3));
    }

    public boolean contains(int key1, int key2, int key3)
    {
        return map.containsKey(List.of(key1, key2, key3));
    }
}
