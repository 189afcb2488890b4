/*
 * Tests how the helper keeps links between inventory goods, hold-goods records and bank accounts
 * consistent. An account lists goods in a net-bank grant entry and in a signet entry. Goods, and
 * the detail rows of hold-goods records, carry A-type links back to each account as the account id
 * plus the account number. Each test builds accounts in memory, runs the helper's write-back,
 * clear or sync calls, then reloads the stored records to check which links and account rows
 * remain.
 */
package kd.tmc.am.common;

import static kd.tmc.am.common.TestData.ref;
import static kd.tmc.am.common.TestData.row;
import static kd.tmc.am.common.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.EntryDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.am.common.helper.InventoryGoodsAssociateHelper;

/** InventoryGoodsAssociateHelper. Goods 6001 to 6302, accounts 6101 to 6402. */
class InventoryGoodsAssociateHelperTest {

    /**
     * Reference to a goods record by id only.
     */
    private static DynamicObject goods(long id) {
        return ref("am_inventorygoodmanager", id);
    }

    /**
     * Appends a row to the named entry and sets its properties; the arguments must come as name,
     * value pairs.
     */
    private static DynamicObject addRow(DynamicObject owner, String entry, Object... propertyValues) {
        DynamicObject row = owner.getDynamicObjectCollection(entry).addNew();
        for (int i = 0; i < propertyValues.length; i += 2) {
            row.set((String) propertyValues[i], propertyValues[i + 1]);
        }
        return row;
    }

    /** The "A" links of a goods record or detail row as billid=billinfo. */
    private static List<String> links(DynamicObjectCollection rows) {
        List<String> links = new ArrayList<>();
        for (DynamicObject row : rows) {
            // Each link reads type:billid=billinfo, for example A:6101=6222-6101; rows of every
            // type are listed, including B.
            links.add(row.getString("associatedtype") + ":" + row.getString("billid") + "=" + row.getString("billinfo"));
        }
        return links;
    }

    private static DynamicObject stored(String entity, long id) {
        // Loads the stored record by id, so the checks see what the helper saved.
        return BusinessDataServiceHelper.loadSingleFromCache(id, entity);
    }

    @Test
    void signetFieldsFilledAndCleared() {
        // The signet row starts with stale type, name and keeper values that signetNumberChanged
        // must overwrite.
        DynamicObject account = row("bd_accountbanks", "id", 6501L);
        addRow(account, "entrysignetentity", "signetnumber", goods(6000), "signettype", "old", "signetname", "old", "signetkeeper", 1L);
        IDataModel model = new EntryDataModel(account);
        DynamicObject newGoods = ref("am_inventorygoodmanager", 6001, "goodsname", "公章",
                "objecttype", ref("am_objecttype", 61, "name", "印章"), "keeper", ref("bos_user", 71));
        // Row 0 takes its type from the goods' object type name, its name from goodsname and its
        // keeper from keeper.
        InventoryGoodsAssociateHelper.signetNumberChanged(model, newGoods, 0);
        DynamicObject row = account.getDynamicObjectCollection("entrysignetentity").get(0);
        assertEquals(Arrays.asList("印章", "公章", 71L), Arrays.asList(row.get("signettype"), row.get("signetname"), row.get("signetkeeper")));
        // Passing null goods clears all three fields.
        InventoryGoodsAssociateHelper.signetNumberChanged(model, null, 0);
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(row.get("signettype"), row.get("signetname"), row.get("signetkeeper")));
    }

    @Test
    void formRowsByEbankFlag() {
        // These stored object types decide the outcome: 62 is net-bank related and 63 is not.
        save("am_objecttype", "id", 62L, "isebankrelated", true);
        save("am_objecttype", "id", 63L, "isebankrelated", false);
        // the references on the goods carry stale flags: the stored object types decide
        DynamicObject netGoods = ref("am_inventorygoodmanager", 6002, "objecttype", ref("am_objecttype", 62, "isebankrelated", false));
        DynamicObject signetGoods = ref("am_inventorygoodmanager", 6003, "objecttype", ref("am_objecttype", 63, "isebankrelated", true));
        DynamicObject noType = ref("am_inventorygoodmanager", 6004);
        DynamicObject account = row("bd_accountbanks", "id", 6502L);
        addRow(account, "netbankgrantentity", "goods", netGoods);
        addRow(account, "netbankgrantentity", "goods", signetGoods);
        addRow(account, "netbankgrantentity", "goods", null);
        addRow(account, "netbankgrantentity", "goods", noType);
        addRow(account, "entrysignetentity", "signetnumber", netGoods, "signettype", "t", "signetname", "n", "signetkeeper", 1L);
        addRow(account, "entrysignetentity", "signetnumber", signetGoods, "signettype", "t", "signetname", "n", "signetkeeper", 1L);
        IDataModel model = new EntryDataModel(account);

        // With true, rows whose goods have a stored type that is not net-bank related are removed,
        // so only the signet goods row goes; rows with no goods or no object type stay, which
        // leaves 3.
        InventoryGoodsAssociateHelper.removeEntryRowsByEbankFlag(model, "netbankgrantentity", "goods", true);
        DynamicObjectCollection net = account.getDynamicObjectCollection("netbankgrantentity");
        assertEquals(3, net.size());
        assertSame(netGoods, net.get(0).get("goods"));
        assertSame(noType, net.get(2).get("goods"));

        // With false, rows are kept, but net-bank goods are cleared together with the signet type,
        // name and keeper, so the netGoods row empties and the signetGoods row is untouched.
        InventoryGoodsAssociateHelper.clearEntryGoodsByEbankFlag(model, "entrysignetentity", "signetnumber", false);
        DynamicObjectCollection signets = account.getDynamicObjectCollection("entrysignetentity");
        assertEquals(2, signets.size());
        assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(signets.get(0).get("signetnumber"),
                signets.get(0).get("signettype"), signets.get(0).get("signetname"), signets.get(0).get("signetkeeper")));
        assertSame(signetGoods, signets.get(1).get("signetnumber"));

        addRow(account, "entrysignetentity", "signetnumber", netGoods, "signettype", "t");
        // With true, the signet goods reference is cleared while its signet fields stay, and the
        // net-bank goods in the new third row is kept.
        InventoryGoodsAssociateHelper.clearEntryGoodsByEbankFlag(model, "entrysignetentity", "signetnumber", true);
        assertNull(signets.get(1).get("signetnumber"));
        assertEquals("t", signets.get(1).get("signettype"), "the signet fields stay when net-bank goods are expected");
        assertSame(netGoods, signets.get(2).get("signetnumber"));
    }

    private static DynamicObject account(long id, long[] netGoods, long[] signetGoods) {
        // Account numbers follow the pattern 6222-id, and the links below use them as billinfo.
        DynamicObject account = row("bd_accountbanks", "id", id, "bankaccountnumber", "6222-" + id);
        for (long goodsId : netGoods) {
            addRow(account, "netbankgrantentity", "goods", goods(goodsId));
        }
        for (long goodsId : signetGoods) {
            addRow(account, "entrysignetentity", "signetnumber", goods(goodsId));
        }
        return account;
    }

    @Test
    void goodsLinksFromAccounts() {
        // Goods 6010 to 6012 start with a stale A link to account 6101; goods 6013 starts with
        // none.
        for (long id = 6010; id <= 6013; id++) {
            DynamicObject goods = row("am_inventorygoodmanager", "id", id, "goodsname", "goods" + id);
            if (id < 6013) {
                addRow(goods, "entryentity", "associatedtype", "A", "billid", "6101", "billinfo", "old");
            }
            save(goods);
        }
        DynamicObject goods6010 = stored("am_inventorygoodmanager", 6010);
        // A link to another account and a non-A link on 6010 must survive when account 6101's
        // links are cleared.
        addRow(goods6010, "entryentity", "associatedtype", "A", "billid", "6199", "billinfo", "other");
        addRow(goods6010, "entryentity", "associatedtype", "B", "billid", "6101", "billinfo", "bill");
        save(goods6010);

        DynamicObject before = account(6101, new long[]{6010}, new long[]{6011, 6012});
        // Collects, per account id, every goods id in both entries before the change: 6010 from
        // the net-bank entry, and 6011 and 6012 from the signet entry.
        Map<Object, Set<Long>> old = InventoryGoodsAssociateHelper.collectOldGoodsIds(new DynamicObject[]{before});
        assertEquals(Collections.singletonMap(6101L, new HashSet<>(Arrays.asList(6010L, 6011L, 6012L))), old);

        DynamicObject after = account(6101, new long[]{6011}, new long[]{6013});
        // Goods the account dropped (6010, 6012) lose their A link to 6101. Goods still or newly
        // listed (6011, 6013) get a single fresh link whose billinfo is the account number, which
        // replaces the stale one. Other goods fields are left as they were.
        InventoryGoodsAssociateHelper.clearAndWriteBack(old, new DynamicObject[]{after});
        assertEquals(Arrays.asList("A:6199=other", "B:6101=bill"), links(stored("am_inventorygoodmanager", 6010).getDynamicObjectCollection("entryentity")));
        assertEquals(Collections.singletonList("A:6101=6222-6101"), links(stored("am_inventorygoodmanager", 6011).getDynamicObjectCollection("entryentity")));
        assertEquals(Collections.emptyList(), links(stored("am_inventorygoodmanager", 6012).getDynamicObjectCollection("entryentity")));
        assertEquals(Collections.singletonList("A:6101=6222-6101"), links(stored("am_inventorygoodmanager", 6013).getDynamicObjectCollection("entryentity")));
        assertEquals("goods6013", stored("am_inventorygoodmanager", 6013).getString("goodsname"));

        // clearAssociate removes this account's links from all the goods it currently lists.
        InventoryGoodsAssociateHelper.clearAssociate(new DynamicObject[]{after});
        assertEquals(Collections.emptyList(), links(stored("am_inventorygoodmanager", 6011).getDynamicObjectCollection("entryentity")));
        assertEquals(Collections.emptyList(), links(stored("am_inventorygoodmanager", 6013).getDynamicObjectCollection("entryentity")));
    }

    @Test
    void holdGoodsLinks() {
        // Hold-goods detail rows are matched to goods by the goods number in objectno; G-9999
        // matches no goods.
        save("am_inventorygoodmanager", "id", 6020L, "number", "G-6020");
        DynamicObject hold = row("am_holdgoodsinfos", "id", 6201L, "name", "hold");
        addRow(hold, "objectdetail", "objectno", "G-6020");
        addRow(hold, "objectdetail", "objectno", "G-9999");
        save(hold);
        DynamicObject account = account(6102, new long[]{}, new long[]{6020});
        InventoryGoodsAssociateHelper.writeBackHoldGoodsInfoAssociate(new DynamicObject[]{account});
        // After two write-backs there is still only one link, so repeating the write-back adds no
        // duplicate.
        InventoryGoodsAssociateHelper.writeBackHoldGoodsInfoAssociate(new DynamicObject[]{account});
        DynamicObjectCollection details = stored("am_holdgoodsinfos", 6201).getDynamicObjectCollection("objectdetail");
        assertEquals(Collections.singletonList("A:6102=6222-6102"), links(details.get(0).getDynamicObjectCollection("entryentity")));
        assertEquals(Collections.emptyList(), links(details.get(1).getDynamicObjectCollection("entryentity")));

        // Clearing removes the detail row's link and leaves the hold record's other fields as they
        // were.
        InventoryGoodsAssociateHelper.clearHoldGoodsInfoAssociate(new DynamicObject[]{account});
        DynamicObject stored = stored("am_holdgoodsinfos", 6201);
        assertEquals(Collections.emptyList(), links(stored.getDynamicObjectCollection("objectdetail").get(0).getDynamicObjectCollection("entryentity")));
        assertEquals("hold", stored.getString("name"));
    }

    @Test
    void goodsSharedByAccounts() {
        save("am_inventorygoodmanager", "id", 6030L, "number", "G-6030");
        DynamicObject hold = row("am_holdgoodsinfos", "id", 6202L);
        addRow(hold, "objectdetail", "objectno", "G-6030");
        save(hold);
        // Two accounts list the same signet goods, so the goods must carry one link per account.
        DynamicObject[] both = {account(6103, new long[]{}, new long[]{6030}), account(6104, new long[]{}, new long[]{6030})};
        List<String> bothLinks = Arrays.asList("A:6103=6222-6103", "A:6104=6222-6104");
        InventoryGoodsAssociateHelper.writeBackAssociate(both);
        assertEquals(bothLinks, links(stored("am_inventorygoodmanager", 6030).getDynamicObjectCollection("entryentity")));
        // 6104 drops the goods, 6103 keeps it
        InventoryGoodsAssociateHelper.clearAndWriteBack(InventoryGoodsAssociateHelper.collectOldGoodsIds(both),
                new DynamicObject[]{both[0], account(6104, new long[]{}, new long[]{})});
        // Only the link of 6104, which dropped the goods, is removed; the link of 6103, which
        // keeps the goods, stays.
        assertEquals(bothLinks.subList(0, 1), links(stored("am_inventorygoodmanager", 6030).getDynamicObjectCollection("entryentity")));
        InventoryGoodsAssociateHelper.clearAssociate(both);
        assertEquals(Collections.emptyList(), links(stored("am_inventorygoodmanager", 6030).getDynamicObjectCollection("entryentity")));

        // Hold-goods links follow the same one-link-per-account rule, matched through the goods
        // number.
        InventoryGoodsAssociateHelper.writeBackHoldGoodsInfoAssociate(both);
        assertEquals(bothLinks, links(stored("am_holdgoodsinfos", 6202).getDynamicObjectCollection("objectdetail").get(0).getDynamicObjectCollection("entryentity")));
        InventoryGoodsAssociateHelper.clearHoldGoodsInfoAssociate(both);
        assertEquals(Collections.emptyList(), links(stored("am_holdgoodsinfos", 6202).getDynamicObjectCollection("objectdetail").get(0).getDynamicObjectCollection("entryentity")));
    }

    /**
     * Ids of the goods referenced by one stored account's entry rows, in row order.
     */
    private static List<Long> goodsIds(long accountId, String entry, String field) {
        List<Long> ids = new ArrayList<>();
        for (DynamicObject row : stored("bd_accountbanks", accountId).getDynamicObjectCollection(entry)) {
            ids.add(row.getDynamicObject(field).getLong("id"));
        }
        return ids;
    }

    @Test
    void goodsToAccounts() {
        // The goods' A links use these account ids as billid, which is how the sync finds the
        // accounts.
        save("bd_accountbanks", "id", 6401L, "bankaccountnumber", "6222-6401");
        save("bd_accountbanks", "id", 6402L, "bankaccountnumber", "6222-6402");
        DynamicObject netGoods = row("am_inventorygoodmanager", "id", 6301L, "objecttype", ref("am_objecttype", 64, "isebankrelated", true));
        addRow(netGoods, "entryentity", "associatedtype", "A", "billid", "6401");
        save(netGoods);
        DynamicObject signetGoods = row("am_inventorygoodmanager", "id", 6302L, "goodsname", "财务章", "keeper", ref("bos_user", 72),
                "objecttype", ref("am_objecttype", 65, "isebankrelated", false, "name", "印章"));
        addRow(signetGoods, "entryentity", "associatedtype", "A", "billid", "6401");
        save(signetGoods);

        // Net-bank goods go into the account's grant entry, and other goods go into its signet
        // entry with type, name and keeper copied; syncing netGoods a second time adds no extra
        // row.
        InventoryGoodsAssociateHelper.syncGoodsToBankAccount(new DynamicObject[]{netGoods, signetGoods});
        InventoryGoodsAssociateHelper.syncGoodsToBankAccount(new DynamicObject[]{netGoods});
        assertEquals(Collections.singletonList(6301L), goodsIds(6401, "netbankgrantentity", "goods"));
        DynamicObject signetRow = stored("bd_accountbanks", 6401).getDynamicObjectCollection("entrysignetentity").get(0);
        assertEquals(Arrays.asList(6302L, "印章", "财务章", 72L), Arrays.asList(signetRow.getLong("signetnumber"),
                signetRow.get("signettype"), signetRow.get("signetname"), signetRow.getDynamicObject("signetkeeper").getLong("id")));
        // The sync changes only the entries; the account number stays the same.
        assertEquals("6222-6401", stored("bd_accountbanks", 6401).getString("bankaccountnumber"));

        // the signet goods' link moves from 6401 to 6402 and its name changes
        signetGoods.set("goodsname", "新财务章");
        signetGoods.getDynamicObjectCollection("entryentity").get(0).set("billid", "6402");
        // The set names the changed fields and the map gives each goods' previously linked account
        // ids; the signet row leaves 6401 and appears on 6402 with the new name.
        InventoryGoodsAssociateHelper.syncChangedGoodsToBankAccount(new DynamicObject[]{signetGoods},
                new HashSet<>(Arrays.asList("associatedtype", "goodsname")), Collections.singletonMap(6302L, Collections.singleton(6401L)));
        assertEquals(Collections.emptyList(), goodsIds(6401, "entrysignetentity", "signetnumber"));
        assertEquals(Collections.singletonList(6302L), goodsIds(6402, "entrysignetentity", "signetnumber"));
        assertEquals("新财务章", stored("bd_accountbanks", 6402).getDynamicObjectCollection("entrysignetentity").get(0).get("signetname"));

        // Removing the goods deletes its row from the linked account's grant entry, here on
        // account 6401.
        InventoryGoodsAssociateHelper.removeGoodsFromBankAccount(Collections.singletonList(ref("am_inventorygoodmanager", 6301)));
        assertEquals(Collections.emptyList(), goodsIds(6401, "netbankgrantentity", "goods"));
    }
}
