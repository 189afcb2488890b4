package kd.tmc.am.common;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Puts the host's data into the stand-in, as the platform holds it. */
final class TestData {

    private TestData() {
    }

    /** A data object of the entity with the given property/value pairs. */
    static DynamicObject row(String entity, Object... propertyValues) {
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < propertyValues.length; i += 2) {
            row.set((String) propertyValues[i], propertyValues[i + 1]);
        }
        return row;
    }

    static DynamicObject save(DynamicObject row) {
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    static DynamicObject save(String entity, Object... propertyValues) {
        return save(row(entity, propertyValues));
    }

    /** A reference to a data object by its id. */
    static DynamicObject ref(String entity, long id, Object... propertyValues) {
        DynamicObject ref = row(entity, propertyValues);
        ref.set("id", id);
        return ref;
    }

    /** Fills a multi-value field with references. */
    static DynamicObject multi(DynamicObject owner, String field, DynamicObject... refs) {
        for (DynamicObject ref : refs) {
            owner.getDynamicObjectCollection(field).addNew().set("fbasedataid", ref);
        }
        return owner;
    }

    /** The start of a day given as yyyy-MM-dd. */
    static Date day(String isoDate) {
        return Date.from(LocalDate.parse(isoDate).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** Assigns an account to a use org in the host's use-org table. */
    static void useOrg(long accountId, long orgId) {
        DB.execute(DBRoute.of("sys"), "insert into t_bd_accountbanks_u (fdataid, fuseorgid) values (?, ?)",
                new Object[]{accountId, orgId});
    }
}
