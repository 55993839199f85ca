/*
 * Holds only the ComponentFactory used to build the component's instance.
 */
package components;

public final class Component {
    public final ComponentFactory factory;

    public Component(ComponentFactory factory) {
        this.factory = factory;
    }
}
