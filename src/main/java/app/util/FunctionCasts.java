/*
 * Checks at run time that an object is a Kotlin function value taking a given number of
 * parameters. The object comes back unchanged when it matches, and a ClassCastException is thrown
 * when it does not. A null object always passes, just as a plain cast of null would.
 */
package app.util;

import kotlin.jvm.internal.FunctionBase;

import checks.Preconditions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;

public final class FunctionCasts {
    /**
     * Returns obj itself, so the caller can cast the result to the FunctionN type for i. Example:
     * a one-parameter lambda with i = 1 passes, while the same lambda with i = 2 fails because its
     * arity 1 differs. FunctionBase is tested first, so its getArity value decides the result even
     * when the object also implements one of the FunctionN interfaces.
     */
    public static Object castToFunction(Object obj, int i) {
        // Arity comes from getArity for FunctionBase, else from the first matching
        // Function0..Function22 interface, else -1, which never equals a valid i. Objects that are
        // not kotlin.Function always fail.
        if (obj == null || ((obj instanceof kotlin.Function) && (obj instanceof FunctionBase ? ((FunctionBase) obj).getArity() : obj instanceof Function0 ? 0 : obj instanceof Function1 ? 1 : obj instanceof Function2 ? 2 : obj instanceof Function3 ? 3 : obj instanceof Function4 ? 4 : obj instanceof Function5 ? 5 : obj instanceof Function6 ? 6 : obj instanceof Function7 ? 7 : obj instanceof Function8 ? 8 : obj instanceof Function9 ? 9 : obj instanceof Function10 ? 10 : obj instanceof Function11 ? 11 : obj instanceof Function12 ? 12 : obj instanceof Function13 ? 13 : obj instanceof Function14 ? 14 : obj instanceof Function15 ? 15 : obj instanceof Function16 ? 16 : obj instanceof Function17 ? 17 : obj instanceof Function18 ? 18 : obj instanceof Function19 ? 19 : obj instanceof Function20 ? 20 : obj instanceof Function21 ? 21 : obj instanceof Function22 ? 22 : -1) == i)) {
            return obj;
        }

        // Reached only for a non-null obj, because null returned above. The message names the
        // runtime class and the FunctionN type chosen by i, for example Function2 when i = 2.
        ClassCastException classCastException = new ClassCastException(obj.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function" + i);
        // The exception is passed, together with this class's name, to
        // Preconditions.sanitizeStackTrace before it is thrown.
        Preconditions.sanitizeStackTrace(classCastException, FunctionCasts.class.getName());
        throw classCastException;
    }
}
