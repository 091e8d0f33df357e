/*
 * Holds praise and certificate data and splits it into rows of a fixed width. constructPraiseData
 * takes the public praise tags, and constructCertData gathers up to four certificates in a fixed
 * order and labels each with a type. Both pass their list to groupByColumn. Missing or empty input
 * gives an empty outer list.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class PraiseAndCertData {
    public String role;//角色
    public String content;//文案
    public String summary;//查看更多
    public String targetUrl;//去评价
    public String button; //去评价
    public int countDown;//倒计时
    public PraiseInfoArea publicPraiseItemArea;
    public PraiseInfoArea supplyAbilityItemArea;
    public CertInfoArea certItemArea;
    public List<String> showList;

    /**
     * columnItemCount must be above 0 for non-empty data, or the division in groupByColumn throws
     * ArithmeticException.
     */
    public List<List<PraiseTagItemEntity>> constructPraiseData(int columnItemCount) {
        List<List<PraiseTagItemEntity>> certsList = new ArrayList<>();

        if (publicPraiseItemArea == null
                || (ListUtil.isEmpty(publicPraiseItemArea.publicPraiseInfo))) {//为空则返回
            return certsList;
        }

        return groupByColumn(publicPraiseItemArea.publicPraiseInfo, columnItemCount);
    }

    public List<List<CertInfoItem>> constructCertData(int columnItemCount) {
        List<List<CertInfoItem>> certsList = new ArrayList<>();

        if (certItemArea == null
                || certItemArea.certs == null) {//null则返回
            return certsList;
        }
        List<CertInfoItem> groupList = new ArrayList<>();

        // Fixed order is identity, service, shipment, strength. Each cert that is present gets its
        // type string set on the shared object, so the source data is changed in place.
        if (certItemArea.certs.IdentityCert != null) {
            certItemArea.certs.IdentityCert.type = "identity";
            groupList.add(certItemArea.certs.IdentityCert);
        }
        if (certItemArea.certs.ServiceAbilityCert != null) {
            certItemArea.certs.ServiceAbilityCert.type = "service";
            groupList.add(certItemArea.certs.ServiceAbilityCert);
        }
        if (certItemArea.certs.ShipmentsCert != null) {
            certItemArea.certs.ShipmentsCert.type = "shipment";
            groupList.add(certItemArea.certs.ShipmentsCert);

        }
        if (certItemArea.certs.StrengthCert != null) {
            certItemArea.certs.StrengthCert.type = "strength";
            groupList.add(certItemArea.certs.StrengthCert);
        }

        return groupByColumn(groupList, columnItemCount);
    }


    /**
     * Splits the list into consecutive subList views of columnCount items, plus a shorter tail;
     * for example, 7 items with columnCount 3 give sizes 3, 3 and 1. A list no longer than
     * columnCount is added whole. When ListUtil.isEmpty reports the list empty, the result is
     * empty. The views share the backing list, so later structural changes to it invalidate them.
     */
    public <T extends List> List<T> groupByColumn(T list, int columnCount) {
        List<T> listGroup = new ArrayList<>();
        if (!ListUtil.isEmpty(list)) {
            int size = list.size();
            if (size <= columnCount) {//当前列表小于等于columnCount，则直接返回
                listGroup.add(list);
            } else {
                int groupCount = size / columnCount;
                for (int i = 0; i < groupCount; i++) {
                    int startIndex = i * columnCount;
                    listGroup.add((T) list.subList(startIndex, (i + 1) * columnCount));
                }
                // Equals size modulo columnCount, the items after the last full row; for example,
                // 7 minus 2 times 3 gives 1.
                int left = list.size() - groupCount * columnCount;
                if (left != 0) {//剩余内容
                    listGroup.add((T) list.subList(groupCount * columnCount, groupCount * columnCount + left));
                }
            }
        }
        return listGroup;
    }
}
