/*
 * Caches the quote library's state in two stores. A private SharedPreferences file holds the
 * login's server, the code table with its expiry, and the version key, and a static map holds each
 * category's latest quote. setCategories writes the table as Gson JSON along with an expiry at the
 * next 06:00 market time, and isCategoryListExpire compares that expiry with the clock.
 * getCategoryList parses the stored JSON again only when its text has changed, and the id lookups
 * and snapshot builders read through it. parsedJson and parsedCategories are shared state, touched
 * only inside the two synchronized table methods.
 */
package com.dx168.quote.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.CategoryNotice;
import com.nortevio.quotation.Quote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The quote library's cache: in SharedPreferences the quote server of the last login, the code
 * table with the time it expires, and the version key it was fetched under; in memory the latest
 * quote of each category.
 */
class CategoryHelper {

    /**
     * Every key below lives in this one file, so clearCache wipes all of them at once.
     */
    private static final String PREFERENCES = "dx168_quote";
    private static final String KEY_SERVER = "server";
    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_EXPIRE_MILLIS = "categories_expire_millis";
    /**
     * Holds the version key as opaque text; nothing here parses or compares it.
     */
    private static final String KEY_CHECK_EXPIRE = "check_expire";

    /**
     * A code table serves the trading day it was fetched in; the next one starts at 06:00 market
     * time (the sessions of the categories begin at minute 360).
     */
    private static final TimeZone MARKET_TIME_ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    /**
     * Used as the hour of day in nextTradingDayStart, so a table expires at the first 06:00 after
     * it is stored.
     */
    private static final int TRADING_DAY_START_HOUR = 6;

    /**
     * The latest quote of each category, by category id.
     */
    static final Map<String, Quote> quoteCache = new ConcurrentHashMap<>();

    /**
     * The stored table last parsed and its categories, so that lookups hand out the same objects
     * until a new table is stored.
     */
    private static String parsedJson;
    /**
     * Guarded by the class lock, since only the synchronized getCategoryList and setCategories
     * read or write this field and parsedJson.
     */
    private static List<Category> parsedCategories;

    static QuoteServer getServer(Context context) {
        String json = preferences(context).getString(KEY_SERVER, null);
        // A fresh Gson reads the stored text back; this returns null until setServer has run, or
        // after clearCache.
        return json == null ? null : new Gson().fromJson(json, QuoteServer.class);
    }

    static void setServer(Context context, QuoteServer server) {
        preferences(context).edit().putString(KEY_SERVER, new Gson().toJson(server)).apply();
    }

    /**
     * The stored code table, or null when none is stored.
     */
    static synchronized List<Category> getCategoryList(Context context) {
        String json = preferences(context).getString(KEY_CATEGORIES, null);
        if (json == null) {
            return null;
        }
        // Same text as last time reuses the parsed list, so repeated lookups hand back the same
        // Category objects; any change in the stored text forces a fresh parse.
        if (!json.equals(parsedJson)) {
            parsedCategories = new Gson().fromJson(json, new TypeToken<List<Category>>() {
            }.getType());
            parsedJson = json;
        }
        // A new list on every call, so callers may reorder or trim it without touching the cache,
        // but the Category objects inside are shared.
        return new ArrayList<>(parsedCategories);
    }

    /**
     * Stores a code table, valid until the next trading day starts.
     */
    static synchronized void setCategories(Context context, List<Category> categories) {
        String json = new Gson().toJson(categories);
        // The table and its expiry go in one editor, so both keys change together; apply updates
        // the in-memory preferences at once and writes to disk later.
        preferences(context).edit()
                .putString(KEY_CATEGORIES, json)
                .putLong(KEY_EXPIRE_MILLIS, nextTradingDayStart(System.currentTimeMillis()))
                .apply();
        // The text just stored becomes parsedJson, so the next getCategoryList finds it equal and
        // reuses the list below instead of parsing.
        parsedJson = json;
        // Copies the caller's list so later changes to it do not reach the cache.
        parsedCategories = new ArrayList<>(categories);
    }

    /**
     * When the stored code table expires, or null when none is stored.
     */
    static Long getExpireMillis(Context context) {
        SharedPreferences preferences = preferences(context);
        // contains is checked first because getLong with a default of 0 could not tell a missing
        // expiry from a stored 0.
        return preferences.contains(KEY_EXPIRE_MILLIS) ? preferences.getLong(KEY_EXPIRE_MILLIS, 0) : null;
    }

    /**
     * True once the stored code table's expiry has passed; a missing table has not expired.
     */
    static boolean isCategoryListExpire(Context context) {
        Long expireMillis = getExpireMillis(context);
        // Uses >=, so a table stored at 14:00 market time expires exactly at 06:00 the next day;
        // at 05:59 it is still valid.
        return expireMillis != null && System.currentTimeMillis() >= expireMillis;
    }

    static String getCheckExpireString(Context context) {
        return preferences(context).getString(KEY_CHECK_EXPIRE, null);
    }

    static void saveCheckExpireString(Context context, String checkExpireString) {
        preferences(context).edit().putString(KEY_CHECK_EXPIRE, checkExpireString).apply();
    }

    /**
     * Forgets the server, the code table, the version key and the quotes.
     */
    static void clearCache(Context context) {
        // Removes every key in the file, including the server and the version key. parsedJson may
        // survive, but getCategoryList returns null first because no table text is stored.
        preferences(context).edit().clear().apply();
        quoteCache.clear();
    }

    static Category getCategoryById(Context context, String categoryId) {
        List<Category> categories = getCategoryList(context);
        if (categories != null) {
            for (Category category : categories) {
                // Linear scan in table order; if ids repeat, the first match wins, and a null
                // categoryId matches nothing.
                if (category.id.equals(categoryId)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * The stored categories of the ids, in the ids' order; ids not in the code table are left out.
     */
    static List<Category> getCategoryByIds(Context context, List<String> categoryIds) {
        List<Category> categories = new ArrayList<>();
        for (String categoryId : categoryIds) {
            // Each id reads the table again through getCategoryList; this stays cheap while the
            // stored text is unchanged. Repeated ids give repeated entries.
            Category category = getCategoryById(context, categoryId);
            if (category != null) {
                categories.add(category);
            }
        }
        return categories;
    }

    /**
     * A copy of the cached quote of a category, or a new one without prices (not cached) for a
     * category of the code table; null for an unknown id. A copy, because the socket writes the
     * next snapshot into it, and listeners tell a new price by comparing with the quote they kept.
     */
    static Quote getOrCreateSnapshotById(Context context, String categoryId) {
        Quote cached = quoteCache.get(categoryId);
        if (cached != null) {
            return copyOf(cached);
        }
        Category category = getCategoryById(context, categoryId);
        // Not cached: the fresh priceless quote is handed out without being put into quoteCache.
        return category == null ? null : Quote.build(category);
    }

    private static Quote copyOf(Quote quote) {
        // Starts from a fresh Quote of the same category and then copies each price field across,
        // so the copy shares no mutable state with the cached quote except the category.
        Quote copy = Quote.build(quote.category);
        copy.quoteName = quote.quoteName;
        copy.now = quote.now;
        copy.lastPrice = quote.lastPrice;
        copy.buy = quote.buy;
        copy.sell = quote.sell;
        copy.open = quote.open;
        copy.high = quote.high;
        copy.low = quote.low;
        copy.preClose = quote.preClose;
        return copy;
    }

    /**
     * The cached quote of the category, or a new one without prices (not cached).
     */
    static Quote getOrCreateSnapshotById(Category category) {
        Quote quote = quoteCache.get(category.id);
        // Unlike the Context overload, this returns the cached instance itself, not a copy.
        return quote == null ? Quote.build(category) : quote;
    }

    /**
     * Caches the quote as its category's latest.
     */
    static void updateSnapshot(Quote quote) {
        // Keyed by the quote's category id, so a newer quote replaces the older one.
        quoteCache.put(quote.category.id, quote);
    }

    /**
     * A category notice gives the previous close of a category's cached quote.
     */
    static void updateCategory(Context context, CategoryNotice notice) {
        // Only a quote already in the cache is changed, in place; with none cached, the notice is
        // dropped.
        Quote quote = quoteCache.get(notice.getSid());
        if (quote != null) {
            quote.preClose = notice.prevClosedPx;
        }
    }

    /**
     * The first 06:00 in market time after the given time.
     */
    private static long nextTradingDayStart(long millis) {
        // Examples in market time: at 05:30 the result is 06:00 the same day; at 06:00 or 23:10 it
        // is 06:00 the next day.
        Calendar calendar = Calendar.getInstance(MARKET_TIME_ZONE);
        calendar.setTimeInMillis(millis);
        if (calendar.get(Calendar.HOUR_OF_DAY) >= TRADING_DAY_START_HOUR) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Hour, minute, second and millisecond are all reset so the result falls exactly on
        // 06:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, TRADING_DAY_START_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
