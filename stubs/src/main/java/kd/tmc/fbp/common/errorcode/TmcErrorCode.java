/* Stand-in for the host platform (not the real one): base of the error-code holders. */
package kd.tmc.fbp.common.errorcode;

public class TmcErrorCode {
}
