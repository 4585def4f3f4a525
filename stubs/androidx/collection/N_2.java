// Stands in for androidx.collection's ArrayMap<String, Integer> (obfuscated N_2): a plain map.
package androidx.collection;

import java.util.HashMap;

public class N_2 extends HashMap<String, Integer> {
}
