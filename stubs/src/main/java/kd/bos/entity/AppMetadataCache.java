/* Stand-in for the host platform (not the real one): app metadata, read from the bos_app rows of the store (by number; the id is the row's pk). */
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class AppMetadataCache {
    public static AppInfo getAppInfo(String appNumber) {
        DynamicObject app = BusinessDataServiceHelper.loadSingleFromCache("bos_app", "id",
                new QFilter("number", "=", appNumber).toArray());
        return app == null ? null : new AppInfo(String.valueOf(app.getPkValue()));
    }
}
