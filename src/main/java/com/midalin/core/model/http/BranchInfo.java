/*
 * Holds the environments of one version twice: a map by environment id for lookup, and a list of
 * EnvironmentModel for display. setEnvironments rebuilds both together.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One system version (P_SYSTEM_VERSION) of the environment links, e.g. "V3", with its
 * environments keyed by environment id in reply order.
 */
public class BranchInfo {

    private String versionId;
    private String versionName;
    private Map<String, AccountGroup> accountGroups = new LinkedHashMap<String, AccountGroup>();
    private List<EnvironmentModel> environmentList = new ArrayList<EnvironmentModel>();

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setEnvironments(List<AccountGroup> environments) {
        // Fresh collections are made rather than cleared, so a map or list handed out earlier
        // keeps the old environments. With a repeated id, the map keeps the later group at the
        // first one's position, while the list still gets one model per entry.
        accountGroups = new LinkedHashMap<String, AccountGroup>();
        for (AccountGroup environment : environments) {
            accountGroups.put(environment.getId(), environment);
        }
        environmentList = new ArrayList<EnvironmentModel>();
        for (AccountGroup environment : environments) {
            // Each model copies its link addresses now, so links changed on a group afterwards do
            // not show in the list.
            environmentList.add(new EnvironmentModel(environment));
        }
    }

    /**
     * The environments as the pickers list them; one list kept for the version, so a screen that
     * sorts it and then reads a position gets the environment it showed there.
     */
    public List<EnvironmentModel> getEnvironmentList() {
        return environmentList;
    }

    public Map<String, AccountGroup> getAccountGroups() {
        return accountGroups;
    }
}
