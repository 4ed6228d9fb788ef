/*
 * Keeps the code table in private SharedPreferences as Gson JSON with its fetch time, and the
 * newest Quote of each category in a static map. MessageProxy asks isOutdated before it fetches
 * and stores a fetched table with setCategories. getCategories parses the stored JSON only when it
 * has changed and hands out copies of the map. updateSnapshot looks a snapshot's id up in that
 * map, builds a Quote and keeps it as the category's latest, which getSnapshotById then returns.
 */
package com.nortevio.quotation;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The code table MessageProxy last fetched, kept in SharedPreferences as JSON under "categories"
 * with the time it was fetched (listeners hear of a new table through that key), and the latest
 * quote of each category, in memory.
 */
public class CategoryHelper {

    private static final String PREFERENCES = "nortevio_quotation";
    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_SYNC_TIME = "categories_sync_time";

    /**
     * A code table fetched longer ago than this is fetched again.
     */
    private static final long SYNC_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * The feed thread writes it through updateSnapshot and any thread may read it, hence a
     * concurrent map; it lives only in memory and starts empty in each process.
     */
    private static final Map<String, Quote> snapshots = new ConcurrentHashMap<>();

    /**
     * The stored JSON last parsed, and what it gave, so lookups parse it only when it changed.
     */
    private static String parsedJson;
    private static Map<String, Category> parsedCategories;

    /**
     * SharedPreferences holds its listeners weakly, so the caller must keep its own reference to
     * the listener for as long as it should be told.
     */
    public static void registerCategoryChangedListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The stored categories by id, in code table order; null while no table was fetched.
     */
    public static synchronized Map<String, Category> getCategories(Context context) {
        String json = preferences(context).getString(KEY_CATEGORIES, null);
        if (json == null) {
            return null;
        }
        // Comparing the whole string catches any change, including one that setCategories makes
        // from the sync thread; the method is synchronized, so two threads never rebuild the cache
        // at once.
        if (!json.equals(parsedJson)) {
            List<Category> list = new Gson().fromJson(json, new TypeToken<List<Category>>() {
            }.getType());
            // A later entry with the same id replaces the earlier value but keeps the first
            // entry's position in the order.
            parsedCategories = new LinkedHashMap<>();
            for (Category category : list) {
                parsedCategories.put(category.id, category);
            }
            parsedJson = json;
        }
        // Callers get a copy, so they can change the map without touching the cache; the Category
        // objects inside are shared, not copied.
        return new LinkedHashMap<>(parsedCategories);
    }

    /**
     * The latest quote of a category, or null before its first snapshot.
     */
    public static Quote getSnapshotById(String categoryId) {
        return snapshots.get(categoryId);
    }

    /**
     * Stores a code table and the time it was fetched.
     */
    static void setCategories(Context context, List<Category> categories) {
        preferences(context).edit()
                .putString(KEY_CATEGORIES, new Gson().toJson(categories))
                .putLong(KEY_SYNC_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * True when no code table is stored or it was fetched longer ago than a day.
     */
    static boolean isOutdated(Context context) {
        long syncTime = preferences(context).getLong(KEY_SYNC_TIME, 0);
        // With no time stored, syncTime is 0 and the difference is the whole clock, so a missing
        // table is always outdated; a table fetched 25 hours ago gives 90,000,000 > 86,400,000 and
        // is also outdated.
        return System.currentTimeMillis() - syncTime > SYNC_INTERVAL_MILLIS;
    }

    /**
     * A new quote of the snapshot's category with the snapshot's prices, kept as its latest; null
     * for a category that is not in the code table.
     */
    static Quote updateSnapshot(Context context, Snapshot snapshot) {
        Map<String, Category> categories = getCategories(context);
        Category category = categories == null ? null : categories.get(snapshot.getSid());
        if (category == null) {
            return null;
        }
        // Each snapshot gets a fresh Quote that replaces the earlier one in snapshots; a caller
        // still holding the earlier Quote keeps its old prices.
        Quote quote = Quote.build(category);
        quote.update(snapshot);
        snapshots.put(category.id, quote);
        return quote;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
