/*
 * Builds two configuration streams from one remote source: each observable starts from
 * mConfigApiClient.getRemoteConfigObservable(mConfigPath) and chains mapping functions inherited
 * from BaseConfigLoader. The runtime stream passes the remote result through
 * getConfigBasedOnLocaleFunc and then getConfigToRuntimeConfig. The static stream turns the remote
 * result into a list of StaticConfig and flags each CampaignData that differs from the entry at
 * the same position in the locally stored config.json. It then passes the list through the write
 * step and the locale selection step. The comparison sits before getWriteStaticConfigToFileFunc in
 * the chain, so it reads config.json as it was before that step ran.
 */
package de.renvaren.audiwebview.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import de.renvaren.audiwebview.config.data.CampaignData;
import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WebConfigLoader extends BaseConfigLoader {

    private ConfigApiClient mConfigApiClient;
    private String          mConfigPath;

    /**
     * Creates its own ConfigApiClient from the context and path. configPath is kept apart and
     * passed on every fetch made by either observable.
     */
    WebConfigLoader(@NonNull Context context, @NonNull Gson gson, String path, String configPath) {
        super(context, gson);
        mConfigApiClient = new ConfigApiClient(context, path);
        mConfigPath = configPath;
        mGson = gson;
    }

    @Override
    public Observable<RuntimeConfig> getRuntimeConfigObservable() {
        return mConfigApiClient.getRemoteConfigObservable(mConfigPath).map(getConfigBasedOnLocaleFunc()).map(getConfigToRuntimeConfig());
    }

    @Override
    public Observable<StaticConfig> getStaticConfigObservable() {
        return mConfigApiClient.getRemoteConfigObservable(mConfigPath)
                .map(getRemoteConfigToStaticConfigList())
                .map(new Func1<List<StaticConfig>, List<StaticConfig>>() {
                    @Override
                    public List<StaticConfig> call(List<StaticConfig> staticConfigs) {
                        // A missing or unreadable config.json yields an empty local list, so every
                        // remote entry that has campaign data is then flagged as changed.
                        List<StaticConfig> staticConfigLocal = null;
                        try {
                            staticConfigLocal = parseStaticConfigList(Utils.readStringFromFile(getContext(), "config.json"));
                        } catch (IOException e) {
                            staticConfigLocal = new ArrayList<>();
                        }

                        // Remote and local entries are paired by list position, not by language:
                        // remote entry 2 is compared with local entry 2. Entries whose campaign
                        // data is null are skipped.
                        for (int i = 0; i < staticConfigs.size(); i++) {
                            CampaignData campaignData = staticConfigs.get(i).getStaticData().getCampaignData();
                            if (campaignData == null) {
                                continue;
                            }

                            if (i >= staticConfigLocal.size()) {
                                // no local config, campaign configuration has been changed
                                campaignData.setCampaignDataChanged(true);
                            } else {
                                CampaignData localCampaignData = staticConfigLocal.get(i).getStaticData().getCampaignData();
                                if (localCampaignData == null) {
                                    // no local campaign configuration, but remote one exists, configuration has been changed
                                    campaignData.setCampaignDataChanged(true);
                                } else {
                                    // CampaignData.equals compares minInterval, geofenceDwell,
                                    // geofenceRadius and the campaign lists element by element.
                                    // The transient changed flag plays no part in that comparison.
                                    if (!campaignData.equals(localCampaignData)) {
                                        // local configuration and remote configuration are different, configuration has been changed
                                        campaignData.setCampaignDataChanged(true);
                                    }
                                }
                            }
                        }
                        // The flag is only set to true here. An entry judged unchanged keeps
                        // whatever value its flag already had.
                        return staticConfigs;
                    }
                })
                .map(getWriteStaticConfigToFileFunc())
                .map(getSelectStaticConfigBasedOnLocaleFunc());
    }
}
