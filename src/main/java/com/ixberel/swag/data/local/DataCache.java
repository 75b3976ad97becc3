/*
 * In-memory store for session data, shared through one lazily created instance. It holds cached
 * users, bitmaps, the current user and token, billing lists, new messages grouped per chat key, a
 * system notice and blocked user ids. All fields are public and plain, and nothing in this class
 * persists them, so their values last only as long as the process.
 */
package com.ixberel.swag.data.local;

import android.graphics.Bitmap;

import com.ixberel.swag.data.api.model.Consumable;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.Subscription;
import com.ixberel.swag.data.api.model.SystemNotice;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.iab.BillingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DataCache {

    private static DataCache instance;

    /**
     * The reference is final, so callers can change the list's contents but cannot replace the
     * list.
     */
    public final List<User> users = new ArrayList<>();

    public Bitmap thumbnailBitmap;
    public Bitmap coverBitmap;

    public User currentUser;

    public String token;

    public List<Consumable> consumables;
    public List<Subscription> subscriptions;
    public BillingState billing;

    public Map<String, List<NewMessage>> newMessagesByChat = new HashMap<>();

    public SystemNotice systemNotice;
    public Set<String> blockedUserIds = new HashSet<>();

    public boolean pendingFlag = true;

    private DataCache() {}

    public static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }
}
