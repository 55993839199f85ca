/*
 * A context with no elements, shared as the EMPTY singleton: fold returns the initial value
 * untouched, get always returns null and minusKey returns this. Combining code compares a context
 * to EMPTY by reference to tell that nothing is left.
 */
package coroutinecontext;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Empty coroutine context.
 */
public final class EmptyContext
		implements CoroutineContext, Serializable
{
	
	public static final EmptyContext EMPTY = new EmptyContext();
	
	
	@Override
	public final Object fold(final Object initial, final Function2 operation)
	{
		return initial;
	}
	
	
	@Override
	public final ContextElement get(ContextKey key)
	{
		Intrinsics.checkNotNullParameter(key, "key");
		return null;
	}
	
	
	@Override
	public final CoroutineContext minusKey(final ContextKey key)
	{
		Intrinsics.checkNotNullParameter(key, "key");
		return this;
	}
	
	
	@Override
	public final int hashCode()
	{
		// Every empty context holds no elements, so all of them report the same hash, 0.
		return 0;
	}
	
	
	@Override
	public final String toString()
	{
		return "EmptyCoroutineContext";
	}
	
}
