/*
 * Checks how contexts are built from keyed elements. plus keeps one element per key, and the
 * element under InterceptorKey.KEY stays last. get, minusKey and fold walk the elements from left
 * to right.
 */
package coroutinecontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CoroutineContextTest {
    /**
     * Two separate anonymous instances, so NAME and JOB act as two different keys.
     */
    static final ContextKey NAME = new ContextKey() {};
    static final ContextKey JOB = new ContextKey() {};

    static final class Element extends AbstractContextElement {
        final String label;

        Element(ContextKey key, String label) {
            super(key);
            this.label = label;
        }

        /**
         * Returning the label makes a combined context print as a list such as "[name, job,
         * interceptor]", so the asserts can check order.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    @Test
    public void plusReplacesByKeyAndKeepsInterceptorLast() {
        Element name = new Element(NAME, "name");
        Element job = new Element(JOB, "job");
        Element interceptor = new Element(InterceptorKey.KEY, "interceptor");
        // name.plus(job) gives [name, job]; the interceptor is added on the left but is still
        // expected last, held as the outer CombinedContext's element.
        CoroutineContext context = interceptor.plus(name.plus(job));
        assertEquals("[name, job, interceptor]", context.toString());
        assertSame(interceptor, ((CombinedContext) context).element);
        assertEquals("[job, interceptor]", interceptor.plus(job).toString());
        // A new key is appended after the existing element: job plus a NAME element gives "[job,
        // other]".
        assertEquals("[job, other]", job.plus(new Element(NAME, "other")).toString());
        // Without the interceptor, the right-hand [name, job] replaces the older JOB element
        // "other", which leaves "[name, job]".
        assertEquals("[name, job]", new Element(JOB, "other").plus(context.minusKey(InterceptorKey.KEY)).toString());
        assertSame(name, name.plus(EmptyContext.EMPTY));
        // When both sides have the same key, the right-hand element itself is the result.
        assertSame(job, new Element(JOB, "old").plus(job));
    }

    @Test
    public void getMinusKeyAndFoldWalkLeftToRight() {
        Element name = new Element(NAME, "name");
        Element job = new Element(JOB, "job");
        CoroutineContext context = name.plus(job);
        assertSame(name, context.get(NAME));
        assertSame(job, context.get(JOB));
        assertNull(context.get(InterceptorKey.KEY));
        assertNull(EmptyContext.EMPTY.get(NAME));
        assertSame(job, context.minusKey(NAME));
        assertSame(name, context.minusKey(JOB));
        assertSame(context, context.minusKey(InterceptorKey.KEY));
        assertSame(EmptyContext.EMPTY, job.minusKey(JOB));
        // Starting the fold from "" gives "name, job" for the two elements.
        assertEquals("name, job", context.fold("", FoldOperation.ELEMENTS_TO_STRING));
        assertEquals("EmptyCoroutineContext", EmptyContext.EMPTY.toString());
    }
}
