/*
 * Stores a context as a left-leaning chain of nodes, each adding one element to the context on its
 * left; get, fold and minusKey all walk that chain.
 */
package coroutinecontext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * A context of an element and the context on its left; the element is the last one folded.
 */
public final class CombinedContext implements CoroutineContext {
    public final ContextElement element;
    public final CoroutineContext left;

    public CombinedContext(ContextElement element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    /**
     * Checks this node's element first, then walks left in a loop; once the left side is not a
     * CombinedContext, that context answers, so the rightmost matching element wins.
     */
    @Override
    public <E extends ContextElement> E get(ContextKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        CombinedContext current = this;
        while (true) {
            E found = current.element.get(key);
            if (found != null) {
                return found;
            }
            if (!(current.left instanceof CombinedContext)) {
                return current.left.get(key);
            }
            current = (CombinedContext) current.left;
        }
    }

    /**
     * Folds the left side first, so for A then B the result is operation(operation(initial, A),
     * B).
     */
    @Override
    public <R> R fold(R initial, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return (R) operation.invoke(this.left.fold(initial, operation), this.element);
    }

    /**
     * Untouched chains are kept: when no element matches, this same node comes back, and when only
     * the element remains, it is returned alone rather than wrapped.
     */
    @Override
    public CoroutineContext minusKey(ContextKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (this.element.get(key) != null) {
            return this.left;
        }
        CoroutineContext newLeft = this.left.minusKey(key);
        if (newLeft == this.left) {
            return this;
        }
        return newLeft == EmptyContext.EMPTY ? this.element : new CombinedContext(this.element, newLeft);
    }

    @Override
    public String toString() {
        return "[" + fold("", FoldOperation.ELEMENTS_TO_STRING) + "]";
    }
}
