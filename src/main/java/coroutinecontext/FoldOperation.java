package coroutinecontext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Operation invoked by [CoroutineContext.fold] for each element in this context.
 */
@SuppressWarnings("unchecked")
public final class FoldOperation extends Lambda
		implements Function2
{
	
	public static final FoldOperation ELEMENTS_TO_STRING = new FoldOperation(0);
	
	/**
	 * Adds context [element] to a set of elements of this context. If this context already has an element
	 * with the same key, then the result does not include that old element.
	 */
	public static final FoldOperation PLUS = new FoldOperation(1);
	
	/**
	 * @see {@link #ELEMENTS_TO_STRING}, {@link #PLUS}
	 */
	public final int kind;
	
	public FoldOperation(final int kind)
	{
		super(2);
		this.kind = kind;
	}
	
	
	@SuppressWarnings("boxing")
	public final Object invoke(final Object param1, final Object param2)
	{
		switch (kind)
		{
			case 0:
			{
				String acc = (String) param1;
				ContextElement element = (ContextElement) param2;
				Intrinsics.checkNotNullParameter(acc, "acc");
				Intrinsics.checkNotNullParameter(element, "element");
				return acc.length() == 0 ? element.toString(): acc + ", " + element;
			}
			case 1:
			default:
			{
				CoroutineContext acc = (CoroutineContext) param1;
				ContextElement element = (ContextElement) param2;
				Intrinsics.checkNotNullParameter(acc, "acc");
				Intrinsics.checkNotNullParameter(element, "element");
				CoroutineContext right = element;
				CoroutineContext combined;
				CoroutineContext removed = acc.minusKey(element.getKey());
				if (removed == EmptyContext.EMPTY)
				{
					combined = right;
				} else
				{
					// make sure interceptor is always last in the context (and thus is fast to get when present)
					final InterceptorKey interceptorKey = InterceptorKey.KEY;
					ContextElement interceptor = removed.get(interceptorKey);
					if (interceptor == null)
					{
						combined = new CombinedContext(element, removed);
					} else
					{
						removed = removed.minusKey(interceptorKey);
						if (removed == EmptyContext.EMPTY)
						{
							combined = new CombinedContext(interceptor, right);
						} else
						{
							combined = new CombinedContext(interceptor, new CombinedContext(element, removed));
						}
					}
				}
				return combined;
			}
		}
	}
	
}
