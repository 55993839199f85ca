package coroutinecontext;

import kotlin.jvm.functions.Function2;

/**
 * Persistent set of context elements that are indexed by the key.
 */
public interface CoroutineContext {

	/**
	 * Accumulates entries of this context starting with [initial] value and applying [operation]
	 * from left to right to current accumulator value and each element of this context.
	 */
	<R> R fold(R initial, Function2 operation);

	/**
	 * Returns the element mapped to the given [key], or null if it is not present in this context.
	 */
	<E extends ContextElement> E get(ContextKey key);

	/**
	 * Returns a context containing elements from this context, but without an element with
	 * the specified [key].
	 */
	CoroutineContext minusKey(ContextKey key);

}
