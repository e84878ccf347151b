/*
 * Merge function for stream collectors that keeps the first of two colliding string values and
 * drops the second.
 */
package app.notify;

import java.util.function.BinaryOperator;

public final class FirstStringMerger implements BinaryOperator {
    /**
     * One shared instance is enough because the merger keeps no state.
     */
    public static final FirstStringMerger INSTANCE;
    @Override
    public final Object apply(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        int i = MainActivity2.DEFAULT_FLAG;
        return str;
    }

    static {
        INSTANCE = new FirstStringMerger();
    }
}
