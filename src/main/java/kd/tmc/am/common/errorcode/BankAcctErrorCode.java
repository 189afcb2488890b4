/*
 * Builds the error codes for batch bank-account changes; each pairs a localized message with a
 * fixed code string, and both are passed to ErrorCodeUtils.create.
 */
package kd.tmc.am.common.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;

/**
 * Description: 银行账户错误码
 */
@SdkDeprecated
public class BankAcctErrorCode extends TmcErrorCode {

    public ErrorCode BATCH_COMPANY_NO_PARAM(String accountNumber,String companyName){
        // The loaded template is filled by String.format through positional %1$s and %2$s, so the
        // account number must come first and the company name second.
        String message = String.format(ResManager.loadKDString("账户“%1$s”所属的资金组织：“%2$s”没有启用“银行账户必须通过变更流程变更”参数，不支持批量变更操作。",
                "BankAcctErrorCode_5", "tmc-am-common", new Object[]{}), accountNumber, companyName);
        return ErrorCodeUtils.create("BATCH_COMPANY_NO_PARAM", message);
    }

    public ErrorCode NOT_SUPPORT_BATCH(){
        String message = ResManager
                .loadKDString("只能变更相同申请公司的账户", "BankAcctErrorCode_6", "tmc-am-common", new Object[]{});
        return ErrorCodeUtils.create("NOT_SUPPORT_BATCH", message);
    }
}
