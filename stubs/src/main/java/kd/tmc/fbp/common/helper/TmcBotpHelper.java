/* Stand-in for the host platform (not the real one): pushes selected source rows to a target bill by the
 * conversion rule on the class path (botp/<source>-<target>.properties: target field = source field, a source
 * field of the selected entry written as entry key + "." + field, a target entry field as entry key + "." +
 * field), saves the target as a new bill (billstatus "A", a bill number made from its new id) with srcbilltype and
 * sourcebillid, and reports each row. */
package kd.tmc.fbp.common.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.botp.runtime.SourceBillReport;
import kd.bos.entity.botp.runtime.SourceRowReport;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.orm.DataStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;

public class TmcBotpHelper {
    public static List<SourceBillReport> doPushAndSave(String srcEntity, String targetEntity, List<ListSelectedRow> rows) {
        Properties rule = loadRule(srcEntity, targetEntity);
        List<SourceBillReport> reports = new ArrayList<>();
        for (ListSelectedRow row : rows) {
            Object entryId = row.getEntryPrimaryKeyValue();
            DynamicObject source = DataStore.loadByPk(srcEntity, row.getPrimaryKeyValue());
            DynamicObject entry = source == null ? null : findRow(source.getDynamicObjectCollection(row.getEntryEntityKey()), entryId);
            String failMessage = "";
            if (rule == null) {
                failMessage = "No conversion rule from " + srcEntity + " to " + targetEntity + ".";
            } else if (entry == null) {
                failMessage = "The source row " + entryId + " of " + srcEntity + " does not exist.";
            } else {
                DynamicObject target = BusinessDataServiceHelper.newDynamicObject(targetEntity);
                String entryPrefix = row.getEntryEntityKey() + ".";
                for (String targetField : rule.stringPropertyNames()) {
                    String sourceField = rule.getProperty(targetField).trim();
                    Object value = sourceField.startsWith(entryPrefix)
                            ? entry.get(sourceField.substring(entryPrefix.length())) : source.get(sourceField);
                    int dot = targetField.indexOf('.');
                    if (dot < 0) {
                        target.set(targetField, value);
                    } else {
                        DynamicObjectCollection targetEntry = target.getDynamicObjectCollection(targetField.substring(0, dot));
                        DynamicObject targetRow = targetEntry.isEmpty() ? targetEntry.addNew() : targetEntry.get(0);
                        targetRow.set(targetField.substring(dot + 1), value);
                    }
                }
                target.set("srcbilltype", srcEntity);
                target.set("sourcebillid", source.getPkValue());
                target.set("id", DBServiceHelper.genLongIds(target.getDataEntityType().getAlias(), 1)[0]);
                target.set("billstatus", "A");
                target.set("billno", targetEntity + "-" + target.getPkValue());
                DataStore.save(target);
            }
            reports.add(new SourceBillReport(Collections.singletonList(new SourceRowReport(entryId, failMessage))));
        }
        return reports;
    }

    private static DynamicObject findRow(DynamicObjectCollection rows, Object id) {
        for (DynamicObject row : rows) {
            if (String.valueOf(row.getPkValue()).equals(String.valueOf(id))) {
                return row;
            }
        }
        return null;
    }

    private static Properties loadRule(String srcEntity, String targetEntity) {
        String name = "botp/" + srcEntity + "-" + targetEntity + ".properties";
        try (InputStream in = TmcBotpHelper.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            Properties rule = new Properties();
            rule.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return rule;
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
