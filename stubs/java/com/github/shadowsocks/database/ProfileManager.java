// Stand-in for the outside shadowsocks SDK: only the members this plug-in calls.
package com.github.shadowsocks.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles kept in memory for the process, ids counting up from 1.
 */
public final class ProfileManager {

    public static final ProfileManager INSTANCE = new ProfileManager();

    private final Map<Long, Profile> profiles = new LinkedHashMap<>();
    private long nextId = 1;

    private ProfileManager() {
    }

    public synchronized Profile createProfile(Profile profile) {
        profile.setId(nextId++);
        profiles.put(profile.getId(), profile);
        return profile;
    }

    public synchronized Profile getProfile(long id) {
        return profiles.get(id);
    }

    public synchronized List<Profile> getAllProfiles() {
        return new ArrayList<>(profiles.values());
    }

    public synchronized void delProfile(long id) {
        profiles.remove(id);
    }

    public synchronized void clear() {
        profiles.clear();
    }
}
