package coroutinecontext;

import java.io.Serializable;

import t2.o_2;

/**
 * Empty coroutine context.
 */
public final class EmptyContext
		implements CoroutineContext, Serializable
{
	
	public static final EmptyContext EMPTY = new EmptyContext();
	
	
	@Override
	public final Object fold(final Object initial, final o_2 operation)
	{
		return initial;
	}
	
	
	@Override
	public final ContextElement get(ContextKey key)
	{
		s2.a_2.i(key, "key");
		return null;
	}
	
	
	@Override
	public final CoroutineContext minusKey(final ContextKey key)
	{
		s2.a_2.i(key, "key");
		return this;
	}
	
	
	@Override
	public final int hashCode()
	{
		return 0;
	}
	
	
	@Override
	public final String toString()
	{
		return "EmptyCoroutineContext";
	}
	
}
