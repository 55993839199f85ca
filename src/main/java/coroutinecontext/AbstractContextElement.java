package coroutinecontext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base class for an element of the [CoroutineContext]. An element of the coroutine context is a context by itself.
 */
public abstract class AbstractContextElement implements ContextElement
{
	private final ContextKey key;
	
	public AbstractContextElement(ContextKey key)
	{
		super();
		this.key = key;
	}
	
	
	/**
	 * Accumulates entries of this context starting with [initial] value and applying [operation]
	 * from left to right to current accumulator value and each element of this context.
	 */
	@Override
	public <R> R fold(R initial, Function2 operation)
	{
		Intrinsics.checkNotNullParameter(operation, "operation");
		return (R) operation.invoke(initial, this);
	}
	
	
	/**
	 * Returns the element for the given [key] or null.
	 */
	@Override
	public <E extends ContextElement> E get(ContextKey key)
	{
		Intrinsics.checkNotNullParameter(key, "key");
		return Intrinsics.areEqual(getKey(), key) ? (E) this : null;
	}
	
	
	/**
	 * Key of this element.
	 */
	@Override
	public ContextKey getKey()
	{
		return key;
	}
	
	
	/**
	 * Returns this context if the context's key is not the same as key, or the empty element context otherwise.
	 */
	@Override
	public CoroutineContext minusKey(ContextKey key)
	{
		Intrinsics.checkNotNullParameter(key, "key");
		return Intrinsics.areEqual(getKey(), key) ? EmptyContext.EMPTY : this;
	}
	
	
	/*
	 * Returns a context containing this element and the elements of the given context.
	 */
	public CoroutineContext plus(CoroutineContext context)
	{
		Intrinsics.checkNotNullParameter(context, "context");
		return context == EmptyContext.EMPTY ? this: (CoroutineContext) context.fold(this, FoldOperation.PLUS);
		
	}
	
}
