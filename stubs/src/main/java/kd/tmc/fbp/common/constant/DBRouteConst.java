/* Stand-in for the host platform (not the real one): database routes. */
package kd.tmc.fbp.common.constant;

public enum DBRouteConst {
    BASE("sys");

    private final String routeKey;

    DBRouteConst(String routeKey) {
        this.routeKey = routeKey;
    }

    public String getRouteKey() {
        return routeKey;
    }
}
