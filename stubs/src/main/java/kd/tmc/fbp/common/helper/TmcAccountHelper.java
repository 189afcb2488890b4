/* Stand-in for the host platform (not the real one): bank account checks. */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;

public class TmcAccountHelper {
    /** A proxy account is one opened by an org (openorg) other than the company that owns it. */
    public static boolean checkProxyAccount(DynamicObject bankAccount) {
        DynamicObject openOrg = bankAccount.getDynamicObject("openorg");
        DynamicObject company = bankAccount.getDynamicObject("company");
        return openOrg != null && company != null && !openOrg.getPkValue().equals(company.getPkValue());
    }
}
