/* Stand-in for the host platform (not the real one): the localized label of an enum constant. */
package kd.tmc.fbp.common.enums;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private final String defaultText;
    private final String resourceKey;
    private final String resourceProject;

    public MultiLangEnumBridge(String defaultText, String resourceKey, String resourceProject) {
        this.defaultText = defaultText;
        this.resourceKey = resourceKey;
        this.resourceProject = resourceProject;
    }

    public String loadKDString() {
        return ResManager.loadKDString(defaultText, resourceKey, resourceProject);
    }
}
