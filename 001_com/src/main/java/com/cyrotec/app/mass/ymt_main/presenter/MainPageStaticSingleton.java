/*
 * Keeps the latest home page structure in one shared instance, filling it from the buyer structure
 * saved in preferences whenever nothing is held in memory, and answers queries about the
 * "homePageIconMerge" icon block inside it. Readers of that block take its first five child icons
 * as the home row and the rest as extra icons. refreshIcons merges a recommendation map into the
 * block: it copies red-dot and GIF flags per icon and moves icons to their recommended positions.
 * It then posts the "homePageIconMerge" RxEvents event when anything changed or when setPageStruct
 * stored data that has not been announced yet. updateRecommend tracks the recommended-words block
 * through the static fields.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 首页数据单例，只保留最新一次返回数据
 */
public class MainPageStaticSingleton {

    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static MainPageStaticSingleton instance;
    /**
     * Null until setPageStruct or a successful preference load; readers that call loadLocalCache
     * first see null only when neither source had usable data.
     */
    @Nullable
    private volatile MainPageStructEntity pageStruct;

    /**
     * Read by updateRecommend: its displayDesc.recommendBlock is the key of the recommended-words
     * block in the map given to refreshIcons.
     */
    public static @Nullable
    MainPageStructEntity mainPageStruct;
    /**
     * The last recommended-words block seen; the first one is stored without counting as a change.
     */
    public static @Nullable
    MainPageStructEntity lastRecommendStruct;

    /**
     * Set by setPageStruct and cleared when refreshIcons posts the refresh event, so new structure
     * data is announced once even if no icon changed.
     */
    public boolean pendingRefresh = false;

    private MainPageStaticSingleton() {
    }

    public static MainPageStaticSingleton getInstance() {
        if (instance == null) {
            instance = new MainPageStaticSingleton();
        }
        return instance;
    }

    @Nullable
    public MainPageStructEntity getPageStruct() {
        // Fills from preferences only when nothing is in memory, so a value from setPageStruct is
        // never replaced by the saved copy.
        loadLocalCache();
        return pageStruct;
    }

    /**
     * 如果单例中没有数据，先到本地缓存查询
     */
    private void loadLocalCache() {
        // The preference copy is parsed only while pageStruct is null, and once parsed later calls
        // do nothing; a parse failure is logged and leaves pageStruct null, so the next call tries
        // again.
        if (pageStruct == null) {
            String mainPageStructCrm = YmtMainPrefrences.getMainInstance().getBuyerMainPageStructCrm();
            if (mainPageStructCrm != null) {
                try {
                    pageStruct = JsonHelper.fromJson2(mainPageStructCrm, MainPageStructEntity.class);
                    Log.e("zkh", "本地数据补量");
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");
                    e.printStackTrace();
                }

            }
        }
    }

    @Nullable
    public void setPageStruct(MainPageStructEntity pageStruct) {
        this.pageStruct = pageStruct;
        // Marks the data as not yet announced, so refreshIcons posts the event on its next run
        // even when the recommendation data changes nothing.
        pendingRefresh = true;
    }

    /**
     * 清除推荐红点
     */
    public void clearRedDot(MainPageStructEntity entity) {
        // Clears the red dot of every icon in every merge block whose displayDesc title and
        // actionTarget both equal those of entity, posting the refresh event once per match; any
        // exception, such as entity lacking displayDesc, is logged and ends the scan.
        try {
            // Only data already in memory is scanned; unlike the getters, this does not load the
            // preference copy first.
            if (pageStruct != null && !ListUtil.isEmpty(pageStruct.nodes)) {
                for (int i = 0; i < pageStruct.nodes.size(); i++) {
                    if (pageStruct.nodes.get(i) != null && "homePageIconMerge".equals(pageStruct.nodes.get(i).style)) {
                        if (pageStruct.nodes.get(i).nodes != null) {
                            for (int j = 0; j < pageStruct.nodes.get(i).nodes.size(); j++) {
                                if (pageStruct.nodes.get(i).nodes.get(j) != null && pageStruct.nodes.get(i).nodes.get(j).displayDesc != null) {
                                    if (entity.displayDesc.title != null && entity.displayDesc.title.equals(pageStruct.nodes.get(i).nodes.get(j).displayDesc.title) && entity.actionTarget.equals(pageStruct.nodes.get(i).nodes.get(j).actionTarget)) {
                                        pageStruct.nodes.get(i).nodes.get(j).displayDesc.redDot = "";
                                        RxEvents.getInstance().post("homePageIconMerge", "");
                                    }
                                }
                            }
                        }
                    }


                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");
        }
    }

    public MainPageStructEntity getHomePageIconMerge() {
        loadLocalCache();
        try {
            // Returns the first top-level node styled "homePageIconMerge", or null when there is
            // no structure, no node list or no such node.
            if (pageStruct == null || pageStruct.nodes == null) {
                return null;
            }
            for (int i = 0; i < pageStruct.nodes.size(); i++) {
                if (pageStruct.nodes.get(i) != null && "homePageIconMerge".equals(pageStruct.nodes.get(i).style)) {
                    return pageStruct.nodes.get(i);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");
        }
        return null;
    }

    public List<MainPageStructEntity> getHomeIcons() {
        loadLocalCache();
        try {
            if (pageStruct == null || ListUtil.isEmpty(pageStruct.nodes)) {
                return new ArrayList();
            }
            for (int i = 0; i < pageStruct.nodes.size(); i++) {
                if (pageStruct.nodes.get(i) != null && "homePageIconMerge".equals(pageStruct.nodes.get(i).style)) {
                    List<MainPageStructEntity> nodes = pageStruct.nodes.get(i).nodes;
                    // Returns a subList view of the first five children, or the list itself when
                    // it has five or fewer; a null child list comes back as null. With eight icons
                    // this gives positions 0 to 4.
                    return nodes != null && nodes.size() > 5 ? nodes.subList(0, 5) : nodes;
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");
        }
        return new ArrayList();
    }

    public List<MainPageStructEntity> getExtraIcons() {
        loadLocalCache();
        try {
            if (pageStruct == null || ListUtil.isEmpty(pageStruct.nodes)) {
                return new ArrayList();
            }
            for (int i = 0; i < pageStruct.nodes.size(); i++) {
                if (pageStruct.nodes.get(i) != null && "homePageIconMerge".equals(pageStruct.nodes.get(i).style)) {
                    List<MainPageStructEntity> nodes = pageStruct.nodes.get(i).nodes;
                    // The complement of getHomeIcons: with eight icons this is a view of positions
                    // 5 to 7, while five or fewer icons, or a null child list, give a new empty
                    // list.
                    return nodes != null && nodes.size() > 5 ? nodes.subList(5, nodes.size()) : new ArrayList<MainPageStructEntity>();
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");
        }
        return new ArrayList();
    }

    /**
     * 根据推荐数据更新图标的红点和排序，有变化时通知刷新
     */
    public void refreshIcons(HashMap<String, Object> data) {
        // The "recommend_icon_merge" entry, if present, is turned into a MainPageStructEntity
        // through a JSON round trip, and its nodes become the recommended order, sorted ascending
        // by index.
        Object mainIconBlock = data.get("recommend_icon_merge");
        // Called before the icon checks so that a changed recommended-words block alone is enough
        // to post the refresh event, but only when a structure exists, because of the early return
        // below.
        boolean updateState = updateRecommend(data);
        List<MainPageStructEntity> nodes = new ArrayList<>();
        if (mainIconBlock != null) {
            MainPageStructEntity fromJson = JsonHelper.fromJson2(JsonHelper.toJson3(mainIconBlock), MainPageStructEntity.class);
            nodes = fromJson.nodes;
            if (nodes != null && !nodes.isEmpty()) {
                // Orders recommendations by their index field; equal indexes keep their input
                // order because Collections.sort is stable.
                Collections.sort(nodes, new Comparator<MainPageStructEntity>() {
                    @Override
                    public int compare(MainPageStructEntity o1, MainPageStructEntity o2) {
                        if (o1.index < o2.index) {
                            return -1;
                        } else if (o1.index > o2.index) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
        }
        loadLocalCache();

        // Without a structure or node list nothing is posted, even when updateRecommend reported a
        // change.
        if (pageStruct == null || pageStruct.nodes == null) {
            return;
        }

        for (int i = 0; i < pageStruct.nodes.size(); i++) {
            // Only the first merge block is processed; the method returns after it.
            if (pageStruct.nodes.get(i) != null && "homePageIconMerge".equals(pageStruct.nodes.get(i).style)) {
                if (pageStruct.nodes.get(i).nodes != null) {

                    for (int j = 0; j < pageStruct.nodes.get(i).nodes.size(); j++) {
                        if (pageStruct.nodes.get(i).nodes.get(j) != null && pageStruct.nodes.get(i).nodes.get(j).displayDesc != null && !TextUtils.isEmpty(pageStruct.nodes.get(i).nodes.get(j).displayDesc.title)) {
                            try {
                                // An icon naming a recommendBlock looks that key up in data and
                                // reads it as a DisplayDescEntity; its flags are copied only when
                                // that block carries a red dot or a GIF flag and one of them
                                // differs from the icon's, so an empty block never clears an
                                // existing dot.
                                if (!TextUtils.isEmpty(pageStruct.nodes.get(i).nodes.get(j).displayDesc.recommendBlock)) {
                                    DisplayDescEntity singleIconBlock = JsonHelper.fromJson2(JsonHelper.toJson3(data.get(pageStruct.nodes.get(i).nodes.get(j).displayDesc.recommendBlock)), DisplayDescEntity.class);
                                    if (singleIconBlock != null && (!TextUtils.isEmpty(singleIconBlock.redDot) || singleIconBlock.isShowGif)) {
                                        if (!TextUtils.equals(singleIconBlock.redDot, pageStruct.nodes.get(i).nodes.get(j).displayDesc.redDot) || pageStruct.nodes.get(i).nodes.get(j).displayDesc.isShowGif != singleIconBlock.isShowGif) {
                                            pageStruct.nodes.get(i).nodes.get(j).displayDesc.redDot = singleIconBlock.redDot;
                                            pageStruct.nodes.get(i).nodes.get(j).displayDesc.isShowGif = singleIconBlock.isShowGif;
                                            updateState = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");
                            }
                            if (nodes != null && !nodes.isEmpty()) {
                                //交换位置
                                try {
                                    // The icon is moved to the index recommended for its title
                                    // unless it is already there or the icon now at that index is
                                    // itself recommended there.
                                    int index = findIndexByTitle(pageStruct.nodes.get(i).nodes.get(j).displayDesc.title, nodes);
                                    if (index > -1 && j != index && !isAtOwnIndex(pageStruct.nodes.get(i).nodes, index, nodes)) {
                                        MainPageStructEntity tmp = pageStruct.nodes.get(i).nodes.get(j);
                                        pageStruct.nodes.get(i).nodes.remove(j);
                                        pageStruct.nodes.get(i).nodes.add(index, tmp);
                                        updateState = true;
                                        // When the icon moves forward, the next icon slides into
                                        // j, so j is stepped back to visit it. Example: [A,B,C]
                                        // with A recommended at 2 becomes [B,C,A], and j goes from
                                        // 0 to -1, so the loop next checks B at 0.
                                        if (index > j) {
                                            j--;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure while moving one icon is logged and the loop goes
                                    // on to the next position.
                                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");
                                }
                            }

                        }
                    }
                }

                // Posts at most once per call, covering flag copies, moves, a new
                // recommended-words block and data from setPageStruct that has not been announced.
                if (updateState || pendingRefresh) {
                    pendingRefresh = false;
                    RxEvents.getInstance().post("homePageIconMerge", "");
                }
                return;
            }
        }

    }

    /**
     * True when the icon at position index is itself recommended at index, so an icon that shares
     * that index does not push it out and get pushed back in turn.
     */
    private boolean isAtOwnIndex(List<MainPageStructEntity> icons, int index, List<MainPageStructEntity> nodes) {
        // An index past the end of the icon list counts as free, so the move is allowed.
        MainPageStructEntity icon = index < icons.size() ? icons.get(index) : null;
        return icon != null && icon.displayDesc != null && !TextUtils.isEmpty(icon.displayDesc.title)
                && findIndexByTitle(icon.displayDesc.title, nodes) == index;
    }

    /**
     * Matches against the recommendation's own title field, not displayDesc.title, and returns the
     * index of the first match, or -1 when no recommendation has that title.
     */
    private int findIndexByTitle(String title, List<MainPageStructEntity> nodes) {
        for (MainPageStructEntity entity : nodes) {
            if (title.equals(entity.title)) {
                return entity.index;
            }
        }
        return -1;
    }

    /**
     * @return 推荐词是否发生变化
     */
    public boolean updateRecommend(HashMap<String, Object> data) {
        try {
            // Returns false without a configured block key or when data lacks that key. The first
            // block seen is only stored; after that, true means a block that differs from the
            // stored one per isSameRecommend, and it replaces the stored one.
            if (mainPageStruct == null || mainPageStruct.displayDesc == null) {
                return false;
            }
            Object recommendBlock = data.get(mainPageStruct.displayDesc.recommendBlock);
            if (recommendBlock == null) {
                return false;
            }
            MainPageStructEntity fromJson = JsonHelper.fromJson2(JsonHelper.toJson3(recommendBlock), MainPageStructEntity.class);
            if (lastRecommendStruct == null) {
                lastRecommendStruct = fromJson;
            } else if (fromJson != null && lastRecommendStruct != null && !isSameRecommend(lastRecommendStruct, fromJson)) {
                lastRecommendStruct = fromJson;
                return true;
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");

        }

        return false;
    }

    /**
     * Two blocks match when both have node lists of equal size and, position by position, each
     * node has a displayDesc and the titles agree; a null title in a counts as agreeing. Null
     * inputs, null lists or any exception, such as a null node, give false.
     */
    private boolean isSameRecommend(MainPageStructEntity a, MainPageStructEntity b) {
        try {
            if (a == null || a.nodes == null || b == null || b.nodes == null) {
                return false;
            }
            if (a.nodes.size() != b.nodes.size()) {
                return false;
            }
            for (int i = 0; i < b.nodes.size(); i++) {
                MainPageStructEntity nodeA = a.nodes.get(i);
                MainPageStructEntity nodeB = b.nodes.get(i);
                if (nodeA.displayDesc == null) {
                    return false;
                }
                if (nodeB.displayDesc == null) {
                    return false;
                }
                if (nodeA.displayDesc.title != null && !nodeA.displayDesc.title.equals(nodeB.displayDesc.title)) {
                    return false;
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/presenter/MainPageStaticSingleton");
            return false;
        }
        return true;
    }


}
