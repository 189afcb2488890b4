/* Stand-in for the host platform (not the real one): runs the save and delete operations on the in-memory store. */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class TmcOperateServiceHelper {
    /**
     * Only the save and delete operation keys are run here, any other key throws, and the option
     * argument is ignored; the platform's helper runs any operation of the entity with its
     * options.
     */
    public static void execOperate(String op, String entity, DynamicObject[] objs, OperateOption option) {
        if ("delete".equals(op)) {
            Object[] pks = new Object[objs.length];
            for (int i = 0; i < objs.length; i++) {
                pks[i] = objs[i].getPkValue();
            }
            DataStore.delete(entity, pks);
        } else if ("save".equals(op)) {
            SaveServiceHelper.save(objs);
        } else {
            throw new UnsupportedOperationException("operation " + op + " is not served by the stand-in");
        }
    }

    public static void execOperate(String op, String entity, Object[] pks, OperateOption option, boolean flag) {
        if (!"delete".equals(op)) {
            throw new UnsupportedOperationException("operation " + op + " is not served by the stand-in");
        }
        DataStore.delete(entity, pks);
    }
}
