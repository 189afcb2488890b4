/* Stand-in for the host platform (not the real one): app parameters of an org, read from the bos_appparameter rows of the store (app number, org,
 * and one property per parameter). */
package kd.bos.servicehelper.parameter;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SystemParamServiceHelper {
    /** The parameter's value, or null when the org has none. */
    public static Object loadAppParameterFromCache(String appNumber, long orgId, String paramKey) {
        DynamicObject params = BusinessDataServiceHelper.loadSingleFromCache("bos_appparameter", new QFilter[]{
                new QFilter("app", "=", appNumber), new QFilter("org", "=", orgId)});
        return params == null ? null : params.get(paramKey);
    }
}
