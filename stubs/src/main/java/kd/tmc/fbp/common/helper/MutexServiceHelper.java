/* Stand-in for the host platform (not the real one): an in-memory lock per data id, entity and operation; a held lock is refused, not waited for. */
package kd.tmc.fbp.common.helper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MutexServiceHelper {
    private static final Set<String> LOCKS = ConcurrentHashMap.newKeySet();

    public static boolean requestWithLostTime(String dataId, String entity, String op) {
        return LOCKS.add(entity + "/" + dataId + "/" + op);
    }

    public static void release(String dataId, String entity, String op) {
        LOCKS.remove(entity + "/" + dataId + "/" + op);
    }
}
