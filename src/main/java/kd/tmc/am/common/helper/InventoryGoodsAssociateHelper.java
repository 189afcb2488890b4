/*
 * Keeps two-way links between inventory goods records (am_inventorygoodmanager, am_holdgoodsinfos)
 * and bank account records (bd_accountbanks). A bank account lists goods in two entry collections:
 * netbankgrantentity, field goods, for goods whose object type has isebankrelated set, and
 * entrysignetentity, field signetnumber, for the rest. A goods record points back with entryentity
 * rows of associatedtype "A", where billid is the account primary key as a string and billinfo is
 * the account number. The write-back methods start from bank accounts and update goods, the sync
 * methods start from goods and update accounts, and the IDataModel methods only adjust rows on an
 * open form. clearAndWriteBack needs the map built by collectOldGoodsIds from the accounts as they
 * were before the change.
 */
package kd.tmc.am.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @description: 存货管理 集成关联
 */
public class InventoryGoodsAssociateHelper {

    /**
     * Field key on signet entry rows that references the goods record; it is also the signet field
     * name on the bank account form model.
     */
    private static final String SIGNET_NUMBER = "signetnumber";
    /**
     * Association type written into every link row this class creates; together with billid it
     * identifies which bank account a link belongs to.
     */
    private static final String ASSOCIATED_TYPE_BANK = "A";
    /**
     * Boolean on the goods object type that decides whether goods go into the net bank grant
     * collection (true) or the signet collection (false).
     */
    private static final String IS_EBANK_RELATED = "isebankrelated";
    private static final String OBJECT_TYPE_FIELD = "objecttype";

    private InventoryGoodsAssociateHelper() {
    }

    /**
     * 签章编号变更时回填签章字段
     */
    public static void signetNumberChanged(IDataModel model, Object propValue, int rowIndex) {
        // A cleared signet reference also clears the three derived fields, so the row never keeps
        // type, name or keeper from the previous goods.
        if (propValue == null) {
            model.setValue("signettype", null, rowIndex);
            model.setValue("signetname", null, rowIndex);
            model.setValue("signetkeeper", null, rowIndex);
            return;
        }
        // The cast assumes the changed value is the referenced goods object; any other non-null
        // type throws ClassCastException.
        DynamicObject signetObj = (DynamicObject) propValue;
        DynamicObject objectType = signetObj.getDynamicObject(OBJECT_TYPE_FIELD);
        // A goods record without an object type writes null into signettype instead of failing.
        String objectTypeName = objectType != null ? objectType.getString("name") : null;
        String goodsName = signetObj.getString("goodsname");
        DynamicObject keeper = signetObj.getDynamicObject("keeper");
        model.setValue("signettype", objectTypeName, rowIndex);
        model.setValue("signetname", goodsName, rowIndex);
        // The keeper is stored by primary key, so the model resolves the reference itself.
        model.setValue("signetkeeper",  keeper != null ? keeper.getPkValue() : null, rowIndex);
    }

    /**
     * 根据网银关联标记删除行
     * @param model
     * @param entryKey 要处理的实体分录
     * @param goodsFieldKey 物入管理的字段
     * @param expectEbankRelated 行期望的label
     */
    public static void removeEntryRowsByEbankFlag(IDataModel model, String entryKey, String goodsFieldKey,
                                                   boolean expectEbankRelated) {
        // Returns quietly when the entry collection is missing or empty.
        DynamicObjectCollection entry = model.getEntryEntity(entryKey);
        if (EmptyUtil.isEmpty(entry)) {
            return;
        }
        // Walks backwards because deleteEntryRow shifts later rows up; with 5 rows, deleting row 3
        // leaves rows 0 to 2 at the indexes the loop still has to visit.
        for (int i = entry.size() - 1; i >= 0; i--) {
            // 取物 入管理
            DynamicObject goods = (DynamicObject) model.getValue(goodsFieldKey, i);
            // Rows with no goods, goods with no object type, or a type that cannot be loaded are
            // always kept.
            if (goods == null) {
                continue;
            }
            DynamicObject objectType = goods.getDynamicObject(OBJECT_TYPE_FIELD);
            if (objectType == null) {
                continue;
            }
            // The object type is loaded again from cache by primary key and its own entity name,
            // so isebankrelated is read from the type record itself rather than from the reference
            // held on the goods.
            DynamicObject fullObjectType = BusinessDataServiceHelper.loadSingleFromCache(objectType.getPkValue(),
                    objectType.getDynamicObjectType().getName());
            if (fullObjectType == null) {
                continue;
            }
            boolean isEbankRelated = fullObjectType.getBoolean(IS_EBANK_RELATED);
            // A row survives only when its flag equals expectEbankRelated; for example, with
            // expectEbankRelated false every net-bank goods row is deleted.
            if (isEbankRelated != expectEbankRelated) {
                model.deleteEntryRow(entryKey, i);
            }
        }
    }

    /**
     * 根据网银关联标记处理行
     * @param model
     * @param entryKey 要处理的实体分录
     * @param goodsFieldKey 物入管理的字段
     * @param expectEbankRelated 行期望的label
     */
    public static void clearEntryGoodsByEbankFlag(IDataModel model, String entryKey, String goodsFieldKey,
            boolean expectEbankRelated) {
        DynamicObjectCollection entry = model.getEntryEntity(entryKey);
        if (EmptyUtil.isEmpty(entry)) {
            return;
        }
        // Iterates forwards because rows are only cleared, never removed, so indexes stay stable.
        for (int i = 0; i < entry.size(); i++) {
            // 取物 入管理
            DynamicObject goods = (DynamicObject) model.getValue(goodsFieldKey, i);
            if (goods == null) {
                continue;
            }
            DynamicObject objectType = goods.getDynamicObject(OBJECT_TYPE_FIELD);
            if (objectType == null) {
                continue;
            }
            DynamicObject fullObjectType = BusinessDataServiceHelper.loadSingleFromCache(objectType.getPkValue(),
                    objectType.getDynamicObjectType().getName());
            if (fullObjectType == null) {
                continue;
            }
            boolean isEbankRelated = fullObjectType.getBoolean(IS_EBANK_RELATED);
            // Rows whose flag does not match keep their place but lose the goods reference; the
            // signet fields are cleared too only when expectEbankRelated is false.
            if (isEbankRelated != expectEbankRelated) {
                // 网银物编清空物入管理
                model.setValue(goodsFieldKey, null, i);
                // 非网银 清空物编
                if (!expectEbankRelated) {
                    model.setValue("signettype", null, i);
                    model.setValue("signetname", null, i);
                    model.setValue("signetkeeper", null, i);
                }
            }
        }
    }

    /**
     * 比较新旧物入管理，在必要时对其更新
     * @param oldGoodsIdsByBankAcct 旧物入管理ID
     * @param newBankAccounts 新物入管理
     */
    public static void clearAndWriteBack(Map<Object, Set<Long>> oldGoodsIdsByBankAcct,
                                         DynamicObject[] newBankAccounts) {
        // 构建 goodsId → bankAccountId 映射，用来找哪些物入管理需要移除
        Map<Long, Set<String>> oldGoodsToBankAcctId = new HashMap<>(16);
        // Inverts the old map to goods id to the ids of all accounts that listed it.
        for (Map.Entry<Object, Set<Long>> entry : oldGoodsIdsByBankAcct.entrySet()) {
            // Converted to a string because link rows store billid as a string and are compared
            // with equals.
            String bankAcctId = String.valueOf(entry.getKey());
            for (Long goodsId : entry.getValue()) {
                oldGoodsToBankAcctId.computeIfAbsent(goodsId, k -> new HashSet<>()).add(bankAcctId);
            }
        }
        // 收集新物入管理
        Map<Long, List<String[]>> newGoodsIdToBankInfo = collectGoodsInfoFromBankAcct(newBankAccounts);
        // 需要被移除的物入管理 = 旧集合中有但新集合中没有的
        // Example: old goods {10, 11, 12} and new goods {11, 13} of one account give removed
        // {10, 12}; goods 11 is still linked and is handled by writeBackAssociate below.
        for (Map.Entry<Long, List<String[]>> entry : newGoodsIdToBankInfo.entrySet()) {
            Set<String> bankAcctIds = oldGoodsToBankAcctId.get(entry.getKey());
            if (bankAcctIds != null) {
                entry.getValue().forEach(bankInfo -> bankAcctIds.remove(bankInfo[1]));
            }
        }
        oldGoodsToBankAcctId.values().removeIf(Set::isEmpty);
        Set<Long> removedGoodsIds = oldGoodsToBankAcctId.keySet();

        if (!removedGoodsIds.isEmpty()) {
            QFilter qFilter = new QFilter("id", "in", removedGoodsIds);
            // Only the link rows and the fields used to match and rewrite them are loaded.
            DynamicObject[] inventoryGoods = BusinessDataServiceHelper.load("am_inventorygoodmanager",
                    "id,entryentity,entryentity.associatedtype,entryentity.billinfo,entryentity.billid",
                    new QFilter[]{qFilter});
            List<DynamicObject> toSave = new ArrayList<>(inventoryGoods.length);
            for (DynamicObject inventoryGood : inventoryGoods) {
                // 找可以移除的物入管理
                Set<String> bankAcctIds = oldGoodsToBankAcctId.get(inventoryGood.getLong("id"));
                if (bankAcctIds != null) {
                    DynamicObjectCollection entryEntity = inventoryGood.getDynamicObjectCollection(
                            "entryentity");
                    // Removes only "A" rows whose billid equals one of these accounts, leaving
                    // links to other accounts or of other types in place.
                    boolean modified = false;
                    for (String bankAcctId : bankAcctIds) {
                        modified |= removeEntryByBankAcctId(entryEntity, bankAcctId);
                    }
                    if (modified) {
                        toSave.add(inventoryGood);
                    }
                }
            }
            if (!toSave.isEmpty()) {
                // All modified goods are saved in one batch; goods whose rows did not match are
                // not saved.
                SaveServiceHelper.save(toSave.toArray(new DynamicObject[0]));
            }
        }
        // 添加新物入关联
        writeBackAssociate(newBankAccounts);
    }

    /**
     * 收集旧关联物入管理ID
     */
    public static Map<Object, Set<Long>> collectOldGoodsIds(DynamicObject[] bankAccounts) {
        // Result is keyed by account primary key, with the set of goods ids from both entry
        // collections; clearAndWriteBack uses it as the old side of its comparison.
        Map<Object, Set<Long>> result = new HashMap<>(bankAccounts.length);
        for (DynamicObject bankAcct : bankAccounts) {
            Set<Long> goodsIds = new HashSet<>();
            // 银行
            DynamicObjectCollection netEntry = bankAcct.getDynamicObjectCollection("netbankgrantentity");
            if (netEntry != null) {
                for (DynamicObject entry : netEntry) {
                    DynamicObject goods = entry.getDynamicObject("goods");
                    // An id of 0 is treated as an empty reference and skipped.
                    if (goods != null && goods.getLong("id") != 0) {
                        goodsIds.add(goods.getLong("id"));
                    }
                }
            }
            //签章
            DynamicObjectCollection sigEntry = bankAcct.getDynamicObjectCollection("entrysignetentity");
            if (sigEntry != null) {
                for (DynamicObject entry : sigEntry) {
                    DynamicObject goods = entry.getDynamicObject(SIGNET_NUMBER);
                    if (goods != null && goods.getLong("id") != 0) {
                        goodsIds.add(goods.getLong("id"));
                    }
                }
            }
            // Accounts with no goods still get an entry holding an empty set.
            result.put(bankAcct.getPkValue(), goodsIds);
        }
        return result;
    }

    /**
     * 新增物入关联
     */
    public static void writeBackAssociate(DynamicObject[] dataEntities) {
        // When several accounts in the batch list the same goods, each of them is written back.
        Map<Long, List<String[]>> goodsIdToBankInfo = collectGoodsInfoFromBankAcct(dataEntities);
        if (goodsIdToBankInfo.isEmpty()) {
            return;
        }
        // Loads goods by the collected ids with just their link rows.
        QFilter qFilter = new QFilter("id", "in", goodsIdToBankInfo.keySet());
        DynamicObject[] inventoryGoods = BusinessDataServiceHelper.load("am_inventorygoodmanager",
                "id,entryentity,entryentity.associatedtype,entryentity.billinfo,entryentity.billid",
                new QFilter[]{qFilter});
        List<DynamicObject> toSave = new ArrayList<>(inventoryGoods.length);
        for (DynamicObject inventoryGood : inventoryGoods) {
            List<String[]> bankInfos = goodsIdToBankInfo.get(inventoryGood.getLong("id"));
            if (bankInfos == null) {
                continue;
            }
            DynamicObjectCollection entryEntity = inventoryGood.getDynamicObjectCollection("entryentity");
            for (String[] bankInfo : bankInfos) {
                String bankAccountNumber = bankInfo[0];
                String bankAcctId = bankInfo[1];
                // 已关联则更新单据信息
                boolean exists = false;
                // Looks for an existing "A" link to this account so the same account is never
                // linked twice.
                for (DynamicObject entry : entryEntity) {
                    if (ASSOCIATED_TYPE_BANK.equals(entry.getString("associatedtype"))
                            && bankAcctId.equals(entry.getString("billid"))) {
                        // An existing link only has billinfo refreshed, so a changed account
                        // number reaches the goods record.
                        entry.set("billinfo", bankAccountNumber);
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    // A missing link gets a new row holding type, account number and account id.
                    DynamicObject newEntry = entryEntity.addNew();
                    newEntry.set("associatedtype", ASSOCIATED_TYPE_BANK);
                    newEntry.set("billinfo", bankAccountNumber);
                    newEntry.set("billid", bankAcctId);
                }
            }
            // Every goods found is saved, even when its existing billinfo was already the same.
            toSave.add(inventoryGood);
        }
        if (!toSave.isEmpty()) {
            SaveServiceHelper.save(toSave.toArray(new DynamicObject[0]));
        }
    }

    /**
     * 移除对应关联
     */
    public static void clearAssociate(DynamicObject[] dataEntities) {
        // Uses the same goods-to-account map as writeBackAssociate, taken from the accounts'
        // current entry collections.
        Map<Long, List<String[]>> goodsIdToBankInfo = collectGoodsInfoFromBankAcct(dataEntities);
        if (goodsIdToBankInfo.isEmpty()) {
            return;
        }
        QFilter qFilter = new QFilter("id", "in", goodsIdToBankInfo.keySet());
        DynamicObject[] inventoryGoods = BusinessDataServiceHelper.load("am_inventorygoodmanager",
                "id,entryentity,entryentity.associatedtype,entryentity.billinfo,entryentity.billid",
                new QFilter[]{qFilter});
        List<DynamicObject> toSave = new ArrayList<>(inventoryGoods.length);
        for (DynamicObject inventoryGood : inventoryGoods) {
            List<String[]> bankInfos = goodsIdToBankInfo.get(inventoryGood.getLong("id"));
            if (bankInfos == null) {
                continue;
            }
            DynamicObjectCollection entryEntity = inventoryGood.getDynamicObjectCollection("entryentity");
            boolean modified = false;
            // Only the account id is needed to find the rows to remove.
            for (String[] bankInfo : bankInfos) {
                modified |= removeEntryByBankAcctId(entryEntity, bankInfo[1]);
            }
            if (modified) {
                toSave.add(inventoryGood);
            }
        }
        if (!toSave.isEmpty()) {
            SaveServiceHelper.save(toSave.toArray(new DynamicObject[0]));
        }
    }

    /**
     *  已持有物入物编信息 移除对应的关联
     */
    public static void clearHoldGoodsInfoAssociate(DynamicObject[] dataEntities) {
        Map<Long, List<String[]>> goodsIdToBankInfo = collectGoodsInfoFromBankAcct(dataEntities);
        if (goodsIdToBankInfo.isEmpty()) {
            return;
        }
        // 物入管理
        QFilter goodsFilter = new QFilter("id", "in", goodsIdToBankInfo.keySet());
        // Only id and number are needed here, because hold records are matched by goods number
        // rather than by id.
        DynamicObject[] inventoryGoods = BusinessDataServiceHelper.load("am_inventorygoodmanager", "id,number",
                new QFilter[]{goodsFilter});
        if (inventoryGoods == null || inventoryGoods.length == 0) {
            return;
        }
        // 旧物编 编号 → 账户ID （用于匹配持有物编存货明细）
        Map<String, List<String[]>> numberToBankInfo = new HashMap<>(inventoryGoods.length);
        for (DynamicObject invGoods : inventoryGoods) {
            String number = invGoods.getString("number");
            List<String[]> bankInfos = goodsIdToBankInfo.get(invGoods.getLong("id"));
            if (bankInfos != null) {
                numberToBankInfo.put(number, bankInfos);
            }
        }
        if (numberToBankInfo.isEmpty()) {
            return;
        }
        // 查询持有物编：存货明细编号匹配旧物编
        QFilter holdGoodsFilter = new QFilter("objectdetail.objectno", "in", numberToBankInfo.keySet());
        DynamicObject[] holdGoodsIds = BusinessDataServiceHelper.load("am_holdgoodsinfos", "id",
                new QFilter[]{holdGoodsFilter});
        if (holdGoodsIds == null || holdGoodsIds.length == 0) {
            return;
        }
        // 按主键加载完整数据
        Object[] pkArray = Arrays.stream(holdGoodsIds).map(DataEntityBase::getPkValue).toArray();
        DynamicObject[] holdGoodsInfos = BusinessDataServiceHelper.load(pkArray,
                EntityMetadataCache.getDataEntityType("am_holdgoodsinfos"));
        if (holdGoodsInfos == null || holdGoodsInfos.length == 0) {
            return;
        }
        List<DynamicObject> toSave = new ArrayList<>(holdGoodsInfos.length);
        for (DynamicObject holdGoodsInfo : holdGoodsInfos) {
            boolean modified = false;
            DynamicObjectCollection objectDetails = holdGoodsInfo.getDynamicObjectCollection("objectdetail");
            for (DynamicObject objectDetail : objectDetails) {
                String objectNo = objectDetail.getString("objectno");
                // Details whose number is not among the goods numbers are left unchanged.
                List<String[]> bankInfos = numberToBankInfo.get(objectNo);
                if (bankInfos == null) {
                    continue;
                }
                DynamicObjectCollection entryEntity = objectDetail.getDynamicObjectCollection("entryentity");
                // The |= keeps modified true once any detail of this hold record lost a link.
                for (String[] bankInfo : bankInfos) {
                    modified |= removeEntryByBankAcctId(entryEntity, bankInfo[1]);
                }
            }
            if (modified) {
                toSave.add(holdGoodsInfo);
            }
        }
        if (!toSave.isEmpty()) {
            SaveServiceHelper.save(toSave.toArray(new DynamicObject[0]));
        }
    }

    /**
     * 收集新物入物编对应的账户ID,添加关联
     */
    public static void writeBackHoldGoodsInfoAssociate(DynamicObject[] dataEntities) {
        Map<Long, List<String[]>> goodsIdToBankInfo = collectGoodsInfoFromBankAcct(dataEntities);
        if (goodsIdToBankInfo.isEmpty()) {
            return;
        }
        // 查询 物入管理 得到物编编号 → 账户ID 映射（用于匹配 持有物编存货明细）
        QFilter goodsFilter = new QFilter("id", "in", goodsIdToBankInfo.keySet());
        DynamicObject[] inventoryGoods = BusinessDataServiceHelper.load("am_inventorygoodmanager", "id,number",
                new QFilter[]{goodsFilter});
        if (inventoryGoods == null || inventoryGoods.length == 0) {
            return;
        }
        // 物编编号 → [银行账号, 账户ID]
        Map<String, List<String[]>> numberToBankInfo = new HashMap<>(inventoryGoods.length);
        for (DynamicObject invGoods : inventoryGoods) {
            String number = invGoods.getString("number");
            List<String[]> bankInfos = goodsIdToBankInfo.get(invGoods.getLong("id"));
            if (bankInfos != null) {
                numberToBankInfo.put(number, bankInfos);
            }
        }
        if (numberToBankInfo.isEmpty()) {
            return;
        }
        // 查询持有物编：存货明细编号匹配物编编号
        QFilter holdGoodsFilter = new QFilter("objectdetail.objectno", "in", numberToBankInfo.keySet());
        DynamicObject[] holdGoodsIds = BusinessDataServiceHelper.load("am_holdgoodsinfos", "id",
                new QFilter[]{holdGoodsFilter});
        if (holdGoodsIds == null || holdGoodsIds.length == 0) {
            return;
        }
        // 按主键加载完整数据
        Object[] pkArray = Arrays.stream(holdGoodsIds).map(DataEntityBase::getPkValue).toArray();
        DynamicObject[] holdGoodsInfos = BusinessDataServiceHelper.load(pkArray,
                EntityMetadataCache.getDataEntityType("am_holdgoodsinfos"));

        if (holdGoodsInfos == null || holdGoodsInfos.length == 0) {
            return;
        }

        List<DynamicObject> toSave = new ArrayList<>(holdGoodsInfos.length);
        for (DynamicObject holdGoodsInfo : holdGoodsInfos) {
            boolean modified = false;
            // 存货明细
            DynamicObjectCollection objectDetails = holdGoodsInfo.getDynamicObjectCollection("objectdetail");
            for (DynamicObject objectDetail : objectDetails) {
                String objectNo = objectDetail.getString("objectno");
                List<String[]> bankInfos = numberToBankInfo.get(objectNo);
                if (bankInfos == null) {
                    continue;
                }
                // 存货明细 → 物入管理 关联
                DynamicObjectCollection entryEntity = objectDetail.getDynamicObjectCollection("entryentity");
                for (String[] bankInfo : bankInfos) {
                    String bankAccountNumber = bankInfo[0];
                    String bankAcctId = bankInfo[1];
                    // 关联则跳过
                    boolean exists = false;
                    for (DynamicObject entry : entryEntity) {
                        if (ASSOCIATED_TYPE_BANK.equals(entry.getString("associatedtype"))
                                && bankAcctId.equals(entry.getString("billid"))) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        DynamicObject newEntry = entryEntity.addNew();
                        newEntry.set("associatedtype", ASSOCIATED_TYPE_BANK);
                        newEntry.set("billinfo", bankAccountNumber);
                        newEntry.set("billid", bankAcctId);
                        // Only newly added links mark the hold record for saving.
                        modified = true;
                    }
                }
            }
            if (modified) {
                toSave.add(holdGoodsInfo);
            }
        }
        if (!toSave.isEmpty()) {
            SaveServiceHelper.save(toSave.toArray(new DynamicObject[0]));
        }
    }

    /**
     * 新建物编时同步到银行账户
     *
     * @param savedGoods 已保存的物编完整数据（含 objecttype.isebankrelated）
     */
    public static void syncGoodsToBankAccount(DynamicObject[] savedGoods) {
        // Filled by collectBankInfoFromGoods: account id to the goods linked to it, and goods id
        // to its isebankrelated flag.
        Map<Long, List<DynamicObject>> bankAcctGoodsMap = new HashMap<>(16);
        Map<Long, Boolean> goodsEbankRelatedMap = new HashMap<>(16);
        // A null filter keeps both net-bank and signet goods.
        collectBankInfoFromGoods(savedGoods, bankAcctGoodsMap, goodsEbankRelatedMap, null);
        if (bankAcctGoodsMap.isEmpty()) {
            return;
        }

        // Accounts are loaded fresh with both entry collections, so changes are made on stored
        // data rather than on the passed goods.
        DynamicObject[] bankAccounts = loadBankAccountsWithEntries(bankAcctGoodsMap.keySet());
        List<DynamicObject> toSave = new ArrayList<>(bankAccounts.length);
        for (DynamicObject bankAcct : bankAccounts) {
            // Ids are read with getLong so they match the Long keys built from billid.
            List<DynamicObject> goodsList = bankAcctGoodsMap.get(bankAcct.getLong("id"));
            if (EmptyUtil.isEmpty(goodsList)) {
                continue;
            }
            boolean modified = false;
            for (DynamicObject goods : goodsList) {
                Boolean isEbankRelated = goodsEbankRelatedMap.get(goods.getLong("id"));
                if (isEbankRelated == null) {
                    continue;
                }
                // Net-bank goods only get a reference row; signet goods get the reference plus
                // type, name and keeper copied in.
                if (isEbankRelated) {
                    modified |= addOrUpdateNetBankEntry(bankAcct, goods);
                } else {
                    modified |= addOrUpdateSignetEntry(bankAcct, goods);
                }
            }
            if (modified) {
                toSave.add(bankAcct);
            }
        }
        saveBankAccounts(toSave);
    }

    /**
     * 删除物编时从银行账户移除关联
     *
     * @param inventoryGoods 被删除的物入管理数据
     */
    public static void removeGoodsFromBankAccount(List<DynamicObject> inventoryGoods) {
        if (EmptyUtil.isEmpty(inventoryGoods)) {
            return;
        }

        // Reloads the goods by primary key so their link rows and object type flag are present
        // whatever the passed objects carry.
        List<Object> pkList = inventoryGoods.stream().map(DataEntityBase::getPkValue).collect(Collectors.toList());
        QFilter goodsFilter = new QFilter("id", "in", pkList);
        DynamicObject[] fullGoods = BusinessDataServiceHelper.load("am_inventorygoodmanager",
                "id,entryentity,entryentity.associatedtype,entryentity.billid,objecttype,objecttype.isebankrelated",
                new QFilter[]{goodsFilter});

        Map<Long, List<DynamicObject>> bankAcctGoodsMap = new HashMap<>(16);
        Map<Long, Boolean> goodsEbankRelatedMap = new HashMap<>(16);
        // The reloaded goods' links to accounts say which accounts must drop them.
        collectBankInfoFromGoods(fullGoods, bankAcctGoodsMap, goodsEbankRelatedMap, null);
        if (bankAcctGoodsMap.isEmpty()) {
            return;
        }

        DynamicObject[] bankAccounts = loadBankAccountsWithEntries(bankAcctGoodsMap.keySet());
        List<DynamicObject> toSave = new ArrayList<>(bankAccounts.length);
        for (DynamicObject bankAcct : bankAccounts) {
            List<DynamicObject> goodsList = bankAcctGoodsMap.get(bankAcct.getLong("id"));
            if (EmptyUtil.isEmpty(goodsList)) {
                continue;
            }
            boolean modified = false;
            for (DynamicObject goods : goodsList) {
                long goodsId = goods.getLong("id");
                Boolean isEbankRelated = goodsEbankRelatedMap.get(goodsId);
                if (isEbankRelated == null) {
                    continue;
                }
                if (isEbankRelated) {
                    // Removes every row of the matching collection that references this goods id.
                    modified |= removeGoodsFromEntry(bankAcct, "netbankgrantentity", "goods", goodsId);
                } else {
                    modified |= removeGoodsFromEntry(bankAcct, "entrysignetentity", SIGNET_NUMBER, goodsId);
                }
            }
            if (modified) {
                toSave.add(bankAcct);
            }
        }
        saveBankAccounts(toSave);
    }

    /**
     * 编辑保存物编时同步变更到银行账户
     *
     * @param changedGoods    变更后的物编完整数据（含 objecttype.isebankrelated）
     * @param changedFields   变更的字段编码集合
     * @param oldBankAcctIdsMap 变更物编的旧银行账户ID映射（goodsId -> Set&lt;bankAcctId&gt;，无旧数据时传 null）
     */
    public static void syncChangedGoodsToBankAccount(DynamicObject[] changedGoods, Set<String> changedFields,
                                                     Map<Long, Set<Long>> oldBankAcctIdsMap) {
        // Nothing is done without goods or without a set of changed fields.
        if (changedGoods == null || changedGoods.length == 0 || EmptyUtil.isEmpty(changedFields)) {
            return;
        }

        // Only these three fields affect what a bank account holds; other edits return before any
        // load.
        boolean hasGoodsName = changedFields.contains("goodsname");
        boolean hasAssociatedType = changedFields.contains("associatedtype");
        boolean hasKeeper = changedFields.contains("keeper");

        if (!hasGoodsName && !hasAssociatedType && !hasKeeper) {
            return;
        }

        // 关联字段变更时，从旧银行账户中移除该物编
        if (hasAssociatedType && oldBankAcctIdsMap != null && !oldBankAcctIdsMap.isEmpty()) {
            removeGoodsFromOldBankAccounts(changedGoods, oldBankAcctIdsMap);
        }

        Map<Long, List<DynamicObject>> bankAcctGoodsMap = new HashMap<>(16);
        Map<Long, Boolean> goodsEbankRelatedMap = new HashMap<>(16);
        // Builds the same maps as collectBankInfoFromGoods, but skips goods without an object type
        // and, unless associatedtype changed, skips net-bank goods.
        for (DynamicObject goods : changedGoods) {
            DynamicObjectCollection entryEntity = goods.getDynamicObjectCollection("entryentity");
            if (EmptyUtil.isEmpty(entryEntity)) {
                continue;
            }
            for (DynamicObject entry : entryEntity) {
                if (!ASSOCIATED_TYPE_BANK.equals(entry.getString("associatedtype"))) {
                    continue;
                }
                String billIdStr = entry.getString("billid");
                if (EmptyUtil.isEmpty(billIdStr) || "0".equals(billIdStr)) {
                    continue;
                }
                DynamicObject objectType = goods.getDynamicObject(OBJECT_TYPE_FIELD);
                if (objectType == null) {
                    continue;
                }
                boolean isEbankRelated = objectType.getBoolean(IS_EBANK_RELATED);
                // 非关联字段变更时，跳过网银类型（网银不维护 goodsname/keeper）
                if (isEbankRelated && !hasAssociatedType) {
                    continue;
                }
                // Long.parseLong throws NumberFormatException if billid is not numeric.
                long bankAcctId = Long.parseLong(billIdStr);
                bankAcctGoodsMap.computeIfAbsent(bankAcctId, k -> new ArrayList<>()).add(goods);
                goodsEbankRelatedMap.put(goods.getLong("id"), isEbankRelated);
            }
        }

        if (bankAcctGoodsMap.isEmpty()) {
            return;
        }

        DynamicObject[] bankAccounts = loadBankAccountsWithEntries(bankAcctGoodsMap.keySet());
        List<DynamicObject> toSave = new ArrayList<>(bankAccounts.length);
        for (DynamicObject bankAcct : bankAccounts) {
            List<DynamicObject> goodsList = bankAcctGoodsMap.get(bankAcct.getLong("id"));
            if (EmptyUtil.isEmpty(goodsList)) {
                continue;
            }
            boolean modified = false;
            for (DynamicObject goods : goodsList) {
                Boolean isEbankRelated = goodsEbankRelatedMap.get(goods.getLong("id"));
                if (isEbankRelated == null) {
                    continue;
                }
                // Signet rows are always rewritten and reported as modified, so every account
                // listing changed signet goods is saved.
                if (isEbankRelated) {
                    modified |= addOrUpdateNetBankEntry(bankAcct, goods);
                } else {
                    modified |= addOrUpdateSignetEntry(bankAcct, goods);
                }
            }
            if (modified) {
                toSave.add(bankAcct);
            }
        }
        saveBankAccounts(toSave);
    }

    /**
     * 从旧银行账户中移除变更物编的关联记录
     */
    private static void removeGoodsFromOldBankAccounts(DynamicObject[] changedGoods,
                                                        Map<Long, Set<Long>> oldBankAcctIdsMap) {
        // For each changed goods, the accounts to clean are its old account ids minus those still
        // linked; example: old {100, 200} and current {200, 300} removes the goods only from
        // account 100.
        Map<Long, List<DynamicObject>> oldBankAcctGoodsMap = new HashMap<>(16);
        Map<Long, Boolean> goodsEbankRelatedMap = new HashMap<>(16);
        for (DynamicObject goods : changedGoods) {
            long goodsId = goods.getLong("id");
            Set<Long> oldBankIds = oldBankAcctIdsMap.get(goodsId);
            if (oldBankIds == null || oldBankIds.isEmpty()) {
                continue;
            }
            Set<Long> newBankIds = new HashSet<>();
            DynamicObjectCollection entryEntity = goods.getDynamicObjectCollection("entryentity");
            if (entryEntity != null) {
                for (DynamicObject entry : entryEntity) {
                    if (!ASSOCIATED_TYPE_BANK.equals(entry.getString("associatedtype"))) {
                        continue;
                    }
                    String billIdStr = entry.getString("billid");
                    // Blank and "0" billid values are not counted as current links.
                    if (billIdStr != null && !billIdStr.isEmpty() && !"0".equals(billIdStr)) {
                        newBankIds.add(Long.parseLong(billIdStr));
                    }
                }
            }
            DynamicObject objectType = goods.getDynamicObject(OBJECT_TYPE_FIELD);
            // A goods with no object type is treated as signet goods and is removed from the
            // signet collection.
            boolean isEbankRelated = objectType != null && objectType.getBoolean(IS_EBANK_RELATED);
            goodsEbankRelatedMap.put(goodsId, isEbankRelated);
            for (Long oldBankId : oldBankIds) {
                if (!newBankIds.contains(oldBankId)) {
                    oldBankAcctGoodsMap.computeIfAbsent(oldBankId, k -> new ArrayList<>()).add(goods);
                }
            }
        }

        if (oldBankAcctGoodsMap.isEmpty()) {
            return;
        }

        // Only accounts that actually lost goods are loaded and saved.
        DynamicObject[] oldBankAccounts = loadBankAccountsWithEntries(oldBankAcctGoodsMap.keySet());
        List<DynamicObject> toSave = new ArrayList<>(oldBankAccounts.length);
        for (DynamicObject bankAcct : oldBankAccounts) {
            List<DynamicObject> goodsList = oldBankAcctGoodsMap.get(bankAcct.getLong("id"));
            if (EmptyUtil.isEmpty(goodsList)) {
                continue;
            }
            boolean modified = false;
            for (DynamicObject goods : goodsList) {
                long goodsId = goods.getLong("id");
                Boolean isEbankRelated = goodsEbankRelatedMap.get(goodsId);
                if (isEbankRelated == null) {
                    continue;
                }
                if (isEbankRelated) {
                    modified |= removeGoodsFromEntry(bankAcct, "netbankgrantentity", "goods", goodsId);
                } else {
                    modified |= removeGoodsFromEntry(bankAcct, "entrysignetentity", SIGNET_NUMBER, goodsId);
                }
            }
            if (modified) {
                toSave.add(bankAcct);
            }
        }
        saveBankAccounts(toSave);
    }

    /**
     * 从 bd_accountbanks 的分录实体中收集物编ID与银行账户信息的映射
     *
     * @return map of goodsId → [bankAccountNumber, bankAcctId] of each account listing it
     */
    private static Map<Long, List<String[]>> collectGoodsInfoFromBankAcct(DynamicObject[] dataEntities) {
        // Goods id to {account number, account primary key as string}, one pair for each account
        // that lists the goods.
        Map<Long, List<String[]>> goodsIdToBankInfo = new HashMap<>(16);
        for (DynamicObject bankAcct : dataEntities) {
            String bankAccountNumber = bankAcct.getString("bankaccountnumber");
            // String form of the primary key, matching the billid string stored on link rows.
            String bankAcctId = String.valueOf(bankAcct.getPkValue());
            // 网银授权分录
            collectGoodsFromEntry(bankAcct, "netbankgrantentity", "goods", bankAccountNumber, bankAcctId,
                    goodsIdToBankInfo);
            // 签章分录
            collectGoodsFromEntry(bankAcct, "entrysignetentity", SIGNET_NUMBER, bankAccountNumber, bankAcctId,
                    goodsIdToBankInfo);
        }
        return goodsIdToBankInfo;
    }

    /**
     * Adds every non-empty goods reference of one entry collection to the shared map under the
     * given account info.
     */
    private static void collectGoodsFromEntry(DynamicObject bankAcct, String entryKey, String goodsFieldKey,
                                               String bankAccountNumber, String bankAcctId,
                                               Map<Long, List<String[]>> goodsIdToBankInfo) {
        // Accounts loaded without this collection are skipped instead of raising an error on
        // access.
        if (!bankAcct.containsProperty(entryKey)) {
            return;
        }
        DynamicObjectCollection entries = bankAcct.getDynamicObjectCollection(entryKey);
        if (EmptyUtil.isEmpty(entries)) {
            return;
        }
        for (DynamicObject entry : entries) {
            DynamicObject goods = entry.getDynamicObject(goodsFieldKey);
            if (goods == null) {
                continue;
            }
            long goodsId = goods.getLong("id");
            // A reference with id 0 is treated as empty.
            if (goodsId == 0) {
                continue;
            }
            goodsIdToBankInfo.computeIfAbsent(goodsId, k -> new ArrayList<>()).add(new String[]{bankAccountNumber, bankAcctId});
        }
    }

    /**
     * 按关联类型过滤，从物编数据中收集银行账户与物编的映射
     *
     * @param goodsArray            物编数据数组
     * @param bankAcctGoodsMap       输出：bankAcctId → 相关物编列表
     * @param goodsEbankRelatedMap   输出：goodsId → isEbankRelated
     * @param ebankFilter            过滤条件：null=不过滤, true=仅网银, false=仅签章
     */
    private static void collectBankInfoFromGoods(DynamicObject[] goodsArray,
                                                  Map<Long, List<DynamicObject>> bankAcctGoodsMap,
                                                  Map<Long, Boolean> goodsEbankRelatedMap,
                                                  Boolean ebankFilter) {
        // One goods can be added to the same account's list more than once if several of its link
        // rows point to that account; the add and remove helpers tolerate this.
        for (DynamicObject goods : goodsArray) {
            DynamicObjectCollection entryEntity = goods.getDynamicObjectCollection("entryentity");
            if (EmptyUtil.isEmpty(entryEntity)) {
                continue;
            }
            for (DynamicObject entry : entryEntity) {
                if (!ASSOCIATED_TYPE_BANK.equals(entry.getString("associatedtype"))) {
                    continue;
                }
                String billIdStr = entry.getString("billid");
                // Blank and "0" billid values mean the link row has no account.
                if (EmptyUtil.isEmpty(billIdStr) || "0".equals(billIdStr)) {
                    continue;
                }
                DynamicObject objectType = goods.getDynamicObject(OBJECT_TYPE_FIELD);
                // A missing object type counts as not net-bank related.
                boolean isEbankRelated = objectType != null && objectType.getBoolean(IS_EBANK_RELATED);
                // With a non-null filter, only goods whose flag equals the filter are collected.
                if (ebankFilter != null && isEbankRelated != ebankFilter) {
                    continue;
                }
                long bankAcctId = Long.parseLong(billIdStr);
                bankAcctGoodsMap.computeIfAbsent(bankAcctId, k -> new ArrayList<>()).add(goods);
                goodsEbankRelatedMap.put(goods.getLong("id"), isEbankRelated);
            }
        }
    }

    /**
     * 加载银行账户及其所有分录字段
     */
    private static DynamicObject[] loadBankAccountsWithEntries(Set<Long> bankAcctIds) {
        // Loads the accounts by id with both entry collections and all signet fields, so rows can
        // be matched, filled and saved.
        QFilter qFilter = new QFilter("id", "in", bankAcctIds);
        return BusinessDataServiceHelper.load("bd_accountbanks",
                "id,netbankgrantentity,netbankgrantentity.goods,"
                + "entrysignetentity,entrysignetentity.signetnumber,entrysignetentity.signettype,"
                + "entrysignetentity.signetname,entrysignetentity.signetkeeper",
                new QFilter[]{qFilter});
    }

    /**
     * 批量保存银行账户
     */
    private static void saveBankAccounts(List<DynamicObject> toSave) {
        // An empty list skips the save call entirely.
        if (!toSave.isEmpty()) {
            SaveServiceHelper.save(toSave.toArray(new DynamicObject[0]));
        }
    }

    /**
     * 网银授权：幂等添加物编到网银授权分录，如果物编已存在则跳过
     */
    private static boolean addOrUpdateNetBankEntry(DynamicObject bankAcct, DynamicObject goods) {
        // Returns false when the goods is already referenced, so the account is saved only if a
        // row was added.
        DynamicObjectCollection netBankEntry = bankAcct.getDynamicObjectCollection("netbankgrantentity");
        long goodsId = goods.getLong("id");
        for (DynamicObject entry : netBankEntry) {
            DynamicObject existGoods = entry.getDynamicObject("goods");
            if (existGoods != null && existGoods.getLong("id") == goodsId) {
                return false;
            }
        }
        // The new row holds only the goods reference.
        DynamicObject newEntry = netBankEntry.addNew();
        newEntry.set("goods", goods);
        return true;
    }

    /**
     * 签章类型：更新已有行或新增行
     */
    private static boolean addOrUpdateSignetEntry(DynamicObject bankAcct, DynamicObject goods) {
        // Always returns true, both when an existing row is refreshed and when a new row is added.
        DynamicObjectCollection signetEntry = bankAcct.getDynamicObjectCollection("entrysignetentity");
        long goodsId = goods.getLong("id");
        for (DynamicObject entry : signetEntry) {
            DynamicObject existGoods = entry.getDynamicObject(SIGNET_NUMBER);
            if (existGoods != null && existGoods.getLong("id") == goodsId) {
                fillSignetEntryFields(entry, goods);
                return true;
            }
        }
        DynamicObject newEntry = signetEntry.addNew();
        newEntry.set(SIGNET_NUMBER, goods);
        fillSignetEntryFields(newEntry, goods);
        return true;
    }

    /**
     * signettype is overwritten only when the goods has an object type; otherwise the row keeps
     * its previous value.
     */
    private static void fillSignetEntryFields(DynamicObject entry, DynamicObject goods) {
        DynamicObject objectType = goods.getDynamicObject(OBJECT_TYPE_FIELD);
        if (objectType != null) {
            entry.set("signettype", objectType.getString("name"));
        }
        entry.set("signetname", goods.getString("goodsname"));
        // The keeper is copied as the whole value read from the goods record.
        entry.set("signetkeeper", goods.get("keeper"));
    }

    /**
     * Uses the iterator's remove so matching rows can be dropped during the walk; every row with
     * this goods id is removed, including duplicates.
     */
    private static boolean removeGoodsFromEntry(DynamicObject bankAcct, String entryKey,
                                                 String goodsFieldKey, long goodsId) {
        DynamicObjectCollection entryCollection = bankAcct.getDynamicObjectCollection(entryKey);
        Iterator<DynamicObject> iterator = entryCollection.iterator();
        boolean modified = false;
        while (iterator.hasNext()) {
            DynamicObject entry = iterator.next();
            DynamicObject existGoods = entry.getDynamicObject(goodsFieldKey);
            if (existGoods != null && existGoods.getLong("id") == goodsId) {
                iterator.remove();
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Removes every "A" row whose billid equals the given account id and reports whether any row
     * was removed.
     */
    private static boolean removeEntryByBankAcctId(DynamicObjectCollection entryEntity, String bankAcctId) {
        boolean modified = false;
        Iterator<DynamicObject> iterator = entryEntity.iterator();
        while (iterator.hasNext()) {
            DynamicObject entry = iterator.next();
            if (ASSOCIATED_TYPE_BANK.equals(entry.getString("associatedtype"))
                    && bankAcctId.equals(entry.getString("billid"))) {
                iterator.remove();
                modified = true;
            }
        }
        return modified;
    }
}
