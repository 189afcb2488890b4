/* Stand-in for the host platform (not the real one): treasury apps. */
package kd.tmc.fbp.common.enums;

public enum TmcAppEnum {
    AM("am");

    private final String value;

    TmcAppEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
