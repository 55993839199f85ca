/*
 * Robolectric tests for library version reporting. One part is a list that joins fixed global
 * version entries with a store that can change. The other is VersionComponent, which with kind 0
 * reads a version string from the context through a MultiHandler and with kind 1 runs a component
 * factory inside a trace section. Both create calls get the application context from a
 * ServiceLookup.
 */
package app.libversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import components.Component;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

import support.MultiHandler;
import widget.ServiceLookup;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Answers the application context for every requested type.
     */
    final ServiceLookup lookup = type -> context;

    @Test
    public void describeJoinsFixedGlobalsWithTheStoreAsItIsNow() {
        Set<LibraryVersion> globals = new LinkedHashSet<>(Arrays.asList(new LibraryVersion("a", "1"), new LibraryVersion("b", "2")));
        ObjectWrapper store = new ObjectWrapper(2);
        LibraryVersionList list = new LibraryVersionList(globals, store);
        // Clearing globals after construction leaves describe unchanged, so the globals are fixed
        // when the list is built, while the store's set is read on each call and picks up c/3.
        globals.clear();
        assertEquals("a/1 b/2", list.describe());
        ((Set) store.value).add(new LibraryVersion("c", "3"));
        assertEquals("a/1 b/2 c/3", list.describe());
        // An empty set joins to an empty string, and a null version is rejected with
        // NullPointerException when the entry is built.
        assertEquals("", LibraryVersionList.joinVersions(globals));
        try {
            new LibraryVersion("a", null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    /**
     * Builds a kind 0 VersionComponent around a MultiHandler of the given extractor kind and
     * returns the version of the LibraryVersion it creates.
     */
    String version(int extractorKind) {
        return ((LibraryVersion) new VersionComponent("tag", new MultiHandler(extractorKind), 0).create(lookup)).version;
    }

    @Test
    public void kindZeroReadsTheContext() {
        // Extractor kinds 12 and 13 give "34" and "24" here. Kind 14 is empty until the watch
        // feature is present, then reads "watch". Kind 0 is empty with no installer; otherwise it
        // is the installer name with the space and slash turned into underscores, so "store app/2"
        // becomes "store_app_2".
        assertEquals("34", version(12));
        assertEquals("24", version(13));
        assertEquals("", version(14));
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", version(14));
        assertEquals("", version(0));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "store app/2");
        assertEquals("store_app_2", version(0));
    }

    @Test
    public void otherKindsRunTheFactoryInATraceSection() {
        // With kind 1 the factory runs inside a trace section named after the tag and returns what
        // the container gives for Context.
        Component component = new Component(container -> container.get(Context.class));
        assertEquals(context, new VersionComponent("traced", component, 1).create(lookup));
        assertTrue(ShadowTrace.getPreviousSections().contains("traced"));
        // When the factory throws, the exception passes through and no trace section is left open.
        Component failing = new Component(container -> {
            throw new IllegalStateException("no");
        });
        try {
            new VersionComponent("failing", failing, 1).create(lookup);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(0, ShadowTrace.getCurrentSections().size());
    }
}
