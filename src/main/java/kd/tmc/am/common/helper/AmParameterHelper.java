/*
 * Reads the account-management app's parameters of an organization through the platform's parameter
 * service.
 */
package kd.tmc.am.common.helper;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.tmc.fbp.common.enums.TmcAppEnum;

/**
 * <p>账户管理参数帮助类</p>
 */
public class AmParameterHelper {

    /**
     * @return 参数值，未设置时为false
     */
    public static boolean getAppBoolParameter(long orgId, String paramKey) {
        return Boolean.TRUE.equals(SystemParamServiceHelper.loadAppParameterFromCache(TmcAppEnum.AM.getValue(), orgId, paramKey));
    }

    /**
     * @return 参数值，未设置时为null
     */
    public static String getAppStringParameter(long orgId, String paramKey) {
        return (String) SystemParamServiceHelper.loadAppParameterFromCache(TmcAppEnum.AM.getValue(), orgId, paramKey);
    }
}
