/*
 * Defines a deprecated business exception for this module that adds no behaviour of its own; each
 * constructor passes its cause, error code and message arguments straight to TmcBizException.
 */
package kd.tmc.am.common.exception;

import kd.bos.exception.ErrorCode;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.exception.TmcBizException;

@SdkDeprecated
public class AmException extends TmcBizException {

    private static final long serialVersionUID = 3804265734213248504L;

    public AmException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, errorCode, args);
    }

    public AmException(ErrorCode errorCode, Object[] args) {
        super(errorCode, args);
    }

    public AmException(ErrorCode errorCode) {
        super(errorCode);
    }
}
