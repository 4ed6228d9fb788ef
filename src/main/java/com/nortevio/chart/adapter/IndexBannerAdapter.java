/*
 * Decides which banner, if any, sits above the index panel, and which drawables it uses. The
 * choice rests on the selected index code, the line type and the user's permission state.
 * setOnLineTypeChanged loads the permission list for a sid and line type, stores both values and
 * notifies observers; setCurrentIndex changes only the index before notifying.
 * getIndexBannerResMap builds its result from getPermissionType. That method reads the stored
 * fields and the UserPermission singleton on every call, so nothing is cached between
 * notifications.
 */
package com.nortevio.chart.adapter;

import android.database.Observable;

import com.nortevio.chart.R;
import com.nortevio.chart.config.CustomIndexPermission;
import com.nortevio.chart.config.IndexPermissionHelper;
import com.nortevio.chart.config.UserPermission;
import com.nortevio.chart.model.LineType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 指标栏顶部banner的样式处理相关逻辑
 */
public class IndexBannerAdapter {

    /**
     * Keys of the map built by getIndexBannerResMap; each maps to a drawable resource id.
     */
    public static final String KEY_BACKGROUND_RES = "background_res";
    public static final String KEY_ACTION1_RES = "action1_res";
    public static final String KEY_ACTION2_RES = "action2_res";

    /**
     * Holds the IndexBannerObserver instances that are told whenever the index or line type
     * changes.
     */
    private IndexBannerObservable observable = new IndexBannerObservable();

    public String getCurrentIndex() {
        return currentIndex;
    }

    public String getLineType() {
        return lineType;
    }

    /**
     * Banner kinds returned by getPermissionType; for NONE, getIndexBannerResMap returns null.
     */
    public enum IndexBannerPermissionType {
        QK_PERMISSION,//乾坤权限
        REGISTER_TJ,//太际注册
        BIND_PHONE,//绑定手机号的权限
        OPEN_ACCOUNT,//开户
        QKT_PERMISSION,//乾坤· 图权限
        LOGIN, //登录
        BY_PERMISSION,//BY 权限
        APPLY_ALL_TJ_PERMISSION, //申请太际全权限提示
        NONE
    }

    /**
     * Compared with "QK", "TJ", "QKT" and "BY" in getPermissionType, and with each entry's
     * indexType in isPermissionOfUser.
     */
    private String currentIndex;

    /**
     * Filled only by setOnLineTypeChanged; while it is null or empty, isPermissionOfUser reports
     * the user as permitted.
     */
    List<CustomIndexPermission> indexPermissions;//指标权限列表

    /**
     * Used only in the "TJ" branch, where LineType.getByValue turns it into a LineType.
     */
    private String lineType;

    /**
     * Does not reload indexPermissions, so the list from the last setOnLineTypeChanged call is
     * still checked against the new index.
     */
    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
        notifyIndexChanged();
    }

    /**
     * Returns null for NONE, otherwise a new map; APPLY_ALL_TJ_PERMISSION puts no KEY_ACTION2_RES
     * entry, so callers must allow that key to be absent.
     */
    public Map<String, Integer> getIndexBannerResMap() {
        Map<String, Integer> map = null;
        switch (getPermissionType()) {
            case QK_PERMISSION:
                map = new HashMap<>();
                // The background depends on serverId: a value of 1 selects banner_yk, any other
                // value selects banner_qiankun.
                if (UserPermission.getInstance().serverId == 1) {
                    map.put(KEY_BACKGROUND_RES, R.drawable.banner_yk);
                } else {
                    map.put(KEY_BACKGROUND_RES, R.drawable.banner_qiankun);
                }
                map.put(KEY_ACTION1_RES, R.drawable.btn_connect_tougu);
                map.put(KEY_ACTION2_RES, R.drawable.btn_about_qiankun);
                break;
            case QKT_PERMISSION:
                map = new HashMap<>();
                map.put(KEY_BACKGROUND_RES, R.drawable.banner_qiankuntu);
                map.put(KEY_ACTION1_RES, R.drawable.btn_connect_tougu);
                map.put(KEY_ACTION2_RES, R.drawable.btn_about_qiankun);
                break;
            case BY_PERMISSION:
                map = new HashMap<>();
                map.put(KEY_BACKGROUND_RES, R.drawable.banner_by);
                map.put(KEY_ACTION1_RES, R.drawable.btn_connect_tougu);
                map.put(KEY_ACTION2_RES, R.drawable.btn_how_to_use);
                break;
            case REGISTER_TJ:
                map = new HashMap<>();
                map.put(KEY_BACKGROUND_RES, R.drawable.banner_taiji_reg);
                map.put(KEY_ACTION1_RES, R.drawable.btn_reg);
                map.put(KEY_ACTION2_RES, R.drawable.btn_how_to_use);
                break;
            case BIND_PHONE:
                map = new HashMap<>();
                // BIND_PHONE comes from both the "QK" branch and the TJ default branch, so the
                // background is chosen by index: "QK" reuses the QK backgrounds, and any other
                // index gets the TJ registration banner.
                if (currentIndex.equals("QK")) {
                    if (UserPermission.getInstance().serverId == 1) {
                        map.put(KEY_BACKGROUND_RES, R.drawable.banner_yk);
                    } else {
                        map.put(KEY_BACKGROUND_RES, R.drawable.banner_qiankun);
                    }
                } else {
                    map.put(KEY_BACKGROUND_RES, R.drawable.banner_taiji_reg);
                }
                map.put(KEY_ACTION1_RES, R.drawable.btn_phone);
                map.put(KEY_ACTION2_RES, R.drawable.btn_how_to_use);
                break;
            case OPEN_ACCOUNT:
                map = new HashMap<>();
                map.put(KEY_BACKGROUND_RES, R.drawable.bg_taiji_openacc);
                map.put(KEY_ACTION1_RES, R.drawable.btn_openacc);
                map.put(KEY_ACTION2_RES, R.drawable.btn_how_to_use);
                break;
            case LOGIN:
                map = new HashMap<>();
                map.put(KEY_BACKGROUND_RES, R.drawable.banner_by_visitor);
                map.put(KEY_ACTION1_RES, R.drawable.btn_login_register);
                map.put(KEY_ACTION2_RES, R.drawable.btn_how_to_use);
                break;
            case NONE:
                break;
            case APPLY_ALL_TJ_PERMISSION:
                map = new HashMap<>();
                map.put(KEY_BACKGROUND_RES, R.drawable.banner_all_tj_permission);
                map.put(KEY_ACTION1_RES, R.drawable.btn_apply_all_tj_permission);
                break;
        }

        return map;
    }

    /**
     * Example for "QK": a logged-in user without permission and with hasPhone false gets
     * BIND_PHONE; with hasPhone true, QK_PERMISSION; a permitted user falls through to NONE at the
     * end.
     */
    public IndexBannerPermissionType getPermissionType() {
        if ("QK".equals(currentIndex)) {
            if (isVisitor()) {
                return IndexBannerPermissionType.QK_PERMISSION;
            } else if (!isPermissionOfUser()) {
                if (!isBindPhone()) {
                    return IndexBannerPermissionType.BIND_PHONE;
                } else {
                    return IndexBannerPermissionType.QK_PERMISSION;
                }
            }
        } else if ("TJ".equals(currentIndex)) {
            // For "TJ" the line type is checked first, and the visitor and phone checks run only
            // in the default branch.
            switch (LineType.getByValue(lineType)) {
                case k180m:
                case k240m:
                    // Example: k180m, no permission and userType 3 gives APPLY_ALL_TJ_PERMISSION,
                    // while userType 2 gives OPEN_ACCOUNT; visitors are not singled out here.
                    return isPermissionOfUser() ? IndexBannerPermissionType.NONE : isActiveUser() ? IndexBannerPermissionType.APPLY_ALL_TJ_PERMISSION : IndexBannerPermissionType.OPEN_ACCOUNT;
                // These line types show no banner, whatever the user's permission.
                case tj60m:
                case tj180m:
                case tj240m:
                    return IndexBannerPermissionType.NONE;
                default:
                    if (isVisitor()) {
                        return IndexBannerPermissionType.REGISTER_TJ;
                    } else if (!isPermissionOfUser()) {
                        if (!isBindPhone()) {
                            return IndexBannerPermissionType.BIND_PHONE;
                        } else {
                            return IndexBannerPermissionType.OPEN_ACCOUNT;
                        }
                    } else {
                        return IndexBannerPermissionType.NONE;
                    }
            }

        } else if ("QKT".equals(currentIndex)) {
            // Visitors and unpermitted users get the same banner; permitted users fall through to
            // NONE.
            if (isVisitor()) {
                return IndexBannerPermissionType.QKT_PERMISSION;
            } else if (!isPermissionOfUser()) {
                return IndexBannerPermissionType.QKT_PERMISSION;
            }
        } else if ("BY".equals(currentIndex)) {
            return IndexBannerPermissionType.NONE;
        }
        // Reached for a null or unknown index, and for permitted "QK" or "QKT" users.
        return IndexBannerPermissionType.NONE;
    }

    /**
     * Stops at the first entry with hasIndex set and a matching indexType; permissionOfUser 1 or 2
     * grants and any other value denies. If no entry matches, the result stays true, e.g. only a
     * "TJ" entry with value 0 while the index is "QK".
     */
    private boolean isPermissionOfUser() {
        boolean hasPermission = true;
        if (indexPermissions != null && indexPermissions.size() > 0) {
            for (CustomIndexPermission customIndexPermission : indexPermissions) {
                if (customIndexPermission.hasIndex && customIndexPermission.indexType.equals(currentIndex)) {
                    hasPermission = customIndexPermission.permissionOfUser == 2 || customIndexPermission.permissionOfUser == 1;
                    break;
                }
            }
        }
        return hasPermission;
    }

    /**
     * A missing singleton counts as a visitor, as does userType 0.
     */
    private static boolean isVisitor() {
        UserPermission userPermission = UserPermission.getInstance();
        return userPermission == null || userPermission.userType == 0;
    }

    /**
     * The visitor check comes first, so hasPhone is read only when getInstance returned an object.
     */
    private boolean isBindPhone() {
        if (isVisitor()) {
            return false;
        }
        return UserPermission.getInstance().hasPhone;
    }

    /**
     * Only userType 3 or above counts as active.
     */
    private boolean isActiveUser() {
        return UserPermission.getInstance().userType >= 3;
    }

    public void notifyIndexChanged() {
        observable.notifyChanged();
    }

    /**
     * Permissions are loaded for the new line type, and all three values are stored before the
     * notification, so observers never see a partly updated state.
     */
    public void setOnLineTypeChanged(String sid, String lineType, String currentIndex) {
        indexPermissions = IndexPermissionHelper.getIndexPermissions(sid, lineType);
        this.lineType = lineType;
        this.currentIndex = currentIndex;
        notifyIndexChanged();
    }

    /**
     * Subclasses override onChanged; the default does nothing.
     */
    public abstract static class IndexBannerObserver {

        public void onChanged() {
            // Do nothing
        }
    }

    public void registerObserver(IndexBannerObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(IndexBannerObserver observer) {
        observable.unregisterObserver(observer);
    }

    private static class IndexBannerObservable extends Observable<IndexBannerObserver> {


        /**
         * Runs under the same lock that Observable uses for register and unregister, and walks
         * from last to first. An observer that unregisters itself during its callback then shifts
         * no entry that has not yet been visited.
         */
        public void notifyChanged() {
            synchronized(mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    mObservers.get(i).onChanged();
                }
            }
        }
    }
}
