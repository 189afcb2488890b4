/* Stand-in for the host platform (not the real one): the type of a data object: the entity name, stored in the table "t_" + name. */
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicObjectType {
    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return "t_" + name;
    }
}
